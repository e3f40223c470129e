/*
 * Native functions for H5 pages, called on a WebView background thread, so most of them pack their
 * arguments into a Bundle and post a numbered message to the activity's handler, and the file
 * methods hand their work to the UI thread. uploadFile shows a progress dialog, then posts a
 * multipart request from a new thread, reporting percentages as message 6 and the outcome through
 * a JS callback run via message 1. refAppCallback is shared state: showRefApp sets it, hideRefApp
 * clears it and refresh calls it.
 */
package com.zennotec.mobileplatform.basic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.zennotec.mobileplatform.download.FileDownloader;
import com.zennotec.mobileplatform.download.TempFileDownloader;
import com.zennotec.mobileplatform.storage.CacheStore;
import com.zennotec.mobileplatform.storage.FileUploadBody;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * H5通过"jCoCallJSBridge"调用的本地功能：关联应用、缩放、提示、文件下载查看与上传。
 * 界面操作都以消息交给WebMainActivity的handler：1 执行js，2 显示关联应用，3 隐藏关联应用，
 * 4 缩放设置，5 提示信息，6 上传进度，7 查看文件后需回传结果。
 */
public class UploadJsBridge {

	private static final String TAG = UploadJsBridge.class.getSimpleName();

	/**
	 * 上传进度对话框，由消息6更新，进度到100时关闭
	 */
	public static ProgressDialog progressDialog;

	private Activity activity;
	private Handler handler;

	/**
	 * 点击关联应用时调用的js函数
	 */
	private String refAppCallback;

	public UploadJsBridge(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * Obtaining the message from the handler ties it to that handler; null data, as for messages 3
	 * and 7, leaves it without a Bundle.
	 */
	private void sendMessage(int what, Bundle data) {
		Message msg = handler.obtainMessage(what);
		if (data != null) {
			msg.setData(data);
		}
		handler.sendMessage(msg);
	}

	private void evaluateJs(String js) {
		Bundle bundle = new Bundle();
		bundle.putString("js", js);
		sendMessage(1, bundle);
	}

	/**
	 * 把结果以json对象传给js回调函数callbackId
	 */
	public void sendResult(String callbackId, Map<String, Object> params) {
		// Builds a call expression from the id and the JSON, e.g. cb and {success:true} give
		// cb({"success":true}); the id is inserted as is.
		evaluateJs(callbackId + "(" + JSON.toJSONString(params) + ")");
	}

	/**
	 * 查看的文件没有修改
	 */
	public void sendNoChange(String callbackId, Map<String, Object> params) {
		// Adds the flag to the caller's own map before sending it.
		params.put("noChange", true);
		sendResult(callbackId, params);
	}

	/**
	 * 点击关联应用：调用页面在showRefApp时登记的js函数
	 */
	public void refresh(String data) {
		// Does nothing unless showRefApp has stored a callback and hideRefApp has not cleared it
		// since.
		if (refAppCallback != null) {
			// JSON.toJSONString turns the text into a quoted JS string literal, e.g. abc becomes
			// "abc".
			evaluateJs(refAppCallback + "(" + JSON.toJSONString(data) + ")");
		}
	}

	/**
	 * 显示关联应用
	 *
	 * @param icoType 0：只显示文字；1：显示icoUrl的图标；其它：默认图标
	 * @param callback 点击时调用的js函数
	 */
	@JavascriptInterface
	public void showRefApp(String title, String icoUrl, int icoType, String callback) {
		refAppCallback = callback;
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("icoUrl", icoUrl);
		bundle.putInt("icoType", icoType);
		sendMessage(2, bundle);
	}

	/**
	 * 隐藏关联应用
	 */
	@JavascriptInterface
	public void hideRefApp() {
		refAppCallback = null;
		sendMessage(3, null);
	}

	/**
	 * 页面是否可缩放
	 */
	@JavascriptInterface
	public void setZoomEnable(boolean isEnable) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isEnable", isEnable);
		sendMessage(4, bundle);
	}

	@JavascriptInterface
	public void showToast(String text) {
		Bundle bundle = new Bundle();
		bundle.putString("text", text);
		sendMessage(5, bundle);
	}

