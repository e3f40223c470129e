/*
 * Defines two folders under external storage, one for downloads that may be edited and sent back
 * and one for view-only temp files, plus two helpers: createOpenIntent builds a VIEW intent with a
 * read or read-write grant, and renameTempFile removes TEMP_SUFFIX from a temp file's name,
 * optionally stripping a leading TEMP_MARK from its content.
 */
package com.zennotec.mobileplatform.storage;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.library.android.widget.file.FileUtils;
import com.zennotec.android.commons.io.CloseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * 移动平台下载文件的存放目录，以及打开文件的辅助方法
 */
public class FileHelper {

    /**
     * 下载文件（可编辑后回传）的存放目录
     */
    public static String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mobileplatform/download/";

    /**
     * 临时文件（只查看）的存放目录
     */
    public static String tempDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mobileplatform/temp/";

    /**
     * 临时文件名的后缀
     */
    public static final String TEMP_SUFFIX = "_temp";

    /**
     * 临时文件开头写入的标识
     */
    public static final String TEMP_MARK = "tusc_cocall";

    /**
     * 打开文件的Intent
     *
     * @param readOnly true：只授予读权限；false：同时授予写权限，文件修改后可回传
     */
    public static Intent createOpenIntent(File file, boolean readOnly) {
        String type = FileUtils.getMimeType(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!readOnly) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(Uri.fromFile(file), "".equals(type) ? "*/*" : type);
        return intent;
    }

    /**
     * 去掉临时文件名的后缀，得到正式文件
     *
     * @param removeMark true：去掉文件开头的标识 {@link #TEMP_MARK}
     */
    public static File renameTempFile(File tempFile, boolean removeMark) throws IOException {
        String name = tempFile.getName();
        if (name.endsWith(TEMP_SUFFIX)) {
            // For example, report.doc_temp becomes report.doc in the same folder.
            name = name.substring(0, name.length() - TEMP_SUFFIX.length());
        }
        File target = new File(tempFile.getParentFile(), name);
        if (target.exists()) {
            // Clears the way for renameTo or the copy to create the target.
            target.delete();
        }
        if (!removeMark) {
            if (!tempFile.renameTo(target)) {
                throw new IOException("rename failed: " + tempFile);
            }
            return target;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(tempFile);
            byte[] mark = TEMP_MARK.getBytes();
            byte[] head = new byte[mark.length];
            int read = 0;
            // Loops because one read may return fewer bytes than asked; at end of file it stops
            // early, so a file shorter than the mark leaves read below mark.length.
            while (read < head.length) {
                int n = in.read(head, read, head.length - read);
                if (n == -1) {
                    break;
                }
                read += n;
            }
            out = new FileOutputStream(target);
            // The head is dropped only when every mark byte was read and matched; otherwise the
            // bytes read are written back first, so the content is unchanged.
            if (read < mark.length || !Arrays.equals(head, mark)) {
                // 没有标识时原样保留
                out.write(head, 0, read);
            }
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            CloseUtils.closeQuietly(in);
            CloseUtils.closeQuietly(out);
        }
        // Reached only when the copy completed; the source is removed after both streams are
        // closed.
        tempFile.delete();
        return target;
    }
}
