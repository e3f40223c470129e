/*
 * Exposes native Android features to page scripts through methods annotated with
 * JavascriptInterface, and each method hands its work to the owning XWebViewActivity. JSON
 * arguments are parsed with fastjson into objects or models such as DownloadRequest and
 * FileSelection. When that parsing fails, the error is usually logged and the call ends without
 * any reply to the page. Results go back either through activity.callJsFunction with a callback
 * name, or by loading a javascript: URL through loadOnUiThread. The nested CallbackScripts class
 * builds script strings from WebappConfig templates for events that native code sends to the page.
 */
package com.library.android.widget.browser;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.library.android.widget.browser.download.FileSelection;
import com.library.android.widget.browser.download.DownloadRequest;
import com.library.android.widget.browser.util.WebHelper;
import com.library.android.widget.browser.util.WebappConfig;
import com.library.android.widget.file.FileUtils;
import com.library.android.widget.log.LogUtils;
import com.library.android.widget.uri.AppUtils;
import com.library.android.widget.uri.DialogUtils;
import com.library.android.widget.photo.slider.model.PhotoSliderModel;
import com.library.android.widget.upload.model.UploadTaskInfo;
import com.library.android.widget.upload.model.UploadTaskModel;
import com.library.android.widget.upload.model.UploadTaskSubscriber;
import com.library.android.widget.upload.service.UploadTaskHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * Web和本地的交互：H5通过JavascriptInterface调用本地功能，包括设置信息，返回，二维码，拍照，文件上传等
 */
public class WebJsBridge {
    /**
     * Every bridge method forwards to this activity; openNativeActivity and shootPicture are the
     * only methods that check it for null.
     */
    protected XWebViewActivity activity;