	/**
	 * 下载并打开文件；回到页面时，文件修改过则把localId传给callbackId，否则传noChange
	 */
	@JavascriptInterface
	public void openFile(final String url, final String callbackId) {
		// Hands the downloader to the UI thread, because this method runs on a WebView thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new FileDownloader(activity, url, callbackId).start2();
			}
		});
	}

	/**
	 * 同openFile，但回到页面时无论是否修改都把localId传给callbackId
	 */
	@JavascriptInterface
	public void openFileForResult(String url, String callbackId) {
		// Message 7 is posted before the download starts, then the same path as openFile is taken.
		sendMessage(7, null);
		openFile(url, callbackId);
	}

	/**
	 * 下载到临时目录并打开，只供查看
	 */
	@JavascriptInterface
	public void previewFile(final String url) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new TempFileDownloader(activity, url).start3();
			}
		});
	}

	/**
	 * 把localId对应的本地文件上传到uploadUrl（表单字段file），结果传给callbackId：
	 * {localId, success, response}
	 */
	@JavascriptInterface
	public void uploadFile(final String localId, final String uploadUrl, final String callbackId) {
		String path = CacheStore.getInstance().getPath(localId);
		// A missing id or a deleted file ends with a toast and no callback, so the page gets no
		// result.
		if (path == null || !new File(path).exists()) {
			showToast("文件不存在");
			return;
		}
		final File file = new File(path);
		activity.runOnUiThread(new Runnable() {
			@SuppressLint("InlinedApi")
			@Override
			public void run() {
				// Kept in the static field so the handler can move it on message 6 and close it at
				// 100.
				progressDialog = new ProgressDialog(activity, AlertDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle("上传中");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMax(100);
				progressDialog.setProgress(0);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		});
		new Thread() {
			public void run() {
				upload(localId, file, uploadUrl, callbackId);
			}
		}.start();
	}

	private void publishProgress(int progress) {
		Bundle bundle = new Bundle();
		bundle.putInt("progress", progress);
		sendMessage(6, bundle);
	}

	private void upload(String localId, File file, String uploadUrl, String callbackId) {
		// One-element arrays let the anonymous listener update these counters, since captured
		// locals must be effectively final.
		final long[] uploaded = {0};
		final int[] lastPercent = {0};
		MultipartBody body = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				.addFormDataPart("file", file.getName(), FileUploadBody.createRequestBody(
						MediaType.parse("application/octet-stream"), file,
						new FileUploadBody.ProgressListener() {
							@Override
							public void onProgress(long totalBytes, long bytesRead, boolean done) {
								// bytesRead是本次写出的字节数
								uploaded[0] += bytesRead;
								// Example: 250 of 1000 bytes gives 25; a total of zero or less
								// counts as 100.
								int percent = totalBytes > 0 ? (int) (uploaded[0] * 100 / totalBytes) : 100;
								// Only new values below 100 are posted, so the dialog stays open
								// until the final publishProgress(100) after the response.
								if (percent != lastPercent[0] && percent < 100) {
									lastPercent[0] = percent;
									publishProgress(percent);
								}
							}
						}))
				.build();
		Request.Builder builder = new Request.Builder().url(uploadUrl).post(body);
		String cookie = CookieManager.getInstance().getCookie(uploadUrl);
		if (cookie != null) {
			builder.addHeader("Cookie", cookie);
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("localId", localId);
		Response response = null;
		try {
			response = new OkHttpClient().newCall(builder.build()).execute();
			// A non-2xx reply is not an exception: success is false but the body is still
			// returned.
			params.put("success", response.isSuccessful());
			params.put("response", response.body() == null ? "" : response.body().string());
		} catch (Exception e) {
			Log.e(TAG, "上传文件出错", e);
			params.put("success", false);
			showToast("上传失败");
		} finally {
			if (response != null) {
				response.close();
			}
		}
		// 进度100时关闭对话框
		publishProgress(100);
		// Reached after a success and after a caught failure alike, once the dialog has been sent
		// 100.
		sendResult(callbackId, params);
	}
}
