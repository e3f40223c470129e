/*
 * Bridges a WebView's file uploads and page events to the hosting XWebViewActivity. A page's file
 * input arrives through onShowFileChooser and a script request through dispatchFileType. Both lead
 * to choice dialogs or launchers, which ask the activity to start the camera, gallery, file picker
 * or crop screens under request codes 203 to 208. The handle methods turn each returned intent
 * into a FileInfoResult and pass it to activity.loadResultScript. Meanwhile onFileChosen and
 * cancelUpload settle the stored upload callback and report a path to JavaScript. startCrop must
 * run before handleCropOutput, because it stores the output path that method reads.
 */
package com.library.android.widget.browser.client2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.library.android.widget.browser.XWebViewActivity;
import com.library.android.widget.browser.download.FileInfoResult;
import com.library.android.widget.browser.util.WebHelper;
import com.library.android.widget.basic.image.ImagePathUtils;
import com.library.android.widget.file.FileUtils;
import com.library.android.widget.log.LogUtils;

import java.io.File;

import org.apache.commons.lang.StringUtils;

public class FileChooserChromeClient extends WebChromeClient {

    /**
     * Written by startCrop and read by handleCropOutput. It stays null until a crop is started,
     * and each new crop overwrites it.
     */
    private String cropOutputPath;// Save cropping pictures
    protected XWebViewActivity activity;
    /**
     * Single-URI callback. cancelUpload and onFileChosen check it before uploadCallbacks, so when
     * both are set only this one is answered and cleared.
     */
    public ValueCallback<Uri> uploadCallback;
    /**
     * Stored by onShowFileChooser. cancelUpload answers it with null, and onFileChosen drops the
     * reference.
     */
    public ValueCallback<Uri[]> uploadCallbacks;


