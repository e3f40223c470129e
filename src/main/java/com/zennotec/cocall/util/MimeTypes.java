/*
 * Maps file extensions, written with their leading dot, to MIME type strings through one static
 * table filled once at class load. Lookups fall back to a default for unknown extensions.
 * MediaScanner's document scan calls it when the media store gives no MIME type.
 */
package com.zennotec.cocall.util;

import java.util.HashMap;
import java.util.Map;

public class MimeTypes
{
    /**
     * Keys are case-sensitive and include the dot; a later put for the same key replaces the
     * earlier value, so the last entry for an extension is the one kept.
     */
    private static Map<String, String> mimeTypes = new HashMap<String, String>();
    static{
        //文档类文件
        mimeTypes.put(".doc", "application/msword");
        mimeTypes.put(".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        mimeTypes.put(".xls", "application/vnd.ms-excel");
        mimeTypes.put(".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        mimeTypes.put(".ppt", "application/vnd.ms-powerpoint");
        mimeTypes.put(".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        mimeTypes.put(".pdf", "application/pdf");
        mimeTypes.put(".txt", "text/plain");
        //音频类文件
        mimeTypes.put(".aac", "audio/aac");
        // This second ".aac" entry overwrites the first, so ".aac" resolves to "audio/aac-adts".
        mimeTypes.put(".aac", "audio/aac-adts");
        mimeTypes.put(".amr", "audio/amr");
        mimeTypes.put(".awb", "audio/amr-wb");
        mimeTypes.put(".flac", "audio/flac");
        mimeTypes.put(".m3u", "audio/x-mpegurl");
        mimeTypes.put(".m4a", "audio/mp4a-latm");
        mimeTypes.put(".m4b", "audio/mp4a-latm");
        mimeTypes.put(".m4p", "audio/mp4a-latm");
        mimeTypes.put(".mp2", "audio/x-mpeg");
        mimeTypes.put(".mp3", "audio/x-mpeg");
        mimeTypes.put(".mpga", "audio/mpeg");
        mimeTypes.put(".mka", "audio/x-matroska");
        mimeTypes.put(".ogg", "audio/ogg");
        mimeTypes.put(".rmvb", "audio/x-pn-realaudio");
        mimeTypes.put(".wav", "audio/x-wav");
        mimeTypes.put(".wma", "audio/x-ms-wma");
        // ".wmv" is put again in the video block below, so the video value "video/x-ms-wmv" is the
        // one kept.
        mimeTypes.put(".wmv", "audio/x-ms-wmv");
        
        //视频类文件
        mimeTypes.put(".3gp", "video/3gpp");
        mimeTypes.put(".3gpp", "video/3gpp");
        mimeTypes.put(".3g2", "video/3gpp2");
        mimeTypes.put(".3gpp2", "video/3gpp2");
        mimeTypes.put(".asf", "video/x-ms-asf");
        mimeTypes.put(".avi", "video/x-msvideo");
        // This repeats the ".asf" entry above with the same value, leaving the table unchanged.
        mimeTypes.put(".asf", "video/x-ms-asf");
        mimeTypes.put(".m4u", "video/vnd.mpegurl");
        mimeTypes.put(".m4v", "video/x-m4v");
        mimeTypes.put(".mov", "video/quicktime");
        mimeTypes.put(".mp4", "video/mp4");
        mimeTypes.put(".mpe", "video/mpeg");
        mimeTypes.put(".mpeg", "video/mpeg");
        mimeTypes.put(".mpg", "video/mpeg");
        mimeTypes.put(".mpg4", "video/mp4");
        mimeTypes.put(".mkv", "video/x-matroska");
        mimeTypes.put(".webm", "video/webm");
        mimeTypes.put(".wmv", "video/x-ms-wmv");
        mimeTypes.put(".ts", "video/mp2ts");
        
        //图像类文件
        mimeTypes.put(".bmp", "image/bmp");
        mimeTypes.put(".gif", "image/gif");
        mimeTypes.put(".jpeg", "image/jpeg");
        mimeTypes.put(".jpg", "image/jpeg");
        mimeTypes.put(".png", "image/png");
        mimeTypes.put(".wbmp", "image/vnd.wap.wbmp");
        mimeTypes.put(".webp", "image/webp");
        
        //其他文件格式
        mimeTypes.put(".apk", "application/vnd.android.package-archive");
        mimeTypes.put(".bin", "application/octet-stream");
        mimeTypes.put(".c", "text/plain");
        mimeTypes.put(".class", "application/octet-stream");
        mimeTypes.put(".conf", "text/plain");
        mimeTypes.put(".cpp", "text/plain");
        mimeTypes.put(".exe", "application/octet-stream");
        mimeTypes.put(".gtar", "application/x-gtar");
        mimeTypes.put(".gz", "application/x-gzip");
        mimeTypes.put(".h", "text/plain");
        mimeTypes.put(".htm", "text/html");
        mimeTypes.put(".html", "text/html");
        mimeTypes.put(".jar", "application/java-archive");
        mimeTypes.put(".java", "text/plain");
        mimeTypes.put(".js", "application/x-javascript");
        mimeTypes.put(".log", "text/plain");
        mimeTypes.put(".mpc", "application/vnd.mpohun.certificate");
        mimeTypes.put(".msg", "application/vnd.ms-outlook");
        mimeTypes.put(".pps", "application/vnd.ms-powerpoint");
        mimeTypes.put(".prop", "text/plain");
        mimeTypes.put(".rc", "text/plain");
        mimeTypes.put(".rtf", "application/rtf");
        mimeTypes.put(".sh", "text/plain");
        mimeTypes.put(".tar", "application/x-tar");
        mimeTypes.put(".tgz", "application/x-compressed");
        mimeTypes.put(".wps", "application/vnd.ms-works");
        mimeTypes.put(".xml", "text/plain");
        mimeTypes.put(".z", "application/x-compress");
        mimeTypes.put(".zip", "application/x-zip-compressed");
        // The empty extension, which MediaScanner produces for a path with no dot, maps to the
        // wildcard type rather than the default.
        mimeTypes.put("", "*/*");
    }
    
    /**
     * Returns the mapped type only for an exact key match, else "application/octet-stream"; e.g.
     * ".pdf" gives "application/pdf", while ".PDF", ".xyz" or null give the fallback. Every stored
     * value is non-null, so the result is never null.
     */
    public static String getMimeType(String extension)
    {
        if(mimeTypes.containsKey(extension))
        {
            return mimeTypes.get(extension);
        }
        return "application/octet-stream";
    }
}
