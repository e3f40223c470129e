/*
 * Static helpers for the web container: MIME lookups, copying WebView cookies into the shared HTTP
 * client, saving and locating images, and building download paths. Download paths are built under
 * the app's cache download root and checked by isWithinDir, so a path that resolves outside its
 * base gives null.
 */
package com.library.android.widget.browser.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.library.android.widget.basic.applicattion.WidgetApplication;
import com.library.android.widget.basic.config2.CachePaths;
import com.library.android.widget.basic.image.ImagePathUtils;
import com.library.android.widget.browser.XWebViewActivity;
import com.library.android.widget.browser.download.DownloadRequest;
import com.library.android.widget.browser.download.FileSelection;
import com.library.android.widget.file.FileUtils;
import com.library.android.widget.forward.http.asynchttp.AsyncHttpHelper;
import com.library.android.widget.forward.http.asynchttp.CookieHttpClient;
import com.library.android.widget.log.LogUtils;
import com.library.android.widget.photo.image.PhotoBitmapUtils;
import com.library.android.widget.uri.UriPathUtils;
import com.loopj.android.http.PersistentCookieStore;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Web Utils
 */
public class WebHelper {

    /**
     * Several type strings can share one code ("image/jpeg" and "image/shoot" are both 1). A type
     * not in the map gives null from getMimeTypeCode.
     */
    public static final Map<String,Integer> MIME_TYPE_CODES = new HashMap<String,Integer>();

    static {
        MIME_TYPE_CODES.put("image/jpeg", 1);
        MIME_TYPE_CODES.put("image/shoot",1);
        MIME_TYPE_CODES.put("image/*", 2);
        MIME_TYPE_CODES.put("*/*", 3);
        MIME_TYPE_CODES.put("image/crop", 4);
        MIME_TYPE_CODES.put("text/shoot-file", 5);
    }

    /**
     * 获取mime Type
     * @param type type
     * @return type对应的code
     */
    public static Integer getMimeTypeCode(String type){
        type = StringUtils.trim(type);
        return MIME_TYPE_CODES.get(type);
    }