    public FileChooserChromeClient(XWebViewActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onProgressChanged(final WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // At 100 the bar is filled and then hidden 500 ms later on the UI thread. activity.onReady
        // runs each time progress reaches this point.
        if (newProgress == 100) {
            activity.getWebView().getProgressBar().setProgress(newProgress);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.getWebView().getProgressBar().setVisibility(View.GONE);
                        }
                    });
                }
            }, 500);

            activity.onReady();
        } else {
            if (activity.getWebView().getProgressBar().getVisibility() == View.GONE) {
                activity.getWebView().getProgressBar().setVisibility(View.VISIBLE);
            }
            // Displayed progress never goes below 25: a report of 10 shows 25, while a report of
            // 60 shows 60.
            activity.getWebView().getProgressBar().setProgress(newProgress <= 25 ? 25 : newProgress);
        }

    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The alert is cancelled before delegating, so the page's script resumes as if the alert
        // was dismissed.
        result.cancel();
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              JsPromptResult result) {
        // Cancelling and returning true means the WebView shows no prompt dialog of its own, and
        // the page receives no entered value.
        result.cancel();
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Keeping the callback lets cancelUpload answer it later. Returning true below tells the
        // WebView that the callback is answered asynchronously.
        uploadCallbacks = filePathCallback;
        // Only the first accept type drives the choice. When the page gives none, an empty type is
        // dispatched instead.
        if (fileChooserParams.getAcceptTypes().length > 0) {
            dispatchAcceptType(fileChooserParams.getAcceptTypes()[0]);
        } else {
            dispatchAcceptType("");
        }
        return true;
    }

    /**
     * Dispatch accept type for upload file. Set accept type in JS code line:
     * <input type="file" accept="accept_type"/>
     */
    protected void dispatchAcceptType(String acceptType) {
        // Codes 1 to 5 each open one launcher or choice dialog. Any other code answers the pending
        // callback with null through cancelUpload.
        switch (WebHelper.getMimeTypeCode(acceptType)) {

            case 1:
                launchCamera();
                break;

            case 2:
                showCameraOrGalleryDialog();
                break;

            case 3:
                launchFileChooser();
                break;

            case 4:
                showCropChoiceDialog();
                break;

            case 5:
                showCameraOrFileDialog();
                break;

            default:
                cancelUpload();
                break;

        }
    }

    /**
     * Shows the camera choice and gallery dialog.
     */
    protected final void showCameraOrGalleryDialog() {
        // The dialog appears only when external storage is mounted. Item 0 starts the camera and
        // item 1 the gallery.
        if (WebHelper.isExternalStorageMounted(this.activity)) {
            String[] items = new String[]{"", ""};
            AlertDialog dialog = new AlertDialog.Builder(this.activity)
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            switch (which) {
                                case 0:
                                    launchCamera();
                                    break;
                                case 1:
                                    launchGallery();
                                    break;
                            }
                        }
                    }).create();
            // Dismissing the dialog without a choice, for example with back, runs cancelUpload so
            // the pending callback receives null.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelUpload();
                }
            });
            dialog.show();
        }
    }

    /**
     * Shows the camera choice and file chooser dialog.
     */
    protected final void showCameraOrFileDialog() {
        // Shown only when external storage is mounted. Item 0 starts the camera and item 1 the
        // file picker.
        if (WebHelper.isExternalStorageMounted(this.activity)) {
            String[] items = new String[]{"", ""};
            AlertDialog dialog = new AlertDialog.Builder(this.activity)
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            switch (which) {
                                case 0:
                                    launchCamera();
                                    break;
                                case 1:
                                    launchFileChooser();
                                    break;
                            }
                        }
                    }).create();
            // A dismissal without a choice answers the pending callback with null.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelUpload();
                }
            });
            dialog.show();
        }
    }

    public void cancelUpload() {

        // Only one callback is answered, the single-URI one first. When neither is set, both
        // references are simply cleared.
        if (null != uploadCallback) {
            uploadCallback.onReceiveValue(null);
        } else if (null != uploadCallbacks) {
            uploadCallbacks.onReceiveValue(null);
        } else {
            setUploadCallback(null);
            setUploadCallbacks(null);
        }
        // onFileChosen then drops the answered reference and sends an empty path to the page
        // script.
        onFileChosen((Uri) null);

    }

    /**
     * 发送空结果
     *
     * @param options 属性
     */
    public void sendEmptyResult(JSONObject options) {
        // A null path gives a result with no file details, which the activity turns into the
        // result script.
        FileInfoResult result = new FileInfoResult(null, options);
        result.setErrorMessage("");
        activity.loadResultScript(result);
    }


    public void onFileChosen(Uri uri) {
        // Clears whichever callback reference is set, preferring the single-URI one, before
        // reporting a path to the page.
        if (uploadCallback != null) {
            setUploadCallback(null);
        } else if (uploadCallbacks != null) {
            setUploadCallbacks(null);
        } else {
            setUploadCallback(null);
            setUploadCallbacks(null);
        }
        // content URIs are resolved to a file path through WebHelper.getPathFromUri. Other URIs
        // use their path part directly, and a null uri reports an empty path.
        if (uri != null) {
            if (WebHelper.hasScheme(uri, "content")) {
                activity.callJsFunction(activity.getJsBridge().buildFileChoose((Object) WebHelper.getPathFromUri(activity, uri)), new String[0]);
            } else {
                activity.callJsFunction(activity.getJsBridge().buildFileChoose((Object) uri.getPath()), new String[0]);
            }
        } else {
            activity.callJsFunction(activity.getJsBridge().buildFileChoose((Object) ""), new String[0]);
        }
    }

    private void launchCamera() {
        // Each launcher passes its own request code, from 203 to 208 across this class, so a
        // result can be matched to its launch. Codes 206 and 207 mark a capture or pick that goes
        // on to cropping.
        activity.takePhotoForResult(203);
    }

    private void launchGallery() {
        activity.pickImage(204);
    }

    private final void launchFileChooser() {
        activity.pickFile(205);
    }

    private void launchCameraCrop() {
        activity.takePhotoForResult(206);
    }

    private void launchGalleryCrop() {
        activity.pickImage(207);
    }

    // Shows the camera crop and gallery crop choice dialog.
    protected final void showCropChoiceDialog() {
        // Shown only when external storage is mounted. Item 0 captures and item 1 picks, and both
        // continue to cropping.
        if (WebHelper.isExternalStorageMounted(this.activity)) {
            String[] items = new String[]{"", ""};
            AlertDialog dialog = new AlertDialog.Builder(this.activity)
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            switch (which) {
                                case 0:
                                    launchCameraCrop();
                                    break;
                                case 1:
                                    launchGalleryCrop();
                                    break;
                            }
                        }
                    }).create();
            // A dismissal without a choice answers the pending callback with null.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelUpload();
                }
            });
            dialog.show();
        }
    }

    public void dispatchFileType(JSONObject options) {
        // The fileType option is matched exactly. For example, image/shoot|picture->crop opens the
        // crop choice dialog, and a value matching no branch starts nothing.
        String fileType = options.getString("fileType");

        if ("image/shoot".equals(fileType)) {
            launchCamera();

        } else if ("image/shoot->crop".equals(fileType)) {
            launchCameraCrop();

        } else if ("image/picture".equals(fileType)) {
            launchGallery();

        } else if ("image/shoot|file/*".equals(fileType)) {
            showCameraOrFileDialog();
        } else if ("image/picture->crop".equals(fileType)) {
            launchGalleryCrop();

        } else if ("image/shoot|picture".equals(fileType)) {
            showCameraOrGalleryDialog();

        } else if ("image/shoot|picture->crop".equals(fileType)) {
            showCropChoiceDialog();

        } else if ("file/*".equals(fileType)) {
            launchFileChooser();

        }
    }


    public void handleCameraResult(JSONObject options, final Intent intent) {
        // The photo path comes from activity.getImagePath rather than from the intent, which is
        // not read.
        FileInfoResult result = new FileInfoResult(activity.getImagePath(), options);
        activity.loadResultScript(result);
    }

    public void handlePickedResult(JSONObject options, Intent intent) {
        Uri uri = intent.getData();
        // resolveToPath copies the picked image to a new jpeg, so the result describes the copy
        // rather than the original.
        String picturePath = resolveToPath(uri);
        FileInfoResult result = new FileInfoResult(picturePath, options);
        activity.loadResultScript(result);
    }

    public void handleCropPicked(JSONObject options, Intent intent) {
        // Start the crop activity
        Uri uri = intent.getData();
        // Resolving first yields a local file. Wrapping it as a file URI matters because startCrop
        // derives the crop output path from uri.getPath().
        String filePath = resolveToPath(uri);
        File file = new File(filePath);
        uri = Uri.fromFile(file);
        startCrop(uri);
    }

    public void handleCameraCrop(JSONObject options, Intent intent) {
        // Crops the photo at the activity's image path under the same file-URI rule as a picked
        // image.
        File file = new File(activity.getImagePath());
        Uri uri = Uri.fromFile(file);
        startCrop(uri);
    }

    public void handleCropOutput(JSONObject options, Intent intent) {
        // Reads the path stored by the last startCrop. If no crop was started it is null, which
        // FileInfoResult treats as a blank path.
        FileInfoResult result = new FileInfoResult(cropOutputPath, options);
        activity.loadResultScript(result);
    }

    public void handleFilePicked(JSONObject options, Intent intent) {
        Uri uri = intent.getData();
        // Starts with no file. If the intent carries no URI, the result is sent without a file and
        // without an error message set here.
        FileInfoResult result = new FileInfoResult(null, options);
        String filePath;
        long fileLength = 0;
        if (uri != null) {
            if (WebHelper.hasScheme(uri, "content")) {
                filePath = WebHelper.getPathFromUri(activity, uri);
                fileLength = FileUtils.getFileLength(filePath);
            } else {
                filePath = uri.getPath();
                fileLength = FileUtils.getFileLength(filePath);
            }

            result.loadFile(filePath);

            // A missing or non-positive size option means no limit. For example, size 1048576 with
            // a 2000000-byte file clears the file and reports it as too large.
            long fileMaxSize = options.getLongValue("size");
            if (fileMaxSize > 0 && fileLength > fileMaxSize) {
                result.loadFile(null);
                result.setErrorMessage("选择文件太大了");
            }

            // At most one of the two messages applies, since the size check above needs a positive
            // length.
            if (fileLength <= 0) {
                result.loadFile(null);
                result.setErrorMessage("选择文件是空文件");
            }
        }
        activity.loadResultScript(result);
    }

    private void setUploadCallback(ValueCallback<Uri> uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    private void setUploadCallbacks(ValueCallback<Uri[]> uploadCallbacks) {
        this.uploadCallbacks = uploadCallbacks;
    }

    public void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("noFaceDetection", true);// no face detection
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        // The output path is derived from the source path by ImagePathUtils.toCompressPath and
        // kept for handleCropOutput. The source must therefore be a URI whose path is a real file.
        final String originImagePath = uri.getPath();
        cropOutputPath = ImagePathUtils.toCompressPath(originImagePath);
        File cropOutputFile = new File(cropOutputPath);
        Uri cropUri = Uri.fromFile(cropOutputFile);
        try {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        } catch (Exception e) {
            LogUtils.fatalWithTag("", e.getMessage());
        }
        intent.putExtra("return-data", true);
        // Request code 208 marks the crop result.
        activity.startActivityForResult(intent, 208);
    }

    /**
     * Copies the picked image into a new jpeg file and returns that file's path.
     */
    public String resolveToPath(Uri uri) {
        // Expects a non-null uri. If its path is not an existing file, the MediaStore DATA column
        // is queried, and finding no row leaves the path null.
        String picturePath = uri.getPath();
        File pictureFile = new File(picturePath);
        if (!pictureFile.exists()) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = activity.managedQuery(uri, filePathColumn, null,
                    null, null);
            picturePath = null;
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                picturePath = cursor.getString(columnIndex);
            }
        }
        // A new jpeg destination is created on every call, and this path is returned in every
        // case.
        String imagePath = WebHelper.createImageFile((Context) this.activity, "jpeg");

        // 路径为空时从 uri 读取
        if (StringUtils.isBlank(picturePath)) {
            WebHelper.saveImageFromUri(this.activity, uri, imagePath);
        } else {
            // With a path, the file is re-saved to the jpeg at quality 100, but only when
            // WebHelper.getImageUri returns a uri for it.
            Uri imageUri = WebHelper.getImageUri(this.activity, picturePath);
            if (imageUri != null)
                WebHelper.saveCompressedImage(picturePath, imagePath, 100);
        }
        return imagePath;
    }


}
