/*
 * Describes one chosen file for the page script and writes its details into the options JSON it
 * was built with. The constructor and loadFile read the file's path, size, name and extension, and
 * for images a sampled thumbnail. toJson then puts a success flag into that same JSONObject and
 * returns it. On success it adds the file details, with a base64 JPEG thumbnail when
 * needFileStream is set; otherwise it adds an error message.
 */
package com.library.android.widget.browser.download;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.library.android.widget.photo.image.PhotoBitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class FileInfoResult {

    private static final String[] imageExtensions = new String[]{"", "", "", "", "", ""};

    private JSONObject json;

    // 文件路径
    private String filePath;

    // 文件大小
    private long fileLength;

    // 文件名字
    private String fileName;

    // 文件扩展名
    private String extension;

    // 判断是否成功
    private boolean success = true;

    /**
     * loadFile only ever sets this to true, so once an options object asks for a stream it stays
     * on across later loadFile calls.
     */
    private boolean needFileStream = false;

    private Bitmap thumbnail;

    private String errorMessage = null;

    private int fileType;// 1 普通文件  0 图片

    public FileInfoResult(String filePath, JSONObject json) {
        this.json = json;
        loadFile(filePath);
    }

    public void loadFile(String filePath) {
        // A null or blank path becomes empty, so the File calls below never receive null.
        this.filePath = org.apache.commons.lang.StringUtils.isBlank(filePath) ? "" : filePath;
        String fileTypeStr = this.json.getString("fileType");
        if ("file/*".equals(fileTypeStr)) {
            fileType = 1;
        } else {
            fileType = 0;
        }

        if (this.json.getBooleanValue("needFileStream")) {
            needFileStream = true;
        }

        File file = new File(this.filePath);
        // When the file is missing only success changes. Name, size and thumbnail from an earlier
        // load remain, but toJson writes them only on success.
        if (!file.exists()) {
            success = false;
        } else {
            success = true;
            fileLength = file.length();
            fileName = file.getName();
            // The extension is the text after the last dot: photo.v2.png gives png, and a name
            // without a dot gives an empty extension.
            int dotPos = file.getName().lastIndexOf(".");
            if (-1 < dotPos && dotPos < file.getName().length()) {
                extension = file.getName().substring(dotPos + 1);
            } else {
                extension = "";
            }

            if (fileType == 0) {  //  不是文件，就是图片
                thumbnail = PhotoBitmapUtils.decodeSampledFile(this.filePath, 400, 800);
            } else {
                if (isImageExtension(extension)) {
                    thumbnail = PhotoBitmapUtils.decodeSampledFile(this.filePath, 400, 800);
                }
            }
        }

    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;

    }

    public JSONObject toJson() {
        json.put("isSuccess", this.success);

        if (success) {
            if (thumbnail != null && needFileStream) {
                // 对图片左缩略处理， 压缩处理
                ByteArrayOutputStream bos = null;
                try {
                    // Any failure while compressing or encoding leaves out the img field, but the
                    // other details are still written.
                    byte[] bytes = compressThumbnail(thumbnail);
                    String img64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                    json.put("img", img64);
                } catch (Exception exception) {
                } finally {
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (Exception exception) {
                        }
                    }
                }

            }
            json.put("fileName", fileName);
            // The fileType key carries the extension, not the numeric fileType field.
            json.put("fileType", extension);
            json.put("fileLength", fileLength);
            json.put("filePath", filePath);
        } else {
            if (org.apache.commons.lang.StringUtils.isBlank(errorMessage))
                errorMessage = "找不到对应文件，或者无权限.";
            json.put("errorMessage", errorMessage);
        }

        return json;
    }

    private byte[] compressThumbnail(Bitmap bitmap) {
        // 创建缩略图
        Bitmap thumbnail;
        // OPTIONS_RECYCLE_INPUT recycles the source bitmap, so the stored thumbnail cannot be
        // compressed again after this call. The output is a 100 by 100 JPEG at quality 100.
        thumbnail = ThumbnailUtils.extractThumbnail(bitmap, 100, 100, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        // 缩略图压缩
        ByteArrayOutputStream bos;
        bos = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bytes = bos.toByteArray();
        return bytes;
    }

    // 判断是否是图片文件
    private static boolean isImageExtension(String extension) {
        boolean isImage = false;
        if (!org.apache.commons.lang.StringUtils.isBlank(extension)) {
            // Matching ignores case because the extension is lowercased before the lookup. A blank
            // extension never matches.
            String ext = extension.toLowerCase();
            if (org.apache.commons.lang.ArrayUtils.contains(imageExtensions, ext)) {
                isImage = true;
            }
        }
        return isImage;
    }
}
