/*
 * Downloads a URL into FileHelper.tempDir on a worker thread started by start3, with a cancellable
 * percent dialog fed through handler messages. The body is written after a fixed marker into a
 * file whose name ends in _temp. Only a body whose length matches Content-Length is passed to
 * FileHelper.renameTempFile, and the returned file is opened with an intent on the main thread.
 * The UI thread and the worker share only the volatile cancelled flag.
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
import com.zennotec.mobileplatform.storage.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.NameValuePair;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class TempFileDownloader {

	private final String tag = getClass().getSimpleName();
	Context context;
	ProgressDialog progressDialog;
	volatile boolean cancelled = false;
	private String url = null;
	/**
	 * Bound to the constructing thread's looper; progress messages touch progressDialog, so
	 * showProgressDialog must run first, as start3 does.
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

	public TempFileDownloader(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public void start3() {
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
		// Only sets the flag, which the worker checks after each read.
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

	public void download() {
		HttpClient client = new DefaultHttpClient();
		try {
			HttpGet get = new HttpGet(url);
			String cookie = CookieManager.getInstance().getCookie(url);
			if (cookie != null) {
				get.addHeader("cookie", cookie);
			}
			HttpResponse resp = client.execute(get);
			int status = resp.getStatusLine().getStatusCode();
			// Non-2xx responses return early, and the finally block still shuts the client down.
			if (status < 200 || status >= 300) {
				postMessage("网络异常");
				return;
			}
			Header lengthHeader = resp.getFirstHeader("Content-Length");
			String filesize = lengthHeader != null ? lengthHeader.getValue() : null;
			// A blank Content-Length leaves no total to track or verify against, so it is reported
			// as a network error.
			if (!StringUtils.isBlank(filesize)) {
				long fileSize = Long.valueOf(filesize);
				File dir = new File(FileHelper.tempDir);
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
					NameValuePair param = elements.length > 0 ? elements[0].getParameterByName("filename") : null;
					String responseFileName = param != null ? param.getValue() : contentDis.getValue();
					// 响应头按ISO8859-1读取，重新以UTF-8解码
					filename = new String(responseFileName.getBytes("ISO8859-1"), "UTF-8");
				}
				// The suffix is added before the directory check, so resolveInDir validates the
				// exact name that is written.
				String tempFileName = filename + "_temp";
				final File target = resolveInDir(dir, tempFileName);
				InputStream netInput = resp.getEntity().getContent();
				// Opened inside the try so that a failed open still closes netInput; output then
				// stays null, hence the null check.
				FileOutputStream output = null;

				byte[] buffer = new byte[1024];
				int count = 0;
				long len = 0;
				int percent = 0;
				int prePercent = 0;
				try {
					output = new FileOutputStream(target);
					// 文件开头写入标识
					output.write("tusc_cocall".getBytes());
					// len counts only body bytes, not the marker, so it stays comparable with
					// Content-Length; fileSize 4096 after one 1024-byte read gives percent 25.
					while ((count = netInput.read(buffer)) != -1) {
						if (cancelled) {
							postMessage("数据加载已中断！");
							break;
						}
						output.write(buffer, 0, count);
						len += count;
						percent = (int) (len * 100 / fileSize);
						if (prePercent != percent) {
							prePercent = percent;
							publishProgress(percent);
						}
					}
				} finally {
					if (output != null) {
						StreamUtils.closeQuietly(output);
					}
					StreamUtils.closeQuietly(netInput);
				}
				// Registered before the length check, so the temp file is marked for deletion at
				// normal JVM exit whether or not the download finished.
				target.deleteOnExit();
				if (len == fileSize) {
					// Only a complete body is renamed and opened; an interrupted or short one
					// keeps its _temp name.
					final File finalFile = FileHelper.renameTempFile(target, true);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							try {
								context.startActivity(FileHelper.createOpenIntent(finalFile, true));
							} catch (Exception e) {
								Log.e(tag, "没有能打开的应用程序");
								// This runs on the main thread, but the error still goes through
								// the handler, which shows the toast and closes the dialog.
								postMessage("打开文件出错，请安装相应软件。");
							}
						}
					});
				}
				// A blank message closes the dialog without a toast; after a cancel it follows the
				// interruption message.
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
	 * The canonical target must start with the canonical dir plus a separator, so ../ names or a
	 * sibling such as tempDir2 throw an IOException, which download reports as a network error.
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
	 * Called on the handler's thread for what 2 messages; it shows a toast only for non-blank text
	 * and cancels the dialog whenever it is showing.
	 */
	public void showMessage(String msg) {
		if (StringUtils.isNotBlank(msg))
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.cancel();
	}

}
