/*
 * Hosts a web page in an XWebView and bridges it to native features: back handling, title-bar
 * control, photo capture, QR scanning, file choosing, downloads and screenshots. Page scripts
 * register callbacks keyed by the current page URL in several maps. Lifecycle, back and navigation
 * events look up those maps and inject JavaScript built by the CallbackScripts bridge through
 * loadUrl. Activity results come back through onActivityResult, which routes by request code
 * either to local handlers or to the FileChooserChromeClient, using the most recent pending
 * file-choose JSON. Most methods that touch the view post their work with runOnUiThread, so they
 * can be called from bridge threads.
 */
package com.library.android.widget.browser;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.WebBackForwardList;

import com.alibaba.fastjson.JSONObject;
import com.library.android.widget.basic.activity.BasicActivity;
import com.library.android.widget.basic.applicattion.WidgetApplication;
import com.library.android.widget.basic.config.WidgetCacheHolder;
import com.library.android.widget.basic.config2.CachePaths;
import com.library.android.widget.basic.model.ValueHolder;
import com.library.android.widget.browser.WebJsBridge.CallbackScripts;
import com.library.android.widget.browser.callback.BrowserCallback;
import com.library.android.widget.browser.client2.FileChooserChromeClient;
import com.library.android.widget.browser.client.XWebViewClient;
import com.library.android.widget.browser.download.FilePathInfo;
import com.library.android.widget.browser.download.FileInfoResult;
import com.library.android.widget.browser.download.FileSelection;
import com.library.android.widget.browser.download.HistoryItem;
import com.library.android.widget.browser.util.WebHelper;
import com.library.android.widget.browser.util.WebappConfig;
import com.library.android.widget.download.model.DownloadModel;
import com.library.android.widget.download.model.DownloadSubscriber;
import com.library.android.widget.file.FileUtils;
import com.library.android.widget.log.LogUtils;
import com.library.android.widget.photo.slider.activity.PhotoSliderActivity;
import com.library.android.widget.photo.slider.model.PhotoSliderModel;
import com.library.android.widget.zxing.portrait.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract base activity; subclasses must create webView and webViewClient before setupWebSettings
 * and the lifecycle callbacks run, and must implement onJsCall and onLoadComplete.
 */
@SuppressLint("SetJavaScriptEnabled")
public abstract class XWebViewActivity extends BasicActivity {

    /**
     * Assigned by subclasses; every lifecycle override dereferences it, so it must be set by the
     * time onResume runs.
     */
    protected XWebView webView;

    /**
     * Attached to the view only by setupWebSettings, so it must be assigned before that call.
     */
    protected XWebViewClient webViewClient;

    /**
     * Absolute path of the file created for the latest camera capture; takePhoto and
     * takePhotoForResult overwrite it, and onPhotoTaken reads it after the camera returns.
     */
    private String imagePath;

    /**
     * JSON of the current file-choose request, set by setPendingRequest and passed to the chrome
     * client for every result with codes 203 to 208 or a non-OK result.
     */
    private JSONObject pendingJson;

    /**
     * Built with this activity, so the file chooser can start activities and report back through
     * onActivityResult.
     */
    protected FileChooserChromeClient chromeClient = new FileChooserChromeClient(this);

    /**
     * Produces every javascript: URL injected into the page, and holds the QR callback name set by
     * scanQrCode.
     */
    protected CallbackScripts jsBridge = new CallbackScripts();

    /**
     * Maps a page URL to the JSON a script registered for the back key; onBackClick reads title,
     * message and button texts from it.
     */
    protected Map<String, Object> backPressCallbacks = new HashMap<>();

    protected Map<String, Object> htmlResumeCallbacks = new HashMap<>();

    protected Map<String, Object> htmlStopCallbacks = new HashMap<>();

    /**
     * Title-bar back text to show when navigating back to a given URL, filled by
     * registerHistoryItem.
     */
    protected Map<String, HistoryItem> historyItems = new HashMap<>();

    /**
     * Presence of the current URL here decides whether loadResultScript delivers a file result to
     * the page.
     */
    protected Map<String, Object> fileChooseCallbacks = new HashMap<>();

    @Deprecated
    protected Map<String, Object> legacyParams = new HashMap<>();

