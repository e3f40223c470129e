/*
 * Decodes images from content URIs or file paths into downscaled Bitmaps, saves Bitmaps as JPEG
 * files and forwards network images to the ImageLoader singleton. Both decoders take two passes: a
 * bounds-only decode fills outWidth and outHeight, calculateInSampleSize turns these and the
 * requested size into a sample factor, and a second decode builds the reduced Bitmap. File errors
 * are logged under the tag CoreImageUtils and reported as a null Bitmap or as false instead of
 * being thrown.
 */
package com.library.android.widget.photo.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.library.android.widget.log.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PhotoBitmapUtils {

    /**
     * 将指定Uri的图形文件解码为Bitmap类型数据。
     * @param context 当前的上下文对象。
     * @param uri 图片文件的Uri。
     * @param width 图片的宽度。
     * @param height 图片的高度。
     * @return Bitmap 返回解码后的图形对象。
     */
    public static Bitmap decodeUri(Context context, Uri uri, int width, int height) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and no alpha, half the default, so transparent areas
        // are lost.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream stream = null;
        try {
            stream = context.getContentResolver().openInputStream(uri);
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, options);
            // The bounds pass consumes the stream, so it is closed and the URI is opened again for
            // the real decode.
            closeQuietly(stream);
            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateInSampleSize(options, width, height);
            stream = context.getContentResolver().openInputStream(uri);
        } catch(FileNotFoundException e){
            LogUtils.logException("CoreImageUtils", e);
            // If either open fails, the method returns null; a stream from the first open has
            // already been closed by then.
            return bitmap;
        }
        bitmap = BitmapFactory.decodeStream(stream, null, options);
        closeQuietly(stream);
        return bitmap;
    }

    /**
     * 将指定路径的图形文件解码为Bitmap类型数据。
     * @param filePath 图片文件的路径。
     * @return Bitmap 返回解码后的图形对象。
     */
    public static Bitmap decodeFile(String filePath){

        // Fixed 480 by 800 bound: a 1920 by 1080 file gives a width ratio of 4 and a height ratio
        // of 1, so it decodes at 480 by 270.
        return decodeSampledFile(filePath, 480,
                800);
    }

    /**
     * 将指定路径的图形文件解码为Bitmap类型数据。
     * @param filePath 图片文件的路径。
     * @param width 图片的宽度。
     * @param height 图片的高度。
     * @return Bitmap 返回解码后的图形对象。
     */
    public static Bitmap decodeSampledFile(String filePath, int width, int height){

        LogUtils.infoWithTag("CoreImageUtils", "获取图片路径：" + filePath + "。" +
                "图片宽高：" + width + "和" + height);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // Null when the file is missing or cannot be decoded; callers receive it unchanged.
        if (bitmap == null){
            return null;
        } else{
            return bitmap;
        }
    }

    /**
     * 将图片保存到文件。
     * @param bitmap 图片的Bitmap对象。
     * @param quality 图片的质量。
     * @param filePath 需要保存的文件路径。
     * @return boolean 是否将图片保存到文件成功。
     */
    public static boolean saveBitmap(Bitmap bitmap, int quality, String filePath) {
        boolean imgIsSaved = false;
        LogUtils.infoWithTag("CoreImageUtils", "保存图片：" + filePath + "。"
                + "图片质量：" + quality);
        try{
            File file = new File(filePath);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
            // Set only after flush and close return without an exception.
            imgIsSaved = true;

        } catch (FileNotFoundException e){
            LogUtils.logException("CoreImageUtils", e);
        } catch (IOException e) {
            LogUtils.logException("CoreImageUtils", e);
        }
        return imgIsSaved;
    }

    /**
     * 显示互联网上的图片。
     * @param uriString 图片的网络地址。
     * @param imageView 需要显示图片的组件。
     */
    public static void displayImage(String uriString, ImageView imageView){

        // Loads asynchronously with the default options installed by
        // ImageLoaderConfig.initImageLoader.
        ImageLoader.getInstance().displayImage(uriString, imageView);
    }

    //----------------------Private Methods---------------------
    /**
     * 图片按比例大小压缩方法（根据Options获得图片的宽高，与实际的宽高比较，确定样本的大小）
     * @param options 图片对应Options对象。
     * @param reqWidth 压缩后的宽度。
     * @param reqHeight 压缩后的高度。
     * @return int 返回大小。
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                             int reqHeight) {
        // A failed bounds pass leaves these at -1, so the comparison below fails and the sample
        // stays 1.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Only shrinks, so images within both bounds decode at full size. Ratios are rounded: a
        // 1000 by 1000 image against 480 by 800 gives a height ratio of 1 and a width ratio of 2,
        // and the larger one, 2, yields 500 by 500.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);
            inSampleSize = (heightRatio >= widthRatio) ? heightRatio
                    : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Accepts null so error paths need no check, and logs close failures instead of throwing them.
     */
    private static void closeQuietly(InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            LogUtils.logException("CoreImageUtils", e);
        }
    }

}
