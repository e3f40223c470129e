/*
 * Downloads an APK from the URL in the start intent, shows progress in a status-bar notification
 * and then opens the system installer on it. onStartCommand copies the extras into fields, posts a
 * 0% notice and starts DownloadTask on a new thread. That thread calls downloadFile and posts
 * message 0 on success or 1 on failure to handler. On its own thread, handler then either cancels
 * the notice, reports to the listener, starts the install and stops the service, or shows a retry
 * text. A bound client sets the listener through LocalBinder; onProgress is called on the download
 * thread.
 */
package com.zennotec.android.platform.upgrade;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.zennotec.android.commons.io.StorageUtils;
import com.zennotec.android.commons.log.LogFacade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * App升级服务
 * 
 */
public class UpgradeService extends Service {

	private static final String TAG = UpgradeService.class.getSimpleName();

	/**
	 * Filled in by onStartCommand and then read by the download thread and the handler, so each
	 * start overwrites the state of any download already running.
	 */
	private int appLabelId = 0;
	private String packageName = null;
	private String downloadUrl = null;
	private int appSize = 0;
	private int appIcon = 0;
	private File downloadDir = null;
	private File apkFile = null;
	private NotificationManager notificationManager = null;
	private Notification notification = null;
	private Intent contextIntent = null;
	private PendingIntent pendingIntent = null;
	private UpgradeListener listener;