    public WebJsBridge(XWebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Expects a JSON object with an integer current and an array sliders, and marks the slide
     * whose index equals current. For {"current":1,"sliders":[a,b,c]} only b gets
     * setCurrent(true). A missing current reads as 0 through getIntValue, so the first slide is
     * marked, and an out-of-range current marks none.
     */
    @JavascriptInterface
    public void nativeDoPhotoSlider(String s) {
        ArrayList<PhotoSliderModel> lst = new ArrayList<>();
        try {
            JSONObject jsonObject = JSONObject.parseObject(s);
            int current = jsonObject.getIntValue("current");
            JSONArray array = jsonObject.getJSONArray("sliders");
            for (int i = 0; i < array.size(); i++) {
                PhotoSliderModel model = JSONObject.toJavaObject(array.getJSONObject(i), PhotoSliderModel.class);
                if (current == i) {
                    model.setCurrent(true);
                }

                lst.add(model);
            }
        } catch (Exception e) {
            LogUtils.fatalWithTag("XWebJsBridge", "图片浏览器，json参数错误");
            return;
        }

        activity.openPhotoSlider(lst);
    }

    /**
     * H5判断文件是否已经下载
     * {@link DownloadRequest}
     *
     * @param s json字符串
     */
    @JavascriptInterface
    public void nativeDoFileExist(String s) {
        DownloadRequest request;
        try {
            request = JSONObject.toJavaObject(JSONObject.parseObject(s), DownloadRequest.class);
        } catch (Exception e) {
            LogUtils.fatalWithTag("XWebJsBridge", "H5判断文件存在失败，json参数错误");
            return;
        }

        // A blank path means getDownloadPath does not handle this request type; the method then
        // returns without calling the callback, so the page gets no answer.
        String path = WebHelper.getDownloadPath(activity, request);
        if (StringUtils.isBlank(path)) {
            LogUtils.fatalWithTag("XWebJsBridge", "不支持" + request.getType() + "类型的验证存在方式");
            return;
        }

        // Existence is judged by length alone, so an empty file reports exist false with totalSize
        // 0.
        long totalSize = FileUtils.getFileLength(path);
        // The reply is the request's own data object with exist and totalSize added, so any fields
        // the page put in data come back to its callback.
        JSONObject result = request.getData();
        result.put("exist", totalSize != 0);
        result.put("totalSize", totalSize);
        activity.callJsFunction(request.getCallback(), new String[]{result.toJSONString()});
    }

    /**
     * H5打开文件
     *
     * {@link DownloadRequest}
     *
     * @param s json字符串
     */
    @JavascriptInterface
    public void nativeDoOpenFile(String s) {
        DownloadRequest request;
        try {
            request = JSONObject.toJavaObject(JSONObject.parseObject(s), DownloadRequest.class);
        } catch (Exception e) {
            LogUtils.fatalWithTag("XWebJsBridge", "H5打开文件失败，json参数错误");
            return;
        }

        String path = WebHelper.getDownloadPath(activity, request);
        if (StringUtils.isBlank(path)) {
            LogUtils.fatalWithTag("XWebJsBridge", "不支持" + request.getType() + "类型的文件打开方式");
            return;
        }

        long totalSize = FileUtils.getFileLength(path);
        // Uses the same zero-length rule as nativeDoFileExist, so an empty file is refused with a
        // toast instead of being opened.
        if (totalSize == 0) {
            DialogUtils.showToast(activity, "文件不存在，无法打开");
            return;
        }

        File file = new File(path);
        FileUtils.openFile(activity, file);
    }

    @JavascriptInterface
    public void setCookieForNative(String url) {
        WebHelper.syncCookies(url);
    }

    @JavascriptInterface
    public void nativeDoBrowserFinish() {
        activity.finish();
    }

    @JavascriptInterface
    public void nativeDoWebViewScreenShot(String fileId, String callback) {
        activity.captureWebViewToFile(fileId, callback);
    }

    @JavascriptInterface
    public void nativeDoUpload(String s) {
        JSONObject jsonObject;
        try {
            jsonObject = JSONObject.parseObject(s);
        } catch (Exception e) {
            LogUtils.fatalWithTag("XWebJsBridge", "H5启动原生上传失败，json参数错误");
            return;
        }

        // The subscriber records the task id, the activity class and this instance's hashCode,
        // which ties the task to the activity that started it. The model is registered before the
        // add broadcast, and that broadcast carries only the task id.
        UploadTaskModel taskModel = UploadTaskHelper.createModel(jsonObject);
        UploadTaskSubscriber subscriber = new UploadTaskSubscriber();
        subscriber.setTaskId(taskModel.getUploadTask().getTaskId());
        subscriber.setActivityClass(activity.getClass());
        subscriber.setAtyClsHashCode(activity.hashCode());
        taskModel.setSubscriber(subscriber);
        UploadTaskHelper.registerModel(taskModel);

        UploadTaskInfo info = new UploadTaskInfo();
        info.setTaskId(taskModel.getUploadTask().getTaskId());
        UploadTaskHelper.broadcastAdd(info);
    }

    @JavascriptInterface
    public void diskcachePut(String k, String v) {
        activity.saveConfig(k, v);
    }

    /**
     * The second argument is passed on as the default value for the key.
     */
    @JavascriptInterface
    public void diskcacheGet(String k, String d) {
        activity.callJsWithDefault(k, d);
    }

    @JavascriptInterface
    public void memcachePut(String k, String v) {
        activity.cacheBrowserPage(k, v);
    }

    /**
     * The stored value goes to the page function named by callback rather than being returned,
     * because these bridge methods are void.
     */
    @JavascriptInterface
    public void memcacheGet(String key, String callback) {
        activity.callJsWithStoredResult(key, callback);
    }

    /**
     * s names the page function, which is called with the app version name as its only argument.
     */
    @JavascriptInterface
    public void packageInfo(String s) {
        String version = AppUtils.getAppVersionName();
        activity.callJsFunction(s, new String[]{version});
    }

    /**
     * 强制更新
     *
     * @param version 版本号
     */
    @JavascriptInterface
    public void forceUpdate(String version) {
        activity.onJsCall(version);
    }

    /**
     * 二维码扫描
     */
    @JavascriptInterface
    public void qRCodeCapture(String s) {
        activity.scanQrCode(s);
    }

    /**
     * 返回：参数为数字时按步数返回，否则返回指定URL
     */
    @JavascriptInterface
    public void historyBack(String s) {
        // A numeric argument such as "-2" is taken as a step count. Any other text, including an
        // empty string, fails parseInt and is treated as a URL to go back to.
        int step;
        try {
            step = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            activity.goBackToUrl(s);
            return;
        }
        activity.historyBack(step);
    }

    @JavascriptInterface
    public void nativeDoEventListener(String s) {
        activity.handleSettingPress(s);
    }

    /**
     * 选择文件(H5界面)
     *
     * @param s json字符串，需包含fileType
     */
    @JavascriptInterface
    public void nativeDoChooseFile(final String s) {
        JSONObject jsonObject;
        // A blank argument becomes an empty object, which then fails the fileType check and is
        // only logged.
        if (StringUtils.isBlank(s)) {
            jsonObject = new JSONObject();
        } else {
            jsonObject = JSONObject.parseObject(s);
        }

        if (StringUtils.isBlank(jsonObject.getString("fileType"))) {
            LogUtils.v("XWebJsBridge", "nativeDoChooseFile.fileType is null,event failed");
        } else {
            // The request is stored on the activity as pending rather than acted on here.
            activity.setPendingRequest(jsonObject);
        }
    }

    /**
     * 注册事件监听
     *
     * @param s json字符串，需包含type
     */
    @JavascriptInterface
    public void registNativeDoEventReceiver(String s) {
        JSONObject jsonObject;
        // A blank argument becomes an empty object, so it fails the type check and no callback is
        // registered.
        if (StringUtils.isBlank(s)) {
            jsonObject = new JSONObject();
        } else {
            jsonObject = JSONObject.parseObject(s);
        }

        if (StringUtils.isBlank(jsonObject.getString("type"))) {
            LogUtils.v("XWebJsBridge", "nativeDoEventListener.type is null,event failed");
        } else {
            activity.registerCallback(jsonObject);
        }
    }

    /**
     * 设置标题栏是否可见
     */
    @JavascriptInterface
    public void settingSetShow(boolean value) {
        activity.setTitleBarVisible(value);
    }

    /**
     * 标题栏内容
     */
    @JavascriptInterface
    public void settingSetText(String name, String textcolor, int size) {
        activity.setTitleBarText(name, textcolor, size);
    }

    /**
     * 标题栏
     *
     * @param color 背景色
     */
    @JavascriptInterface
    public void settingSetBG(String color) {
        activity.setSettingBackground(color);
    }

    /**
     * 设置导航中标题的显示与否
     *
     * @param name      标题名称
     * @param textcolor 标题颜色
     * @param size      标题字体大小
     */
    @JavascriptInterface
    public void titleSetText(String name, String textcolor, int size) {
        activity.registerHistoryItem(name, textcolor, size);
    }

    /**
     * 设置导航中首页的显示与否
     */
    @JavascriptInterface
    public void homeSetText(String text, String textColor, int size) {
        activity.updateTitleBar(text, textColor, size);
    }

    /**
     * 设置导航中icon的显示与否
     */
    @JavascriptInterface
    public void homeSetIcon(final boolean show) {
        // Title bar views may only be changed on the UI thread, so the change is posted there.
        // false uses GONE, so the icon also gives up its layout space.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getTitleBar().setBackIconVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 设置导航中Logo的显示与否
     */
    @JavascriptInterface
    public void homeSetLogo(final boolean show) {
        // Posted to the UI thread for the same reason as homeSetIcon.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getTitleBar().setBackLogoVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * H5提供的加密接口(目前只处理base64类型，内容按base64编码)
     *
     * @param type     加密的类型
     * @param source   要处理的内容
     * @param callback 回调方法
     */
    @JavascriptInterface
    public void encryption(String type, String source, String callback) {
        // endsWith accepts any type that ends in base64. Other types, and a null type, get no
        // callback at all.
        if (StringUtils.endsWith(type, "base64")) {
            String result;
            try {
                // NO_WRAP keeps the output on one line, so no line breaks end up in the script
                // string. UTF-8 is always supported in Java, but if getBytes did fail, the page
                // would get ('', false).
                result = Base64.encodeToString(source.getBytes("UTF-8"), Base64.NO_WRAP);
            } catch (UnsupportedEncodingException e) {
                loadOnUiThread("javascript:" + callback + "('', false)");
                return;
            }

            // 结果作为JS字符串字面量转义后传入，避免内容破坏或注入脚本
            loadOnUiThread("javascript:" + callback + "(" + JSON.toJSONString(result) + ", true)");
        }
    }

    /**
     * 解密方法(目前只实现base64的解密)
     *
     * @param type     解密的类型
     * @param source   要解密的原文
     * @param callback 回调方法
     */
    @JavascriptInterface
    public void decryption(String type, String source, String callback) {
        if (StringUtils.endsWith(type, "base64")) {
            String result;
            try {
                // Base64.DEFAULT accepts line-wrapped input. The decoded bytes become a String
                // through the platform default charset.
                result = new String(Base64.decode(source.getBytes("UTF-8"), Base64.DEFAULT));
            } catch (UnsupportedEncodingException e) {
                loadOnUiThread("javascript:" + callback + "('', false)");
                return;
            }

            // 结果作为JS字符串字面量转义后传入，避免内容破坏或注入脚本
            loadOnUiThread("javascript:" + callback + "(" + JSON.toJSONString(result) + ", true)");
        }
    }

    /**
     * 桥接方法运行在WebView自己的线程上，页面加载交给UI线程
     */
    private void loadOnUiThread(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Loading a javascript: URL runs the script in the current page without navigating
                // away from it.
                activity.webView.loadUrl(url);
            }
        });
    }

