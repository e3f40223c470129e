/*
 * Base handler for text responses, which it parses into fastjson JSONObjects before handing them
 * to the subclass's onJsonSuccess or onJsonFailure. If parsing throws, a substitute object holding
 * statusCode, responseText and a parseJson marker is passed instead. When timeoutEnabled is true
 * at start, a TimeoutTask is posted for 20 seconds. If the task runs, it cancels the RequestHandle
 * that AsyncHttpHelper supplied through setResponse, and onFinish removes the task. The class also
 * tracks a per-second speed and offers empty hooks for start, progress, cancel and finish.
 */
package com.library.android.widget.forward.http.asynchttp;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;

import com.alibaba.fastjson.JSONObject;
import com.library.android.widget.basic.activity.ActivityStack;
import com.library.android.widget.log.LogUtils;
import com.library.android.widget.uri.DialogUtils;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * http请求返回处理
 */
public abstract class JsonResponseHandler extends TextHttpResponseHandler implements
        JsonResponseCallback {
    protected String tag = "BaseHandler";
    protected String message = "Send http request.";
    private RequestHandle response;
    private float speed = 0;
    private long lastTimestamp = 0;
    private int lastBytes = 0;

    protected ProgressDialog progressDialog;
    protected boolean showProgress = false;

    private Handler handler = null;
    protected boolean timeoutEnabled = false;
    /**
     * schedule overwrites this with 20000 ms on every call, so the delay is always 20 s.
     */
    private int timeout = 20000;
    private TimeoutTask timeoutTask = null;

    public JsonResponseHandler() {
        tag = this.getClass().getSimpleName();
        if (tag.length() > 10) {
            tag = new StringBuffer().append(tag.substring(0, 10)).append("...")
                    .append(":").append("JHRH").toString();
        } else {
            tag = new StringBuffer().append(tag).append(":").append("JHRH")
                    .toString();
        }

        LogUtils.errorWithTag(tag, message);
        // Built in the constructor, so the Handler belongs to the thread that constructs this
        // response handler.
        timeoutTask = new TimeoutTask(this);
    }

    private class TimeoutTask implements Runnable {
        private JsonResponseCallback callback = null;
        private Handler handler = null;

        public TimeoutTask(JsonResponseCallback callback) {
            // The outer handler field is never assigned, so a new Handler is created. new
            // Handler() needs a Looper on the current thread, so this class must be constructed on
            // a Looper thread such as the UI thread.
            this.handler = (JsonResponseHandler.this.handler == null) ? (new Handler())
                    : JsonResponseHandler.this.handler;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // Prepares a Looper if the running thread has none, before cancelling.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                // Cancels through the stored RequestHandle. If setResponse was never called, the
                // resulting exception is caught and logged inside cancelRequest.
                cancelRequest(true);
                cancelTimeout();
            } catch (Exception e) {
                LogUtils.logException(tag, e);
            }

        }

        public void schedule() {
            // Resets timeout to 20000 ms on each call, whatever the field held before.
            timeout = 20 * 1000;// 以毫秒为单位
            LogUtils.errorWithTag("设置最大超时", "最大超时时间是：" + timeout);
            handler.postDelayed(this, timeout);
        }

        public void cancelTimeout() {
            LogUtils.errorWithTag("设置最大超时", timeout +
                    "秒过去了，Socket超时了");
            handler.removeCallbacks(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (showProgress) {
            progressDialog = DialogUtils.showLoadingDialog(ActivityStack.peekActivity());
        }
        // Checked only at start, so setTimeoutEnabled must be called before the request is sent.
        if (isTimeoutEnabled())
            timeoutTask.schedule();
        onRequestStart();
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);
        long newTimestamp = (new Date()).getTime() / 1000; // 当前时间（秒）
        // lastBytes moves only when a second has passed, so each speed covers all bytes since the
        // last measurement. Example: 1000 bytes at second 50 and 4000 at second 52 gives
        // (4000-1000)/2 = 1500 bytes/s.
        if (newTimestamp - this.lastTimestamp > 0) {
            this.setSpeed((bytesWritten - lastBytes) * 1.0f
                    / (newTimestamp - this.lastTimestamp));
            lastBytes = (int) bytesWritten;
            this.lastTimestamp = newTimestamp;
        }
        onProgress((int) bytesWritten, (int) totalSize);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String data,
                             Throwable throwable) {
        AsyncHttpHelper.resetTimeout();
        JSONObject jsonObj = null;
        Map<String, Object> responseInfo = new HashMap<String, Object>();
        responseInfo.put("statusCode", statusCode);
        responseInfo.put("responseText", data);
        try {
            // fastjson throws on malformed text, and the fallback object from responseInfo is
            // passed on instead. A null or empty body may parse to null without throwing.
            jsonObj = JSONObject.parseObject(data);
        } catch (Exception e) {
            responseInfo.put("parseJson", "转json异常");
            jsonObj = new JSONObject(responseInfo);

        }
        onJsonFailure(statusCode, headers, jsonObj, throwable);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String data) {
        AsyncHttpHelper.resetTimeout();
        JSONObject jsonObj = null;
        Map<String, Object> responseInfo = new HashMap<String, Object>();
        responseInfo.put("statusCode", statusCode);
        responseInfo.put("responseText", data);
        try {
            // Same parsing and fallback as onFailure, so subclasses see the same object shape on
            // both paths.
            jsonObj = JSONObject.parseObject(data);
        } catch (Exception e) {
            responseInfo.put("parseJson", "转json异常");
            jsonObj = new JSONObject(responseInfo);
        }
        onJsonSuccess(statusCode, headers, jsonObj);
    }

    @Override
    public void onCancel() {
        super.onCancel();
        AsyncHttpHelper.resetTimeout();
        LogUtils.errorWithTag(tag, "调用client.cancelAllRequests(),取消所有在发送的http请求!");
        // Speed is reset to 0 so a cancelled request no longer reports a rate.
        setSpeed(0);
        onRequestCancel();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Removing the pending task here stops a timeout from cancelling a request that has
        // already ended.
        if (timeoutEnabled) {
            timeoutTask.cancelTimeout();
        }
        onRequestFinish();
    }

    public void onRequestStart() {

    }

    public void onProgress(int bytesWritten, int bytesTotal) {

    }

    public void onRequestCancel() {

    }

    public void onRequestFinish() {
    }

    public void cancelRequest(boolean interrupt) {
        LogUtils.verboseWithTag(tag, "正在取消本次请求");
        try {
            // If setResponse was never called, e.g. when AsyncHttpHelper.post skipped a
            // placeholder URL, the exception from this call is caught and logged by the general
            // catch.
            response.cancel(interrupt);
        } catch (NetworkOnMainThreadException e) {
            LogUtils.logException(tag, e);
        } catch (Exception e) {
            LogUtils.logException(tag, e);
        }

    }

    /**
     * Set the request handle to allow cancel in the future, in case the request
     * timeout or other reasons.
     */
    public void setResponse(RequestHandle response) {
        this.response = response;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getLastBytes() {
        return lastBytes;
    }

    public boolean isTimeoutEnabled() {
        return timeoutEnabled;
    }

    public void setTimeoutEnabled(boolean timeoutEnabled) {
        this.timeoutEnabled = timeoutEnabled;
    }

}