    /**
     * 获取文件对应的mime类别
     * @return String
     */
    public static String getMimeType(String url){
        // Gives an empty string for URLs with no extension; the platform table then returns null
        // for it.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = null;
        if (extension != null) {
            // Web asset types are answered before the platform table; for example, "fonts/a.woff2"
            // gives "application/font-woff2".
            if (extension.equals("js")) {
                return "text/javascript";
            } else if (extension.equals("css")) {
                return "text/css";
            } else if (extension.equals("woff")) {
                return "application/font-woff";
            } else if (extension.equals("woff2")) {
                return "application/font-woff2";
            } else if (extension.equals("ttf")) {
                return "application/x-font-ttf";
            } else if (extension.equals("eot")) {
                return "application/vnd.ms-fontobject";
            } else if (extension.equals("svg")) {
                return "image/svg+xml";
            }
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            mimeType = mime.getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }

    /**
     * 同步cookies
     */
    public static void syncCookies(String webUrl) {
        CookieSyncManager.createInstance(WidgetApplication.wasRestartedRecently());
        CookieManager cookieManager = CookieManager.getInstance();
        String domain = getDomain(webUrl);
        // Cookies the WebView holds for this exact URL, as "a=1; b=2".
        String sCookieString = cookieManager.getCookie(webUrl);
        if (!StringUtils.isBlank(sCookieString)) {
            // Splitting "a=1; b=2" on ";" gives "a=1" and " b=2".
            String[] cookies = TextUtils.split(sCookieString,";");
            AsyncHttpHelper.addCookie(sCookieString);
            CookieHttpClient httpClient = AsyncHttpHelper.getClient("mainHttpClient");
            PersistentCookieStore cookieStore = httpClient.getCookieStore();
            for (String cookie : cookies) {
                String[] _cookie= TextUtils.split(cookie,"=");
                // Each raw piece, leading space included, also becomes a Cookie header on the
                // client.
                httpClient.addHeader("Cookie",cookie);
                // Pieces without "=" are sent only as headers and never stored.
                if (_cookie != null && _cookie.length > 1) {
                    // The name is trimmed, so " b=2" is stored as name "b", value "2", on the
                    // URL's host with path "/" and the secure flag set.
                    BasicClientCookie basicClientCookie = new BasicClientCookie(StringUtils.trim(_cookie[0]),_cookie[1]);
                    basicClientCookie.setVersion(1);
                    basicClientCookie.setDomain(domain);
                    basicClientCookie.setPath("/");
                    basicClientCookie.setSecure(true);
                    basicClientCookie.setAttribute("version", "1");
                    basicClientCookie.setAttribute("domain",domain);
                    cookieStore.addCookie(basicClientCookie);
                }
            }
        }
    }

    /**
     * 拿到Domain
     * @return domain
     */
    public static String getDomain(String webUrl) {
        URL url = null;
        try {
            url = new URL(webUrl);
        } catch (MalformedURLException e) {
            LogUtils.logException("getDomain",e);
        }
        return url == null ? null : url.getHost();
    }

    /**
     * 保存图片
     * @param path 路径
     * @return 新图片保存路径
     */
    public static String saveImage(String path) {
        // Writes at full quality (100) to the path derived by ImagePathUtils.
        return saveCompressedImage(path, ImagePathUtils.toCompressPath(path), 100);
    }

    /**
     * 保存压缩图片
     * @param originPath 原路径
     * @param newImgPath 新路径
     * @param quality 质量
     * @return 新路径
     */
    public static String saveCompressedImage(String originPath, String newImgPath, int quality) {
        // A blank target writes nothing and returns null.
        if (StringUtils.isBlank(newImgPath))
            newImgPath = null;
        else {
            // Decodes a sampled bitmap with 400 and 800 as size arguments, then saves it at the
            // given quality.
            PhotoBitmapUtils.saveBitmap(PhotoBitmapUtils.decodeSampledFile(originPath, 400, 800), quality, newImgPath);
        }
        return newImgPath;
    }

    /**
     * 保存图片from URI
     * @param context 上下文
     * @param uri 地址
     * @param path 路径
     * @return 保存成功的路径
     */
    public static String saveImageFromUri(Context context, Uri uri, String path) {
        if (StringUtils.isBlank(path)) {
            // The generated path is never blank, so the recursive call saves the image and then
            // ends.
            path = createImageFile(context, "jpeg");
            path = saveImageFromUri(context, uri, path);
        } else {
            PhotoBitmapUtils.saveBitmap(PhotoBitmapUtils.decodeUri(context, uri, 400, 800), 100, path);
        }
        return path;
    }

    /**
     * 创建图片文件
     * @param context context
     * @param extension 文件扩展名
     * @return 新创建的文件路径
     */
    public static String createImageFile(Context context, String extension) {
        File dir = FileUtils.getDiskCacheDir(context, CachePaths.picsDir);
        // Gives "<cache pics dir>/<current millis>.<extension>"; two calls in the same millisecond
        // give the same path.
        StringBuilder path = new StringBuilder(dir.getAbsolutePath()).append("/")
                .append(new Date().getTime()).append(".").append(extension);
        return path.toString();
    }

    /**
     * 插入图片到相册
     * @param webViewActivity webViewActivity
     * @param path 图片地址
     */
    public static void insertImageToGallery(XWebViewActivity webViewActivity, String path) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("mime_type", "image/jpeg");
        // Registers the existing file in the media store as a JPEG; the returned row URI is not
        // kept.
        webViewActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 获取图片Uri
     * @param context 上下文
     * @param path 路径
     */
    public static Uri getImageUri(Context context, String path) {
        Uri uri = null;
        if(path == null){
            return uri;
        }
        // The suffix check matches all-lowercase or all-uppercase extensions only, so "a.Jpg"
        // gives null.
        if(path.endsWith(".png") || path.endsWith(".PNG") || path.endsWith(".jpg") ||
                path.endsWith(".JPG") || path.endsWith(".jpeg") || path.endsWith(".JPEG")){
            // A path that is already a file URL is parsed as-is; a plain path is wrapped by
            // Uri.fromFile.
            if(StringUtils.startsWithIgnoreCase(path, "file:///")){
                uri = Uri.parse(path);
            } else {
                uri = Uri.fromFile(new File(path));
            }
        }
        return uri;
    }

    /**
     * 判断是否有外部存储设备sdcard
     * @return true | false
     */
    public static final boolean isExternalStorageMounted(Context context){
        boolean flag = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if(!flag){
            // When storage is not mounted, the user sees a short toast and the method returns
            // false.
            Toast.makeText(WidgetApplication.wasRestartedRecently(), "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    /**
     * 获取下载地址
     * @param fileSelection 下载文件选择器
     * @return 下载文件路径
     */
    public static String getDownloadFilePath(Context context, FileSelection fileSelection) {
        String accept = fileSelection.getAccept();
        StringBuffer fileDir = new StringBuffer(CachePaths.filesDir).append("/download/");
        File downloadRoot = FileUtils.getDiskCacheDir(context, CachePaths.filesDir + "/download/");
        // A blank accept maps to the subfolder "any".
        String acceptDir = StringUtils.isBlank(accept) ? "any" : accept;
        // An accept such as "../x" that resolves outside the download root yields null before any
        // folder is requested.
        if (!isWithinDir(downloadRoot, new File(downloadRoot, acceptDir))) {
            return null;
        }
        if(StringUtils.isBlank(accept)) {
            fileDir.append("any");
        } else {
            fileDir.append(accept);
        }
        File downloadDir = FileUtils.getDiskCacheDir(context, fileDir.toString());
        fileDir.setLength(0);
        // Rebuilds the buffer as the absolute path of the folder plus source plus an extension.
        fileDir.append(downloadDir.getAbsolutePath()).append("/").append(fileSelection.getSource());
        String errorMessage = fileSelection.getErrorMessage();
        // The error message serves as the file extension, with ".txt" used when it is blank. For
        // example, accept "pdf", source "report" and a blank message give
        // ".../download/pdf/report.txt".
        if(StringUtils.isBlank(errorMessage)) {
            fileDir.append(".txt").toString();
        } else {
            fileDir.append(".").append(errorMessage);
        }
        // A source that climbs out of the accept folder yields null.
        if (!isWithinDir(downloadDir, new File(fileDir.toString()))) {
            return null;
        }
        return fileDir.toString();
    }

    private static boolean isWithinDir(File dir, File file) {
        try {
            // Canonical paths resolve ".." and symbolic links before the comparison.
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // The trailing separator stops "/x/download2" from passing as inside "/x/download".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            // If a path cannot be resolved, it is treated as outside.
            return false;
        }
    }

    /**
     * 获取下载地址
     * @return String
     */
    public static String getDownloadPath(Context context,DownloadRequest request) {
        String action = request.getAction();
        String downloadPath;
        // The action is compared without regard to case.
        if(StringUtils.equalsIgnoreCase(action, "download")) {// action指向的是download文件进行下载
            FileSelection fileSelection = new FileSelection();
            fileSelection.setAccept(request.getAccept());
            fileSelection.setErrorMessage(request.getErrorMessage());
            fileSelection.setSource(request.getSource());
            downloadPath = getDownloadFilePath(context, fileSelection);
        } else if(StringUtils.equalsIgnoreCase(action, "any")){//指向文件夹
            // For "any", the source is used as the path itself, kept only if it lies inside the
            // download root; a null source stays null.
            downloadPath = request.getSource();
            File downloadRoot = FileUtils.getDiskCacheDir(context, CachePaths.filesDir + "/download/");
            if (downloadPath != null && !isWithinDir(downloadRoot, new File(downloadPath))) {
                downloadPath = null;
            }
        } else{
            // Any other action, null included, yields null.
            downloadPath = null;
        }
        return downloadPath;
    }

    /**
     * 匹配URI的scheme
     * @param uri uri
     * @param scheme scheme
     * @return true/false
     */
    public static boolean hasScheme(Uri uri,String scheme){
        // Null-safe comparison: a URI with no scheme matches a null scheme.
        return StringUtils.equals(uri.getScheme(),scheme);
    }


    /**
     * 不同版本的系统获取Uri地址
     * @param context Context
     * @param uri Uri
     * @return Path
     */
    public static String getPathFromUri(Context context,Uri uri){
        return UriPathUtils.getPathFromUri(context, uri);
    }


}
