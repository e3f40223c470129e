/*
 * Downloads a URL into FileHelper.downloadDir on a worker thread started by start2, while a
 * cancellable dialog shows percent progress. The worker reaches the UI only through handler
 * messages: what 1 updates progress, and what 2 shows a message and closes the dialog. A complete
 * file is registered in CacheStore and opened with an intent on the main thread. The UI thread and
 * the worker share only the volatile cancelled flag.
 */
package com.zennotec.mobileplatform.download;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.zennotec.android.commons.io.StreamUtils;
import com.zennotec.mobileplatform.storage.CacheStore;
import com.zennotec.mobileplatform.storage.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownloader {

	private final String tag = getClass().getSimpleName();
	Context context;
	ProgressDialog progressDialog;
	/**
	 * Written by the dialog's cancel button on the UI thread and read by the worker after each
	 * read; volatile so the worker sees the change.
	 */
	volatile boolean cancelled = false;
	private String url = null;
	private String fileKey = null;
	/**
	 * Bound to the looper of the thread that constructs this object. Case 1 dereferences
	 * progressDialog, so progress may only be published after showProgressDialog has run, as
	 * start2 arranges.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				String message = msg.getData().getString("message");
				showMessage(message);
				break;
			case 1:
				int progress = msg.getData().getInt("progress");
				progressDialog.setProgress(progress);
				progressDialog.setTitle("数据加载中(" + progress + "%)");
				break;
			default:
				break;
			}
		}

	};

	public FileDownloader(Context context, String url, String fileKey) {
		this.context = context;
		this.url = url;
		this.fileKey = fileKey;
	}

	public void start2() {
		showProgressDialog();
		new Thread() {
			public void run() {
				download();
			}
		}.start();
	}

	@SuppressLint("InlinedApi")
	private void showProgressDialog() {
		progressDialog = new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
		progressDialog.setProgress(0);
		progressDialog.setTitle("数据加载中...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.setCanceledOnTouchOutside(false);
		// Only raises the flag; the worker stops at its next read and posts the interruption
		// message.
		progressDialog.setButton(DialogInterface.BUTTON1, "取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancelled = true;
			}
		});
		progressDialog.show();
	}

	/**
	 * 推送进度消息
	 */
	private void publishProgress(int progress) {
		Message msg = new Message();
		msg.what = 1;
		Bundle bundle = new Bundle();
		bundle.putInt("progress", progress);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * 显示信息
	 */
	private void postMessage(String message) {
		Message msg = new Message();
		msg.what = 2;
		Bundle bundle = new Bundle();
		bundle.putString("message", message);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * Any exception, including a non-numeric Content-Length or a file name rejected by
	 * resolveInDir, ends in the generic network error message, and the finally block shuts the
	 * client down on every path.
	 */
	public void download() {
		HttpClient client = new DefaultHttpClient();
		try {
			HttpGet get = new HttpGet(url);
			String cookie = CookieManager.getInstance().getCookie(url);
			if (cookie != null) {
				get.addHeader("cookie", cookie);
			}
			HttpResponse resp = client.execute(get);
			Header lengthHeader = resp.getFirstHeader("Content-Length");
			String filesize = lengthHeader != null ? lengthHeader.getValue() : null;
			int status = resp.getStatusLine().getStatusCode();
			// Needs a 2xx status and a non-blank Content-Length, since the length is the total
			// used both for percentages and for the completeness check.
			if (status >= 200 && status < 300 && !StringUtils.isBlank(filesize)) {
				long fileSize = Long.valueOf(filesize);
				File dir = new File(FileHelper.downloadDir);
				dir.mkdirs();
				Header contentDis = resp.getFirstHeader("content-disposition");
				String filename = "";
				if (contentDis == null) {
					int index = url.lastIndexOf('/');
					if (index >= 0) {
						filename = url.substring(index, url.length());
					}
				} else {
					HeaderElement[] elements = contentDis.getElements();
					// For attachment; filename="a.pdf" the first element's filename parameter
					// yields a.pdf; without that parameter the whole header value becomes the
					// name.
					NameValuePair param = elements.length > 0 ? elements[0].getParameterByName("filename") : null;
					String responseFileName = param != null ? param.getValue() : contentDis.getValue();
					// 响应头按ISO8859-1读取，重新以UTF-8解码
					filename = new String(responseFileName.getBytes("ISO8859-1"), "UTF-8");
				}
				final File target = resolveInDir(dir, filename);
				InputStream netInput = resp.getEntity().getContent();
				FileOutputStream output = new FileOutputStream(target);
				byte[] buffer = new byte[1024];
				int count = 0;
				long len = 0;
				int percent = 0;
				int prePercent = 0;
				try {
					while ((count = netInput.read(buffer)) != -1) {
						if (cancelled) {
							postMessage("数据加载已中断！");
							break;
						}
						output.write(buffer, 0, count);
						len += count;
						// Reads may return fewer than 1024 bytes; with fileSize 2048 a full first
						// read gives len 1024 and percent 50, and a message is sent only when the
						// integer percent changes.
						percent = (int) (len * 100 / fileSize);
						if (prePercent != percent) {
							prePercent = percent;
							publishProgress(percent);
						}

					}
				} finally {
					StreamUtils.closeQuietly(output);
					StreamUtils.closeQuietly(netInput);
				}
				// A cancelled or short transfer leaves len below fileSize, so the partial file is
				// neither cached nor opened.
				if (len == fileSize) {
					// A fresh UUID ties together the path, the modification time and the caller's
					// fileKey in CacheStore.
					String cacheKey = UUID.randomUUID().toString();
					CacheStore.getInstance().putPath(cacheKey, target.getAbsolutePath());
					CacheStore.getInstance().putModifiedTime(cacheKey, target.lastModified());
					CacheStore.getInstance().putCallback(cacheKey, fileKey);
					target.deleteOnExit();
					// If startActivity throws, postMessage still routes the error toast through
					// the handler.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							try {
								context.startActivity(FileHelper.createOpenIntent(target, false));
							} catch (Exception e) {
								Log.e(tag, "没有能打开的应用程序");
								postMessage("打开文件出错，请安装相应软件。");
							}
						}
					});
				}
				// Sent whenever this branch finishes without an exception; a blank message shows
				// no toast but still closes the dialog, including after an interruption message.
				postMessage("");
			} else {
				postMessage("网络异常");
			}
		} catch (Exception e) {
			Log.e(tag, "下载文件出错", e);
			postMessage("网络异常");
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Rejects names whose canonical path leaves dir, such as ../x; the trailing separator stops
	 * dir /data/dl from accepting /data/dl2/x.
	 */
	private static File resolveInDir(File dir, String name) throws IOException {
		File target = new File(dir, name);
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		if (!target.getCanonicalPath().startsWith(base)) {
			throw new IOException("Invalid file name: " + name);
		}
		return target;
	}

	/**
	 * Runs on the handler's thread; the toast depends on the isNotBlank check, but the dialog is
	 * cancelled whatever the text.
	 */
	public void showMessage(String msg) {
		if (StringUtils.isNotBlank(msg))
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.cancel();
	}

}
