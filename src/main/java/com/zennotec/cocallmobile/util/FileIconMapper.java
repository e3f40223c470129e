/*
 * Maps a file name to a drawable resource id by its extension, using two fixed tables filled once
 * in the static initializer: icons for the plain icon and previewIcons for the preview variant.
 * Both lookups share getExtension and fall back to common_file for any extension absent from their
 * table.
 */
package com.zennotec.cocallmobile.util;

import com.zennotec.cocallmobile.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件图标映射
 */

public class FileIconMapper {

    /**
     * Keys are lower-case extensions without the dot, and both maps hold the same keys, so an
     * extension known to one is known to the other.
     */
    private static Map<String, Integer> icons = new HashMap<>();
    private static Map<String, Integer> previewIcons = new HashMap<>();

    static {

        icons.put("doc", R.drawable.word);
        icons.put("docx", R.drawable.word);
        icons.put("wps", R.drawable.word);
        icons.put("xlsx", R.drawable.excel);
        icons.put("xls", R.drawable.excel);
        icons.put("ppt", R.drawable.ppt);
        icons.put("pptx", R.drawable.ppt);
        icons.put("txt", R.drawable.txt);
        icons.put("pdf", R.drawable.pdf);
        // rar and zip share the zip drawable here and preview_rar in the preview table.
        icons.put("rar", R.drawable.zip);
        icons.put("zip", R.drawable.zip);
        // Every extension from aac through wmv maps to the music drawable, and to preview_music in
        // the preview table.
        icons.put("aac", R.drawable.music);
        icons.put("amr", R.drawable.music);
        icons.put("awb", R.drawable.music);
        icons.put("flac", R.drawable.music);
        icons.put("m3u", R.drawable.music);
        icons.put("m4a", R.drawable.music);
        icons.put("m4b", R.drawable.music);
        icons.put("m4p", R.drawable.music);
        icons.put("mp2", R.drawable.music);
        icons.put("mp3", R.drawable.music);
        icons.put("mpga", R.drawable.music);
        icons.put("mka", R.drawable.music);
        icons.put("ogg", R.drawable.music);
        icons.put("rmvb", R.drawable.music);
        icons.put("wav", R.drawable.music);
        icons.put("wma", R.drawable.music);
        icons.put("wmv", R.drawable.music);

        previewIcons.put("doc", R.drawable.preview_word);
        previewIcons.put("docx", R.drawable.preview_word);
        previewIcons.put("wps", R.drawable.preview_word);
        previewIcons.put("xlsx", R.drawable.preview_excel);
        previewIcons.put("xls", R.drawable.preview_excel);
        previewIcons.put("ppt", R.drawable.preview_ppt);
        previewIcons.put("pptx", R.drawable.preview_ppt);
        previewIcons.put("txt", R.drawable.preview_txt);
        previewIcons.put("pdf", R.drawable.preview_pdf);
        previewIcons.put("rar", R.drawable.preview_rar);
        previewIcons.put("zip", R.drawable.preview_rar);
        previewIcons.put("aac", R.drawable.preview_music);
        previewIcons.put("amr", R.drawable.preview_music);
        previewIcons.put("awb", R.drawable.preview_music);
        previewIcons.put("flac", R.drawable.preview_music);
        previewIcons.put("m3u", R.drawable.preview_music);
        previewIcons.put("m4a", R.drawable.preview_music);
        previewIcons.put("m4b", R.drawable.preview_music);
        previewIcons.put("m4p", R.drawable.preview_music);
        previewIcons.put("mp2", R.drawable.preview_music);
        previewIcons.put("mp3", R.drawable.preview_music);
        previewIcons.put("mpga", R.drawable.preview_music);
        previewIcons.put("mka", R.drawable.preview_music);
        previewIcons.put("ogg", R.drawable.preview_music);
        previewIcons.put("rmvb", R.drawable.preview_music);
        previewIcons.put("wav", R.drawable.preview_music);
        previewIcons.put("wma", R.drawable.preview_music);
        previewIcons.put("wmv", R.drawable.preview_music);
    }

    public static Integer getIcon(String fileName) {
        String ext = getExtension(fileName);
        // Lookup is case-sensitive: "REPORT.PDF" yields "PDF", which is not a key, so common_file
        // is returned; a name with no extension yields "" and the same fallback.
        return icons.keySet().contains(ext) ? icons.get(ext) : R.drawable.common_file;
    }

    public static Integer getPreviewIcon(String fileName) {
        String ext = getExtension(fileName);
        // Same lookup against previewIcons, with the plain common_file fallback rather than a
        // preview image.
        return previewIcons.keySet().contains(ext) ? previewIcons.get(ext) : R.drawable.common_file;
    }

    /**
     * 获取文件扩展名
     */
    public static String getExtension(String fileName) {
        // The last dot decides, so "a.tar.gz" gives "gz", "a." gives "" and a name with no dot
        // gives "". A null name throws NullPointerException.
        int dotPosition = fileName.lastIndexOf(".");
        if (dotPosition != -1 && dotPosition < fileName.length()) {
            return fileName.substring(dotPosition + 1);
        }
        return "";
    }

}
