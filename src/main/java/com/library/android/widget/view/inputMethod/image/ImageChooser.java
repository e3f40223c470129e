/*
 * Static helpers that launch file, gallery and camera activities through a SoftInputFragment,
 * build cache paths, register images with the media store, resolve and check URIs, and write
 * re-encoded copies of images. The picker and camera methods pass the caller's request code to the
 * fragment's startActivityForResult, so the caller matches results by that code. startCamera
 * returns its target path before the capture happens, because the camera writes to that file and
 * the caller needs the path to find the photo later. The compress methods decode the source
 * through PhotoBitmapUtils with the arguments 400 and 800, save the bitmap, and return the output
 * path. No state is kept between calls.
 */
package com.library.android.widget.view.inputMethod.image;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;

import com.library.android.widget.basic.activity.BasicActivity;
import com.library.android.widget.basic.config2.CachePaths;
import com.library.android.widget.basic.image.ImagePathUtils;
import com.library.android.widget.file.FileUtils;
import com.library.android.widget.photo.image.PhotoBitmapUtils;
import com.library.android.widget.temp.TempFilePaths;
import com.library.android.widget.uri.UriPathUtils;
import com.library.android.widget.view.inputMethod.softInput.SoftInputFragment;

import java.io.File;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * 将UI层抽离出SoftInputFragment.
 * 封装了选择、拍摄照片的具体操作以及照片的管理维护.
 * <p/>
 */
public class ImageChooser {

    /**
     * 开启打开文件选择器
     *
     * @param helper SoftInputFragment
     * @param requestCode int
     */
    public static void startFilePicker(SoftInputFragment helper, int requestCode) {
        Intent chooseFileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooseFileIntent.setType("*/*");
        // createChooser wraps the intent so the system shows an app chooser; the null argument
        // means no chooser title.
        chooseFileIntent = Intent.createChooser(chooseFileIntent, null);

        helper.startActivityForResult(chooseFileIntent, requestCode);
    }

    /**
     * 开启打开相册选择器
     *
     * @param helper SoftInputFragment
     * @param requestCode int
     */
    public static void startGalleryPicker(SoftInputFragment helper, int requestCode) {
        Intent chooseImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooseImageIntent.setType("image/*");
        chooseImageIntent = Intent.createChooser(chooseImageIntent, null);

        helper.startActivityForResult(chooseImageIntent, requestCode);
    }

    /**
     * 启动相机，拍照
     *
     * @param helper SoftInputFragment
     * @param requestCode int
     * @return String
     */
    public static String startCamera(SoftInputFragment helper, int requestCode) {
        // The photo's path is fixed before launch and passed as EXTRA_OUTPUT, so the returned
        // string is how the caller locates the picture after the result arrives.
        String path = createImageFilePath(helper.getBasicActivity(), "jpeg");
        File image = new File(path);
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));
        imageCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

        helper.startActivityForResult(imageCaptureIntent, requestCode);
        return path;
    }

    /**
     * 创建本地文件名
     *
     * @param context Context
     * @return String
     */
    public static String createImageFilePath(Context context, String extension) {
        // The path is the pictures cache directory plus the current epoch milliseconds and the
        // extension, e.g. ".../1234.jpeg"; two calls within the same millisecond give the same
        // path.
        File cacheDir = FileUtils.getDiskCacheDir(context, CachePaths.picsDir);
        StringBuilder buffer = new StringBuilder(cacheDir.getAbsolutePath());
        buffer.append("/").append(new Date().getTime()).append(".").append(extension);

        return buffer.toString();
    }

    /**
     * 插入图片至系统图库
     *
     * @param activity BasicActivity
     * @param imagePath String
     */
    public static void insertImageToGallery(BasicActivity activity, String imagePath) {
        ContentValues values = new ContentValues();
        // Media.DATA records the absolute path of an existing file, so the new row points at that
        // file rather than copying it; the Uri returned by insert is discarded.
        values.put(Media.DATA, imagePath);
        values.put(Media.MIME_TYPE, "image/jpeg");

        ContentResolver resolver = activity.getContentResolver();
        resolver.insert(Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 解析Uri对应的本地路径
     *
     * @param context Context
     * @param url Uri
     * @return String
     */
    public static String resolveUriPath(Context context, Uri url) {
        return UriPathUtils.getPath(context, url);
    }

    /**
     * URI协议匹配工具
     *
     * @param uri Uri
     * @param scheme String
     * @return boolean
     */
    public static boolean isUriScheme(Uri uri, String scheme) {
        // StringUtils.equals accepts nulls, so a URI with no scheme matches a null scheme and
        // fails any non-null one; a null uri itself throws here.
        return StringUtils.equals(uri.getScheme(), scheme);
    }

    /**
     * 将本地图片文件压缩并缓存到本地
     *
     * @param imagePath String
     * @return String
     */
    public static String cacheImage(String imagePath) {
        // The output path is derived from the input by ImagePathUtils, and the copy is saved at
        // quality 100.
        String compressFile = ImagePathUtils.toCompressPath(imagePath);
        return compressImageTo(imagePath, compressFile, 100);
    }

    /**
     * 将本地图片文件压缩并缓存到指定文件
     *
     * @param imagePath String
     * @param compressFile String
     * @param quality int
     * @return String
     */
    public static String compressImageTo(String imagePath, String compressFile, int quality) {
        // A blank target returns null before anything is decoded or written.
        if (StringUtils.isBlank(compressFile)) {
            return null;
        }

        // The decoded bitmap goes straight to saveBitmap at the given quality, and the target path
        // is returned.
        PhotoBitmapUtils.saveBitmap(PhotoBitmapUtils.decodeSampledFile(imagePath, 400, 800), quality, compressFile);

        return compressFile;
    }

    /**
     * 将本地图片文件压缩并缓存到本地
     *
     * @param context Context
     * @param imageUri Uri
     * @return String
     */
    public static String cacheImageFromUri(Context context, Uri imageUri, String compressFile) {
        // With no target given, a temporary .jpeg path is generated and the method runs again with
        // it.
        if (StringUtils.isBlank(compressFile)) {
            compressFile = TempFilePaths.getTempFilePath(context, "jpeg");
            return cacheImageFromUri(context, imageUri, compressFile);
        }

        PhotoBitmapUtils.saveBitmap(PhotoBitmapUtils.decodeUri(context, imageUri, 400, 800), 100, compressFile);

        return compressFile;
    }

    /**
     * 判断URL地址是否合法
     *
     * @param context Context
     * @param imagePath String
     * @return Uri
     */
    public static Uri toValidImageUri(Context context, String imagePath) {
        // Only the eight listed suffixes match, in all-lower or all-upper case, so ".Jpg" or a
        // null path returns null.
        if (imagePath != null && (imagePath.endsWith(".bmp")
                || imagePath.endsWith(".BMP")
                || imagePath.endsWith(".png")
                || imagePath.endsWith(".PNG")
                || imagePath.endsWith(".jpg")
                || imagePath.endsWith(".JPG")
                || imagePath.endsWith(".jpeg")
                || imagePath.endsWith(".JPEG"))) {

            if (StringUtils.startsWithIgnoreCase(imagePath, "file:///")) {
                return Uri.parse(imagePath);
            }

            return Uri.fromFile(new File(imagePath));
        }

        return null;
    }
}
