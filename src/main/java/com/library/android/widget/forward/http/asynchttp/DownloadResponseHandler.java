/*
 * Base class for file downloads on loopj's FileAsyncHttpResponseHandler: the library writes the
 * body to a file, and this class reports the result through the FileResponseCallback methods that
 * subclasses implement. On success, if a download path is set, the file is copied there and the
 * received file is then deleted. The copy result is reported as onFileSuccess or onFileFailure.
 * Without a path, the file is reported where it is. The class also tracks a per-second speed, can
 * show a loading dialog and update a ProgressBar, and offers empty hooks for start, progress,
 * cancel and finish.
 */
package com.library.android.widget.forward.http.asynchttp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.library.android.widget.basic.activity.ActivityStack;
import com.library.android.widget.file.FileUtils;
import com.library.android.widget.log.LogUtils;
import com.library.android.widget.uri.DialogUtils;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.io.File;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

/**
 * 文件下载处理
 */
public abstract class DownloadResponseHandler extends FileAsyncHttpResponseHandler implements FileResponseCallback {
    protected Context context;
    protected String tag = "BaseHandler";
    private String downloadPath = null;
    private String savedPath = null;
    protected String requestMessage = "Send http request.";
    private RequestHandle response;
    private float speed = 0;
    /**
     * Time in whole seconds since the epoch. It starts at 0, so the first speed is divided by the
     * full epoch seconds and comes out near zero.
     */
    protected long lastTimestamp = 0;
    /**
     * Byte counts are held as int, so they are exact only up to Integer.MAX_VALUE.
     */
    private int lastBytes = 0;
    private int totalBytes = 0;

    protected ProgressDialog progressDialog;
    protected ProgressBar progressBar;
    protected boolean showProgress = false;


    public DownloadResponseHandler(Context context){
        super(context);
        this.context = context;
        tag = this.getClass().getSimpleName();
        // Long class names are cut to 15 characters, e.g. ReportDownloadHandler becomes
        // "ReportDownloadH...:FHRH". An anonymous subclass has an empty simple name and gets
        // ":FHRH".
        if(tag.length() > 15){
            tag = new StringBuffer().append(tag.substring(0, 15)).append("...").append(":").append("FHRH").toString();
        }else{
            tag = new StringBuffer().append(tag).append(":").append("FHRH").toString();
        }
        LogUtils.errorWithTag(tag, requestMessage);
    }
    @Override
    public void onStart() {
        super.onStart();
        if (showProgress) {
            // Needs an activity on ActivityStack. showProgress must be set before the request
            // starts for the dialog to appear.
            progressDialog = DialogUtils.showLoadingDialog(ActivityStack.peekActivity());
        }
        onRequestStart();
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);
        this.totalBytes = (int) totalSize;
        // A new speed is computed only once the whole-second clock has moved. Within the same
        // second only lastBytes is updated, so the next speed counts only the bytes since the last
        // callback. Example: 300000 bytes at second 100, then 400000 in that same second, then
        // 500000 at second 102 gives (500000-400000)/2 = 50000 bytes/s.
        long newTimestamp = (new Date()).getTime() / 1000; //当前时间（秒）
        if(newTimestamp - this.lastTimestamp > 0){
            this.setSpeed((bytesWritten - lastBytes) * 1.0f / (newTimestamp - this.lastTimestamp));
            lastBytes = (int) bytesWritten;
            this.lastTimestamp = newTimestamp;
        }else{
            lastBytes = (int) bytesWritten;
        }
        if (progressBar != null) {
            // Progress is a percentage, e.g. 512 of 2048 bytes sets 25. With a totalSize of 0 the
            // quotient is not finite: Math.round maps NaN to 0 and Infinity to Integer.MAX_VALUE.
            int progressValue = Math.round(bytesWritten * 100.0f / totalSize);
            progressBar.setProgress(progressValue);
        }
        onProgress((int) bytesWritten, (int) totalSize);
    }


    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        AsyncHttpHelper.resetTimeout();
        // trimToEmpty turns a null message into an empty string before logging.
        LogUtils.errorWithTag(tag, StringUtils.trimToEmpty(throwable.getMessage()));
        // The file is passed to FileUtils.deleteRecursively before onFileFailure receives it.
        if (file != null) {
            FileUtils.deleteRecursively(file);
        }

        // 处理下载错误
        onFileFailure(statusCode, headers, throwable, file);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("download_file", file);
        // When a path is set, the copy result chooses the callback. The failure call passes a null
        // Throwable, so onFileFailure implementations must allow null.
        if (downloadPath != null) {
            if(FileUtils.copyFile(file.getPath(), downloadPath)){
                this.setSavedPath(downloadPath);
                //成功
                bundle.putString("download_file_path", downloadPath);
                onFileSuccess(bundle);
            }else{
                //失败
                onFileFailure(statusCode, headers, null, file);
            }
            // Runs after either callback, whether or not the copy worked.
            FileUtils.deleteRecursively(file);
        } else {
            // Without a path, the bundle carries only download_file, and the file is left where
            // the library wrote it.
            onFileSuccess(bundle);
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();
        AsyncHttpHelper.resetTimeout();
        LogUtils.errorWithTag(tag, "调用client.cancelAllRequests(),取消所有在发送的http请求!");
        onRequestCancel();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The dialog is dismissed on finish, which follows success, failure and cancel.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        onRequestFinish();
    }

    public void onRequestStart() {

    }

    public void onProgress(int bytesWritten, int bytesTotal) {

    }

    /**
     * The JSON callbacks are implemented empty so subclasses need to supply only the file
     * callbacks.
     */
    @Override
    public void onJsonFailure(int statusCode, Header[] headers,  JSONObject errorResponse, Throwable e) {

    }

    @Override
    public void onJsonSuccess(int statusCode, Header[] headers, JSONObject response) {

    }

    public void onRequestCancel() {

    }

    public void onRequestFinish() {
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }
    public void setSavedPath(String savedPath) {
        this.savedPath = savedPath;
    }

    /**
     * Set by AsyncHttpHelper after get or post returns.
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

    public int getTotalBytes() {
        return totalBytes;
    }



}