    /**
     * 文件下载
     *
     * @param s json字符串
     */
    @JavascriptInterface
    public void openDownloadLine(String s) {
        FileSelection file;
        try {
            JSONObject jsonObject = JSONObject.parseObject(s);
            file = JSONObject.toJavaObject(jsonObject, FileSelection.class);
        } catch (Exception e) {
            LogUtils.fatalWithTag("XWebJsBridge", "下载参数解析异常");
            DialogUtils.showToast(activity, "下载文件信息不完整，不能下载");
            return;
        }

        // openType is compared case-insensitively. toBeOpen downloads and then opens the file,
        // onlyDownload only downloads it, and anything else, including null, is only logged.
        String openType = file.getOpenType();
        if (StringUtils.equalsIgnoreCase(openType, "toBeOpen")) { //打开给定文件和类型,先下载后打开
            activity.downloadFileToOpen(file);
        } else if (StringUtils.equalsIgnoreCase(openType, "onlyDownload")) { //只是下载不打开
            activity.downloadFile(file);
        } else {
            LogUtils.fatalWithTag("XWebJsBridge", "不支持" + openType + "类型的下载方式");
        }
    }

    /**
     * 给h5预留此js回调，用来打开指定设置中的本地activity
     *
     * @param activityName 设置文件中设置的别名
     */
    @JavascriptInterface
    public void openNativeActivity(String activityName) {
        // Passes no parameters and no target, so no extras are added and the current activity
        // stays open.
        this.openNativeActivity(activityName, null, null);
    }