    /**
     * Loaded by reloadPage instead of reloading when the current page uses a file scheme.
     */
    protected String baseUrl = "";

    /**
     * Lookup from a trimmed setting name to a value whose string form is parsed as a resource id
     * in setSettingBackground.
     */
    protected Map<String, Object> settingResources = new HashMap<>();

    private StateHolder state = new StateHolder();

    protected class StateHolder {
    }

    /**
     * Enables JavaScript and attaches the clients; with supportCache it also turns on DOM storage
     * and an app cache under the app cache directory.
     */
    protected void setupWebSettings(boolean supportCache) {
        if (supportCache) {
//            激活支持文档存储
            webView.getSettings().setDomStorageEnabled(true);
//            激活支持缓存
            webView.getSettings().setAppCacheEnabled(true);
            // Cap of 1024 * 1024 * 100 = 104857600 bytes, that is 100 MiB.
            webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 100);
            webView.getSettings().setAllowFileAccess(true);
            String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
            webView.getSettings().setAppCachePath(appCachePath);
        }
        //        激活呼叫JS
        webView.getSettings().setJavaScriptEnabled(true);
        // Both clients are attached here, so webViewClient must already be assigned or a null
        // client is set.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remote debugging of web contents exists from API 19 on; on older devices the call is
        // skipped.
        if (Build.VERSION.SDK_INT >= 19) {
            XWebView.setWebContentsDebuggingEnabled(CachePaths.debugOpened);
        }
    }

    @Override
    protected void onResume() {
        // Callbacks are keyed by the exact URL that was current when the script registered, so a
        // URL that differs in any character finds no entry.
        String url = webView.getUrl();
        if (htmlResumeCallbacks.containsKey(url)) {
            // Notified before super.onResume, while the current page is still the one that
            // registered.
            webView.loadUrl(jsBridge.getHtmlOnResume());
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Same exact-URL lookup as onResume, against the map of stop registrations.
        String url = webView.getUrl();
        if (htmlStopCallbacks.containsKey(url)) {
            webView.loadUrl(jsBridge.getHtmlOnStop());
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cache and history are cleared and child views removed before destroy, because the view
        // cannot be used after destroy.
        webView.clearCache(true);
        webView.clearHistory();
//        释放资源内存
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent paramKeyEvent) {
        boolean handled;
        switch (keyCode) {
            // Back key is consumed and routed to onBackClick, so the system default back is
            // reached only through backPressedDefault.
            case KeyEvent.KEYCODE_BACK:
                onBackClick();
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, paramKeyEvent);
                break;
        }
        return handled;
    }

    /**
     * 关闭当前页面
     */
    public void closePage() {
        finish();
    }

    protected CustomActionBar getTitleBar() {
        return getCustomActionBar();
    }

    public void backPressedDefault() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    /**
     * Skips the navigation once finishing has started, so a delayed back posted by
     * runBackScriptDelayed does nothing after the activity closes.
     */
    private void backSafely() {
        if (!isFinishing()) {
            historyBack(-1);
        }
    }

    /**
     * With no back registration for the current URL, goes back one history step; with one but no
     * positiveButton, runs the page's back script then goes back; otherwise shows a non-cancelable
     * dialog whose positive button does the same and whose negative button only closes it.
     */
    @Override
    @SuppressLint("NewApi")
    public void onBackClick() {
        String url = webView.getUrl();
        if (backPressCallbacks.containsKey(url)) {
            JSONObject callbackJsonDetails = (JSONObject) backPressCallbacks.get(url);
            String callbackProperty = callbackJsonDetails.getString("title");
            String callbackMessage = callbackJsonDetails.getString("message");
            // getJSONObject returns null for a missing key, which selects the direct
            // script-then-back path.
            if (callbackJsonDetails.getJSONObject("positiveButton") == null) {
                runBackScriptDelayed();
            } else {
                String positiveProperty = callbackJsonDetails.getJSONObject("positiveButton").getString("text");
                // A missing negativeButton gives a null label, which is passed to
                // setNegativeButton as is.
                String negaviveProperty = callbackJsonDetails.getJSONObject("negativeButton") == null ? null : callbackJsonDetails.getJSONObject("negativeButton").getString("text");
                // setCancelable(false) means only the two buttons close the dialog, so the back
                // key cannot dismiss it.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setCancelable(false).setTitle(callbackProperty)
                        .setMessage(callbackMessage)
                        .setPositiveButton(positiveProperty, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                runBackScriptDelayed();
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(negaviveProperty, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                ignoreNegative();
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            }
        } else {
            backSafely();
        }
    }

    /**
     * Injects the page's custom back script, then goes back one step 500 ms later on the main
     * looper, giving the script time to run before the page changes.
     */
    @SuppressLint("NewApi")
    private void runBackScriptDelayed() {
        webView.loadUrl(jsBridge.getCustomBackClick());
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                backSafely();
            }
        }, 500);
    }

    private void ignoreNegative() {
    }

    @Override
    public void onSettingsClick() {
        webView.loadUrl(jsBridge.getCustomSettingClick());
    }

    public abstract void onJsCall(String jsWindowOpenUrl);

    public abstract void onLoadComplete();

    /**
     * Wraps loadUrl in runOnUiThread so callers on bridge threads can load a URL.
     */
    protected void loadUrlOnUi(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    /**
     * History and child views are cleared first; a file-scheme page then loads baseUrl anew, while
     * any other scheme, or a null scheme, which startsWith treats as no match, is reloaded in
     * place.
     */
    public void reloadPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.clearHistory();
                webView.removeAllViews();
                String scheme = Uri.parse(webView.getUrl()).getScheme();
                if (org.apache.commons.lang.StringUtils.startsWith(scheme, "file")) {
                    loadUrlOnUi(baseUrl);
                } else {
                    webView.reload();
                }
            }
        });
    }

    @Override
    public void saveConfig(String key, String val) {
        WidgetCacheHolder.getOtherCache().putString2(key, val);
    }

    public void callJsWithDefault(String type, String jsFunctionName) {
        callJsFunction(jsFunctionName, WidgetCacheHolder.getOtherCache().getString2(type, "{}"));
    }

    /**
     * Stores a FilePathInfo under key in the application-wide callback map, with this activity's
     * toString as path and the given type.
     */
    @Override
    public void cacheBrowserPage(String key, String type) {
        final FilePathInfo info = new FilePathInfo();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set inside a UI-thread task, so when called from another thread the origin is
                // filled in after the info is already in the map.
                String url = webView.getUrl();
                info.setOrigin(url);
            }
        });
        info.setPath(toString());
        info.setType(type);
        ((WidgetApplication) getApplication()).getCallbacks().put(key, info);
    }

    /**
     * Passes the type stored by cacheBrowserPage under key as the single argument; no entry for
     * key leaves info null and getType throws.
     */
    public void callJsWithStoredResult(String key, String jsFunctionName) {
        final FilePathInfo info;
        Map<String, BrowserCallback> callbacks = ((WidgetApplication) getApplication()).getCallbacks();
        info = (FilePathInfo) callbacks.get(key);
        callJsFunction(jsFunctionName, info.getType());
    }

    /**
     * 格式化组装js参数，JSON参数原样传入，其余参数加单引号，
     * 末尾追加参数true
     */
    public void callJsFunction(String jsFunctionName, String... params) {
        final StringBuffer script = new StringBuffer("javascript:");
        // A name that already starts with javascript: is injected unchanged, and params are
        // ignored.
        if (org.apache.commons.lang.StringUtils.startsWith(jsFunctionName, script.toString())) {
            script.setLength(0);
            script.append(jsFunctionName);
        } else {
            script.append(jsFunctionName).append("(");
            for (String param : params) {
                try {
                    // Parsing is used only as a test; any exception marks the value as a plain
                    // string, which is then escaped and single-quoted.
                    JSONObject.parseObject(param);
                    script.append(param).append(",");
                } catch (Exception e) {
                    script.append("'").append(escapeJsString(param)).append("',");
                }
            }
            // A trailing true is always appended as the last argument, so with no params the call
            // is f(true).
            script.append("true").append(")");
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script.toString());
            }
        });
    }

    /**
     * Only pages that registered fileChoose under their current URL receive the result; for any
     * other page it is dropped.
     */
    public void loadResultScript(final FileInfoResult result) {
        if (fileChooseCallbacks.containsKey(webView.getUrl())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(getJsBridge().buildFileChoose(result.toJson()));
                }
            });
        }
    }

    /**
     * 显式提供Raw类型参数进行调用，参数原样传入，
     * 末尾追加参数false
     */
    public void callJsFunctionRaw(String jsFunctionName, final String... params) {
        final StringBuffer script = new StringBuffer("javascript:");
        if (org.apache.commons.lang.StringUtils.startsWith(jsFunctionName, script.toString())) {
            script.setLength(0);
            script.append(jsFunctionName);
        } else {
            script.append(jsFunctionName).append("(");
            for (String param : params) {
                script.append(param).append(",");
            }
            script.append("false").append(")");
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script.toString());
            }
        });
    }

    // 空实现，供子类重写
    public void onReady() {
    }

    public void openPhotoSlider(ArrayList<PhotoSliderModel> modes) {
        Intent m = new Intent();
        m.setClass(this, PhotoSliderActivity.class);
        m.putExtra("photo_slider_extra_key", modes);
        startActivity(m);
    }

    //**** 摄像 ****/
    public void takePhoto() {
        imagePath = WebHelper.createImageFile(this, "jpeg");
        File file = new File(imagePath);

        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // EXTRA_VIDEO_QUALITY 1 is the high-quality setting in the platform's 0 to 1 range.
        takePhotoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(takePhotoIntent, 101);
    }

    /**
     * Copies the captured image with saveImage, registers both the original and the copy with the
     * gallery, then passes the escaped copy path to the page through the shootCallBack template.
     */
    protected void onPhotoTaken() {
        String appletStorePath = WebHelper.saveImage(imagePath);
        WebHelper.insertImageToGallery(this, imagePath);
        WebHelper.insertImageToGallery(this, appletStorePath);
        // The template from WebappConfig is filled with the JavaCallJS property and the path, in
        // that order.
        String script = String.format(WebappConfig.getProperty("shootCallBack"),
                WebappConfig.getProperty("JavaCallJS"), escapeJsString(appletStorePath));
        webView.loadUrl(script);
    }

    protected void onCropFinished() {
        String script = String.format(WebappConfig.getProperty("cropImageCallBack"),
                WebappConfig.getProperty("JavaCallJS"));
        webView.loadUrl(script);
    }

    /**
     * Request 100 reloads on success or finishes the activity otherwise; every other code first
     * passes through handleFileChooseResult, which consumes all non-OK results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                reloadPage();
            } else {
                finish();
            }
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            // Only OK results reach this switch: 101 photo, 102 QR, 103 crop, and everything else
            // goes to dispatchResult; super is called only on this path.
            if (!handleFileChooseResult(requestCode, resultCode, data)) {
                switch (requestCode) {
                    case 101:
                        onPhotoTaken();
                        break;
                    case 102:
                        handleQrResult(data);
                        break;
                    case 103:
                        onCropFinished();
                        break;
                    default:
                        dispatchResult(requestCode, resultCode, data);
                        break;
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /************************************************************
     * javascript fileChooseModel
     ***********************************************************/
    public void takePhotoForResult(int requestCode) {
        imagePath = WebHelper.createImageFile(this, "jpeg");
        File file = new File(imagePath);

        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        takePhotoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

        startActivityForResult(takePhotoIntent, requestCode);
    }

    /**
     * Wraps ACTION_GET_CONTENT for images in a chooser with no title; the caller's request code
     * selects the handler in dispatchResult.
     */
    public void pickImage(int requestCode) {
        Intent pickPhotoIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickPhotoIntent.setType("image/*");

        Intent chooserIntent = Intent.createChooser(pickPhotoIntent, null);
        startActivityForResult(chooserIntent, requestCode);
    }

    public void pickFile(int requestCode) {
        Intent pickFileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickFileIntent.setType("*/*");

        Intent chooserIntent = Intent.createChooser(pickFileIntent, null);
        startActivityForResult(chooserIntent, requestCode);
    }

    /**
     * For any non-OK result sends an empty answer for pendingJson and returns true, which stops
     * further routing in onActivityResult.
     */
    private boolean handleFileChooseResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK != resultCode) {
            chromeClient.sendEmptyResult(pendingJson);
            return true;
        }
        return false;
    }

    /**
     * Codes 203 to 208 go to the matching chrome-client handler together with pendingJson; any
     * other code is ignored.
     */
    private void dispatchResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK != resultCode) {
            chromeClient.cancelUpload();
        } else {
            switch (requestCode) {
                case 203:
                    chromeClient.handleCameraResult(pendingJson, data);
                    break;
                case 204:
                    chromeClient.handlePickedResult(pendingJson, data);
                    break;
                case 205:
                    chromeClient.handleFilePicked(pendingJson, data);
                    break;
                case 206:
                    chromeClient.handleCameraCrop(pendingJson, data);
                    break;
                case 207:
                    chromeClient.handleCropPicked(pendingJson, data);
                    break;
                case 208:
                    chromeClient.handleCropOutput(pendingJson, data);
                    break;
                default:
                    break;
            }
        }
    }

    // 保存文件选择请求的json对象并传递给FileChooserChromeClient
    protected void setPendingRequest(JSONObject json) {
        this.pendingJson = json;
        chromeClient.dispatchFileType(pendingJson);
    }

    // 离开页面时清空该页面注册的回调
    protected void clearCallbacks(String url) {
        webView.loadUrl(jsBridge.buildRemoveEventListener("backPress", url));
        webView.loadUrl(jsBridge.buildRemoveEventListener("settingPress", url));
        webView.loadUrl(jsBridge.buildRemoveEventListener("htmlResume", url));
        webView.loadUrl(jsBridge.buildRemoveEventListener("htmlStop", url));
        webView.loadUrl(jsBridge.buildRemoveEventListener("fileChoose", url));
        backPressCallbacks.remove(url);
        htmlResumeCallbacks.remove(url);
        htmlStopCallbacks.remove(url);
        fileChooseCallbacks.remove(url);
    }

    /**
     * Reads the QRCodeResult extra; the escaped text and the callback name from scanQrCode are put
     * into the qRCodeCallBack template.
     */
    protected void handleQrResult(Intent data) {
        String scanResult = data.getStringExtra("QRCodeResult");
        String script = String.format(WebappConfig.getProperty("qRCodeCallBack"),
                jsBridge.getQrCodeCallBack(), escapeJsString(scanResult));
        webView.loadUrl(script);
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Percent is escaped too, since a javascript: URL passed to loadUrl may be
            // percent-decoded before running.
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '%' || c == '<' || c == '>'
                    || c == '&' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Stores the page's callback name first, because handleQrResult reads it when request 102
     * returns.
     */
    public void scanQrCode(String jsCallback) {
        jsBridge.setQrCodeCallBack(jsCallback);
        Intent m = new Intent();
        m.setClass(this, CaptureActivity.class);
        startActivityForResult(m, 102);
    }

    /**
     * Finds the first history entry whose URL equals url and turns its index into a relative step;
     * for example size 4, current index 3 and a match at 1 give steps -2.
     */
    public void goBackToUrl(final String url) {
        final ValueHolder holder = new ValueHolder();
        holder.setValue(-1);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebBackForwardList historyList = XWebViewActivity.this.webView.copyBackForwardList();
                int size = historyList.getSize();
                // Default -1 when no entry matches, so an unknown URL still goes back one page.
                int steps = -1;
                for (int i = 0; i < size; i++) {
                    if (org.apache.commons.lang.StringUtils.equals(historyList.getItemAtIndex(i).getUrl(), url)) {
                        // A match after the current index gives a positive step, which historyBack
                        // logs and ignores.
                        steps = i - historyList.getCurrentIndex();
                        break;
                    }
                }
                holder.setValue(steps);
                historyBack(holder.getValue());
            }
        });
    }

    /**
     * Accepts zero or negative steps only; when the view cannot go back, falls through to the
     * activity's default back.
     */
    public void historyBack(final int steps) {
        if (steps > 0) {
            LogUtils.verboseWithTag(logTag, "historyBack go为整数数据异常不处理");
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Notifies the leaving page's htmlStop before any navigation.
                    if (webView.canGoBack()) {
                        String url = webView.getUrl();
                        if (htmlStopCallbacks.containsKey(url)) {
                            webView.loadUrl(jsBridge.getHtmlOnStop());
                        }
                        WebBackForwardList historyList = webView.copyBackForwardList();
                        int currentIndex = historyList.getCurrentIndex();
                        // url now holds the entry directly before the current one, and the title
                        // and htmlResume checks below use that entry whatever the step count.
                        if (currentIndex > 0) {
                            url = historyList.getItemAtIndex(currentIndex - 1).getUrl();
                        }
                        HistoryItem historyItem = historyItems.get(url);
                        if (historyItem != null) {
                            getTitleBar().setBackText(historyItem.getTitle());
                        }
//                            离开当前页面执行的回调清空，回退到上个页面验证是否有保留的回调，若有将历史页面的回调重新注册
                        clearCallbacks(webView.getUrl());
                        onLoadComplete();
                        // Navigation is asynchronous, so the resume script is posted 500 ms later
                        // to reach the page that is shown by then.
                        webView.goBackOrForward(steps);

                        if (htmlResumeCallbacks.containsKey(url)) {
//                                延迟到页面回退后再通知htmlResume
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl(jsBridge.getHtmlOnResume());
                                }
                            }, 500);
                        }
                    } else {
                        // Reached when there is no history, which normally closes the activity.
                        backPressedDefault();
                    }
                }
            });
        }
    }

    /**
     * backPress goes back one step; settingPress and any other name do nothing.
     */
    public void handleSettingPress(String name) {
        if (org.apache.commons.lang.StringUtils.equals("backPress", name)) {
            historyBack(-1);
        } else if (org.apache.commons.lang.StringUtils.equals("settingPress", name)) {

        }
    }

    /**
     * Keyed by getUrl read on the UI thread when the task runs; unknown types are not stored.
     */
    public void registerCallback(final JSONObject json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String type = json.getString("type");
                if (org.apache.commons.lang.StringUtils.equals("backPress", type)) {
                    backPressCallbacks.put(webView.getUrl(), json);
                } else if (org.apache.commons.lang.StringUtils.equals("htmlResume", type)) {
                    htmlResumeCallbacks.put(webView.getUrl(), json);
                } else if (org.apache.commons.lang.StringUtils.equals("htmlStop", type)) {
                    htmlStopCallbacks.put(webView.getUrl(), json);
                } else if (org.apache.commons.lang.StringUtils.equals("fileChoose", type)) {
                    fileChooseCallbacks.put(webView.getUrl(), json);
                }
            }
        });
    }

    /**
     * Resets the bar to style 0 and sets only the title.
     */
    public void updateTitleBar(final String title, final String subTitle, final int id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getTitleBar().setStyle(0);
                getTitleBar().setTitle(title);
            }
        });
    }

    public void setTitleBarIcon(final int icon) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getTitleBar().setIcon(icon);
            }
        });
    }

    public void setTitleBarTextColor(final int color) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getTitleBar().setTextColor(color);
            }
        });
    }

    public void setTitleBarVisible(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getTitleBar().setVisible(visible);
            }
        });
    }

    public void setTitleBarText(final String title, final String subTitle, final int id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getTitleBar().setText(title, subTitle, id);
            }
        });
    }

    /**
     * The resource lookup happens on the caller's thread, the view update on the UI thread.
     */
    public void setSettingBackground(final String name) {
        final Object resource = settingResources.get(org.apache.commons.lang.StringUtils.trim(name));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resource != null) {
                    try {
                        // A value that does not parse as an int is logged and leaves the
                        // background unchanged.
                        int value = Integer.parseInt(resource.toString());
                        getTitleBar().setSettingBackground(value);
                    } catch (Exception e) {
                        LogUtils.verboseWithTag(logTag, "settingSetBG的Resources id 不存在，所以设置setting背景图片不成功");
                    }
                } else {
                    // Names with no entry in settingResources are shown as the setting button's
                    // text.
                    getTitleBar().setSettingText(name);
                }
            }
        });
    }

    /**
     * Stores the item under the URL current when the UI task runs and shows its title as back text
     * at once; historyBack shows it again when returning to that URL.
     */
    public void registerHistoryItem(final String title, final String menuNames, final int go) {
        final HistoryItem item = new HistoryItem(title, menuNames, go);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                historyItems.put(webView.getUrl(), item);
                getTitleBar().setBackText(title);
            }
        });
    }

