/*
 * Maps a file to one of five int categories by the prefix of the MIME type that FileUtils reports
 * for it.
 */
package com.library.android.widget.uri;

import com.library.android.widget.file.FileUtils;

import java.io.File;

/**
 * 按MIME类型给文件分类
 */
public class FileTypeUtils {

	public static final int TYPE_OTHER = 0;
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_AUDIO = 2;
	public static final int TYPE_VIDEO = 3;
	public static final int TYPE_TEXT = 4;

	/**
	 * 文件类别：1 图片，2 音频，3 视频，4 文本，0 其他
	 */
	public static int getFileType(File file) {
		String mimeType = FileUtils.getMimeType(file);
		// Prefixes are checked in order and matched case-sensitively; for example image/png gives
		// 1, text/plain gives 4, and application/pdf falls through to 0.
		if (mimeType.startsWith("image/")) {
			return TYPE_IMAGE;
		} else if (mimeType.startsWith("audio/")) {
			return TYPE_AUDIO;
		} else if (mimeType.startsWith("video/")) {
			return TYPE_VIDEO;
		} else if (mimeType.startsWith("text/")) {
			return TYPE_TEXT;
		}
		return TYPE_OTHER;
	}
}