    /**
     * 给h5预留此js回调，用来打开指定设置中的本地activity
     *
     * @param activityName 设置文件中设置的别名
     * @param param        传的参数为json格式 有跳转界面传递的解析结构{"paramName":"paramValue"}
     * @param target       为"_blank"时打开新界面后关闭本界面
     */
    @JavascriptInterface
    public void openNativeActivity(String activityName, String param, String target) {
        JSONObject jsonObject;
        // A blank param yields an empty object, so the intent carries no extras.
        if (StringUtils.isBlank(param)) {
            jsonObject = new JSONObject();
        } else {
            jsonObject = JSONObject.parseObject(param);
        }

        if (activity != null) {
            Intent intent = new Intent();
            Class cls;
            // The alias is mapped to a fully qualified class name through WebappConfig. If that
            // class cannot be loaded, a toast is shown and nothing is started.
            String className = WebappConfig.getProperty(activityName);
            try {
                cls = Class.forName(className);
            } catch (ClassNotFoundException e) {
                LogUtils.logException("XWebJsBridge", e);
                DialogUtils.showToast(activity, "无法打开资源");
                return;
            }

            intent.setClass(activity, cls);

            // Every value is put as a String extra through getString, so {"id":5} arrives as extra
            // "id" with the value "5", not an int.
            for (String key : jsonObject.keySet()) {
                intent.putExtra(key, jsonObject.getString(key));
            }

            activity.startActivity(intent);
            // A target of _blank, in any case, finishes this activity after starting the new one,
            // so the new screen replaces it.
            if (StringUtils.equalsIgnoreCase("_blank", target)) {
                activity.finish();
            }
        }
    }

