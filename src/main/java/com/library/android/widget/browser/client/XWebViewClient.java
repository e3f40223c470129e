/*
 * Bounds each page load with a timeout, blocks listed ad URLs, and serves configured URL matches
 * from bundled assets. onPageStarted arms a delayed TimeoutTask on a Handler, and onPageFinished
 * disarms it. If the task fires first, it calls the four-argument onReceivedError, which stores
 * the failing URL on the activity and opens the error activity for a result. Both
 * shouldInterceptRequest overloads funnel into the string version, which checks the scheme, then
 * the AdBlockChecker list, then the WebappConfig table, and otherwise falls back to default
 * WebView loading.
 */
package com.library.android.widget.browser.client;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.library.android.widget.browser.XWebViewActivity;
import com.library.android.widget.browser.util.AdBlockChecker;
import com.library.android.widget.browser.util.WebHelper;
import com.library.android.widget.browser.util.WebappConfig;
import com.library.android.widget.error.activity.ErrorActivity;
import com.library.android.widget.log.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * 自定义WebViewClient
 */
public class XWebViewClient extends WebViewClient {

    protected XWebViewActivity activity;
    /**
     * Delay before a started page counts as failed: 15 * 1000 = 15000 ms.
     */
    private int timeoutMillis=15 * 1000;
    /**
     * Read only by the TimeoutTask constructor; while it is null, the task makes its own Handler.
     */
    private Handler handler=null;
    private TimeoutTask timeoutTask=null;

    public XWebViewClient(XWebViewActivity activity){
        this.activity = activity;
        // Built here, so its Handler binds to the Looper of the thread constructing this client,
        // and that thread must have a Looper.
        this.timeoutTask = new TimeoutTask();
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        super.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Each start posts another delayed run, but one cancel in onPageFinished removes every
        // pending post of this runnable.
        timeoutTask.start();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        timeoutTask.cancel();
        super.onPageFinished(view, url);

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // For a timeout, failingUrl is the WebView's current URL as passed by TimeoutTask.run.
        activity.setBaseUrl(failingUrl);
        Intent intent = new Intent();
        intent.setClass(activity, ErrorActivity.class);
        intent.putExtra("url","file:///android_asset/webapps/views/error/error.html");
        // Request code 100 identifies this launch when the error activity returns its result to
        // the activity.
        activity.startActivityForResult(intent,100);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // The framework's default here forwards main-frame errors to the four-argument overload
        // above, so those still reach the error page.
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = null;
        // URLs without a scheme, such as relative paths, skip ad and asset checks and load
        // normally.
        if(StringUtils.isBlank(Uri.parse(url).getScheme())){
            LogUtils.verboseWithTag("XWebViewClient","WebResourceResponse的路径非法，所以设置WebResourceResponse预加载不成功");
            response =  super.shouldInterceptRequest(view, url);
        } else if(AdBlockChecker.isAdUrl(view.getContext(), url.toLowerCase())){
            // A response with no MIME type, encoding or data makes the request load nothing.
            response = new WebResourceResponse(null, null, null);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // 配置中匹配到的url替换为assets中的本地资源
            try {
                Properties properties = WebappConfig.getProperties();
                Set<Object> keys = properties.keySet();
                // Properties iterates in hash order rather than file order, so if several keys
                // occur in the URL, whichever comes first here wins.
                for (Object obj : keys) {
                    String key = obj.toString();
                    if (StringUtils.contains(url, key)) {
                        InputStream assetsInput = activity.getAssets().open(WebappConfig.getProperty(key));
                        String mimeType = WebHelper.getMimeType(url);
                        return new WebResourceResponse(mimeType,"UTF-8",assetsInput);
                    } else {
                        // Runs for each non-matching key, so if nothing matches, the result is the
                        // default response.
                        response = super.shouldInterceptRequest(view, url);
                    }
                }
            } catch (IOException e) {
                // A missing or unreadable asset falls back to normal network loading for that URL.
                response =  super.shouldInterceptRequest(view, url);
                LogUtils.logException("替换本地资源加载",e);
            }
        } else {
            response =  super.shouldInterceptRequest(view, url);
        }
        // Stays null when the table has no keys, which lets the WebView load the URL itself.
        return response;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Only the URL is passed on, so newer API levels use the same string-based checks.
        return shouldInterceptRequest(view, request.getUrl().toString());
    }

    /**
     * Delayed runnable that turns a load lasting past timeoutMillis into an error with the
     * description "超时".
     */
    private class TimeoutTask implements Runnable {
        private Handler handler=null;

        public TimeoutTask() {
            // The outer handler is still null at this point, so a new Handler for the current
            // thread's Looper is created.
            handler = XWebViewClient.this.handler == null ? new Handler() : XWebViewClient.this.handler;
        }

        @Override
        public void run() {
            try {
                // Prepares a Looper only if the running thread lacks one, so the error handling
                // can create Looper-bound objects.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                XWebViewClient.this.onReceivedError(XWebViewClient.this.activity.getWebView(), -6, "超时", activity.getWebView().getUrl());
                // Removes any other pending posts, so one timeout opens the error page only once.
                this.cancel();
            } catch (Exception e) {
                // Failures while reporting the timeout are only logged, and the page stays as it
                // is.
                LogUtils.logException("XWebViewClient",e);
            }
        }

        public void start() {
            LogUtils.errorWithTag("startTOT","最大超时时间是：" +timeoutMillis);
            handler.postDelayed(this, timeoutMillis);
        }

        public void cancel() {
            LogUtils.errorWithTag("stopTOT","stopTimeoutThread，停止");
            handler.removeCallbacks(this);
        }
    }
}