	private final LocalBinder binder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class LocalBinder extends Binder {
		/**
		 * 绑定后设置升级监听器，接收下载进度与结果
		 */
		public void setUpgradeListener(UpgradeListener listener) {
			UpgradeService.this.listener = listener;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			this.appLabelId = intent.getIntExtra("appLabelId", 0);
			this.packageName = intent.getStringExtra("packageName");
			this.downloadUrl = intent.getStringExtra("appDownloadUrl");
			this.appSize = intent.getIntExtra("appSize", 0);
			this.appIcon = intent.getIntExtra("appIcon", 0);
			Class<?> contextClass = (Class<?>) intent.getSerializableExtra("contextClass");
			// appLabelId must name a string resource; the label becomes the file name, so a label
			// of App gives App.apk.
			String appLabel = this.getResources().getString(this.appLabelId);
			// 文件名
			String fileName = appLabel + ".apk";
			// 安装包放在应用私有目录，其它应用无法在安装前替换它
			if (StorageUtils.isExternalStorageAvailable()) {
				this.downloadDir = new File(getCacheDir(), "download/");
				this.apkFile = new File(this.downloadDir, fileName);
			} else {
				this.downloadDir = new File("/data/data/" + packageName);
				this.apkFile = new File(this.downloadDir, fileName);
			}
			this.notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			this.notification = new Notification();
			this.contextIntent = new Intent(this, contextClass);
			this.pendingIntent = PendingIntent.getActivity(this, 0, this.contextIntent, Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
			this.notification.icon = this.appIcon;
			this.notification.tickerText = "开始下载";
			setLatestEventInfo(this.getText(this.appLabelId), "0%");
			this.notificationManager.notify(0, this.notification);
			new Thread(new DownloadTask()).start();// 这里新起线程开始下载
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 下载
	 * 
	 * @param url
	 *            下载链接
	 * @param outputFile
	 *            输出文件
	 * @return {long}
	 */
	public long downloadFile(String url, File outputFile) throws Exception {
		// 已下载长度
		long downloadSize = 0;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			URL targetURL = new URL(url);
			conn = (HttpURLConnection) targetURL.openConnection();

			// 设置超时间为10秒
			conn.setConnectTimeout(10 * 1000);

			// 设置读取超时间为20秒
			conn.setReadTimeout(20 * 1000);

			// getContentLength returns -1 when the server sends no length; in that case a positive
			// appSize extra is used as the total for the percentage.
			int urlSize = conn.getContentLength();
			if (urlSize <= 0 && appSize > 0) {
				// 修正文件大小
				urlSize = appSize;
			}

			// 如果失败，则下载失败
			if (conn.getResponseCode() != 404) {
				is = conn.getInputStream();
			} else {
				// Only a 404 status is treated as failure here; any other status goes on to read
				// the body.
				throw new Exception("fail!");
			}

			fos = new FileOutputStream(outputFile, false);
			byte buffer[] = new byte[4096];
			int readSize = 0;
			int progress = 0;
			// 进度通知计数，每次通知加10
			int notifiedProgress = 0;
			while ((readSize = is.read(buffer)) > 0) {
				fos.write(buffer, 0, readSize);
				// 已下载文件的长度
				downloadSize += readSize;

				progress = (int) ((downloadSize * 100) / urlSize);

				// Notifies on the first chunk, then whenever progress exceeds notifiedProgress by
				// more than 10, with notifiedProgress rising only 10 per notice: for a 100000-byte
				// file the first 4096 bytes give 4% and a notice, and the next comes at 21%.
				if (notifiedProgress == 0 || (progress - 10) > notifiedProgress) {
					notifiedProgress += 10;
					if (this.listener != null) {
						this.listener.onProgress(progress);
					}
					// 在status bar更新进度
					setLatestEventInfo("正在下载", progress + "%");
					notificationManager.notify(0, notification);
				}

				if (downloadSize == urlSize && this.listener != null) {
					this.listener.onProgress(100);
				}
			}
		} finally {
			// Runs whether the read loop ends or throws, so the connection and both streams are
			// released before any exception reaches DownloadTask.
			if (conn != null) {
				conn.disconnect();
			}

			if (is != null) {
				is.close();
			}

			if (fos != null) {
				fos.close();
			}
		}
		return downloadSize;
	}

	/**
	 * 用最新的标题与内容更新通知栏的 notification
	 */
	private void setLatestEventInfo(CharSequence title, CharSequence text) {
		// Builds a fresh Notification and replaces the field, so callers must call notify
		// afterwards; the ticker text set in onStartCommand carries over from the previous
		// notification.
		Notification.Builder builder = new Notification.Builder(this);
		if (Build.VERSION.SDK_INT >= 26) {
			// From API 26 a notification needs a channel; the one with id TAG is created on each
			// call, and recreating an existing one keeps it.
			notificationManager.createNotificationChannel(new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_LOW));
			builder.setChannelId(TAG);
		}
		this.notification = builder.setSmallIcon(this.appIcon)
				.setTicker(this.notification.tickerText)
				.setContentTitle(title)
				.setContentText(text)
				.setContentIntent(this.pendingIntent)
				.build();
	}

	class DownloadTask implements Runnable {

		/**
		 * One Message per task, obtained when the task is built; what starts at 0 for success and
		 * is set to 1 on either failure path, including a zero-byte download.
		 */
		Message message = handler.obtainMessage();

		public void run() {
			message.what = 0;
			try {
				if (!downloadDir.exists()) {
					downloadDir.mkdirs();
				}

				if (!apkFile.exists()) {
					apkFile.createNewFile();
				}

				long downloadSize = downloadFile(downloadUrl, apkFile);
				if (downloadSize > 0) {
					// 下载成功
					handler.sendMessage(message);
				} else {
					message.what = 1;
					handler.sendMessage(message);
				}
			} catch (Exception ex) {
				Log.e(TAG, "下载文件失败：", ex);
				message.what = 1;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * A Handler built with no Looper binds to the thread that creates the service, so download
	 * results are handled there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 设置APK文件读取权限
				String[] cmd = {"chmod", "644", apkFile.getPath()};
				try {
					// Sets the APK to mode 644; if exec fails the error is only logged and
					// installation still proceeds.
					Runtime.getRuntime().exec(cmd);
				} catch (IOException ex) {
					LogFacade.error(TAG, ex);
				}
				// 取消通知
				notificationManager.cancel(0);

				if (listener != null) {
					listener.onResult(true, "更新成功");
				}

				// 安装下载的APK程序
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// From API 24 the file is shared as a content URI through FileProvider with a read
				// grant; before that a plain file URI is used.
				if (Build.VERSION.SDK_INT >= 24) {
					// 7.0起不能把file://交给其它应用
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.setDataAndType(FileProvider.getUriForFile(UpgradeService.this, "com.zennotec.cocall.fileprovider", apkFile), "application/vnd.android.package-archive");
				} else {
					intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				}
				startActivity(intent);
				// The service stops only after a successful download; after a failure it keeps
				// running with the retry notification shown.
				stopSelf();
				break;
			case 1:
				// 下载失败
				setLatestEventInfo(UpgradeService.this.getText(UpgradeService.this.appLabelId), "下载失败，点击重新下载。");
				notificationManager.notify(0, notification);
				if (listener != null) {
					listener.onResult(false, "更新失败");
				}
				break;
			default:
				stopSelf();
			}
		}

	};

}