    /**
     * 给h5预留此js回调，用来直接激活拍照
     */
    @JavascriptInterface
    public void shootPicture(WebView webView) {
        // Starts photo capture through the activity whenever one is set.
        if (activity != null) {
            activity.takePhoto();
        }
    }

    @JavascriptInterface
    public void openAssetsHtmlFile(final String dir, final String params) {
        // dir is an alias looked up in WebappConfig, and the address it maps to is loaded in this
        // WebView on the UI thread.
        loadOnUiThread(WebappConfig.getProperty(dir));
    }

    /**
     * h5共同提供
     *
     * @param duration "long"表示显示长时间提示，非"long"则显示短时间提示
     */
    @JavascriptInterface
    public void showNativeToast(String text, String duration) {
        // A numeric duration such as "3000" parses and falls through to the plain showToast. A
        // non-numeric one picks 1 for "long" in any case and 0 otherwise; these are the values of
        // Android's Toast.LENGTH_LONG and LENGTH_SHORT.
        try {
            Integer.parseInt(duration);
        } catch (NumberFormatException e) {
            int toastLength = StringUtils.equalsIgnoreCase("long", duration) ? 1 : 0;
            DialogUtils.showToastWithDuration(activity, text, toastLength);
            return;
        }
        DialogUtils.showToast(activity, text);
    }

    /**
     * 自定义回调
     */
    public static class CallbackScripts {
        /**
         * Each template is read from WebappConfig and formatted when an instance is built, using
         * the JavaCallJS value and an event name; for example, customBackClick gets "backPress".
         * The shoot and QR templates get an empty name. fileChoose and the remove-listener
         * template are kept unformatted because their arguments change with each call.
         */
        private String shootCallBack = String.format(WebappConfig.getProperty("shootCallBackDefault"),
                WebappConfig.getProperty("JavaCallJS"), "");
        private String qrCodeCallBack = String.format(WebappConfig.getProperty("qRCodeCallBackDefault"),
                WebappConfig.getProperty("JavaCallJS"), "");
        private String customBackClick = String.format(WebappConfig.getProperty("customBackClick"),
                WebappConfig.getProperty("JavaCallJS"), "backPress");
        private String customSettingClick = String.format(WebappConfig.getProperty("customSettingClick"),
                WebappConfig.getProperty("JavaCallJS"), "settingPress");
        private String htmlOnResume = String.format(WebappConfig.getProperty("htmlOnResume"),
                WebappConfig.getProperty("JavaCallJS"), "htmlResume");
        private String htmlOnStop = String.format(WebappConfig.getProperty("htmlOnStop"),
                WebappConfig.getProperty("JavaCallJS"), "htmlStop");
        private String fileChoose = WebappConfig.getProperty("fileChoose");
        private String htmlRemoveEventListener = WebappConfig.getProperty("htmlRemoveEventLisenter");

        public String getQrCodeCallBack() {
            return qrCodeCallBack;
        }

        /**
         * Lets callers replace the formatted QR callback script with their own.
         */
        public void setQrCodeCallBack(String qrCodeCallBack) {
            this.qrCodeCallBack = qrCodeCallBack;
        }

        public String getCustomBackClick() {
            return customBackClick;
        }

        public String getCustomSettingClick() {
            return customSettingClick;
        }

        public String getHtmlOnResume() {
            return htmlOnResume;
        }

        public String getHtmlOnStop() {
            return htmlOnStop;
        }

        /**
         * Fills the stored template with JavaCallJS, the listener type and the page callback, in
         * that order.
         */
        public String buildRemoveEventListener(String removeType, String removeCallback) {
            return String.format(htmlRemoveEventListener, WebappConfig.getProperty("JavaCallJS"),
                    removeType, removeCallback);
        }

        /**
         * Fills the template with JavaCallJS, the fixed name fileChoose and then data, in that
         * order.
         */
        public String buildFileChoose(Object data) {
            return String.format(fileChoose, WebappConfig.getProperty("JavaCallJS"), "fileChoose", data);
        }
    }
}