//******* FILE DOWNLOAD *************

    public void downloadFile(FileSelection selection) {
        String downloadSavePath = WebHelper.getDownloadFilePath(this, selection);
        String url = selection.getFilePath();
        ArrayList<DownloadModel> models = new ArrayList<DownloadModel>();
        DownloadModel model = new DownloadModel();
        model.setIdentity(url);
        model.setDescription("文件下载完成，立即查看吗？");
        model.setDownloadURL(url);
        model.setTargetPath(downloadSavePath.toString());
        // onlyDownload saves the file; downloadFileToOpen differs only in using toBeOpen here.
        model.setDownloadType("onlyDownload");

        DownloadSubscriber subscriber = new DownloadSubscriber();
        // Selection fields are reused: accept becomes the task id, mimeType the JS callback name,
        // options the JS parameters.
        subscriber.setTaskId(selection.getAccept());
        subscriber.setActivityClass(getClass());
        subscriber.setAtyClsHashCode(hashCode());
        subscriber.setJsCallback(selection.getMimeType());
        subscriber.setJsParams(selection.getOptions().toJSONString());
        model.setDownloadSubscriber(subscriber);

        models.add(model);
        // The list goes out as a broadcast extra, so a registered receiver for this action does
        // the download.
        Intent downLoadintent = new Intent("com.zennotec.download.Receiver");
//                            绑定动作
        downLoadintent.putExtra("debug_whoes_command", "DownlodFile");
//                            传递参数
        downLoadintent.putExtra("extra_info", models);
        sendBroadcast(downLoadintent);
    }

    /**
     * Identical to downloadFile except that the download type is toBeOpen.
     */
    public void downloadFileToOpen(FileSelection selection) {
        String downloadSavePath = WebHelper.getDownloadFilePath(this, selection);
        String url = selection.getFilePath();
        ArrayList<DownloadModel> models = new ArrayList<DownloadModel>();
        DownloadModel model = new DownloadModel();
        model.setIdentity(url);
        model.setDescription("文件下载完成，立即查看吗？");
        model.setDownloadURL(url);
        model.setTargetPath(downloadSavePath.toString());
        model.setDownloadType("toBeOpen");

        DownloadSubscriber subscriber = new DownloadSubscriber();
        subscriber.setTaskId(selection.getAccept());
        subscriber.setActivityClass(getClass());
        subscriber.setAtyClsHashCode(hashCode());
        subscriber.setJsCallback(selection.getMimeType());
        subscriber.setJsParams(selection.getOptions().toJSONString());
        model.setDownloadSubscriber(subscriber);

        models.add(model);
        Intent downLoadintent = new Intent("com.zennotec.download.Receiver");
//                            绑定动作
        downLoadintent.putExtra("debug_whoes_command", "DownlodFile");
//                            传递参数
        downLoadintent.putExtra("extra_info", models);
        sendBroadcast(downLoadintent);
    }

    /**
     * @param filename 需要创建的文件名字
     * @return 创建并返回文件路径的字符串
     */
    public String captureWebViewToFile(String filename, String callbackName) {
        File curpath = FileUtils.getDiskCacheDir(XWebViewActivity.this, CachePaths.filesDir + "/download/");
        StringBuffer outputbuffer = new StringBuffer(curpath.getAbsolutePath());
        outputbuffer.append("/").append(filename).append(".png");
        String outputstring = outputbuffer.toString();
        // 获取webview绘图缓存
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        Bitmap bitmap = webView.getDrawingCache();
        // A null cache bitmap, such as for an unlaid-out view, reports '' to the page and returns
        // null.
        if (null != bitmap) {
            LogUtils.logWarning("bitmapgot!");
            try {
                FileOutputStream out = new FileOutputStream(outputstring);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                LogUtils.logWarning("file" + outputstring + "output done.");
            } catch (Exception e) {
                callJsFunctionRaw(callbackName, "''");
                LogUtils.logException(logTag, e);
                return null;
            }
            // The path goes through callJsFunction, so it is escaped, quoted and followed by true.
            callJsFunction(callbackName, outputstring);
        } else {
            LogUtils.logWarning("bitmap is NULL!");
            callJsFunctionRaw(callbackName, "''");
            outputstring = null;
        }
        return outputstring;
    }

    public XWebView getWebView() {
        return webView;
    }

    public String getImagePath() {
        return imagePath;
    }

    public CallbackScripts getJsBridge() {
        return jsBridge;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
