/*
 * Application base that, at process start, loads asset configuration, sets up browser and photo
 * helpers, creates prefixed cache directories, and starts the download service, plus the upload
 * service when configured. The running instance is kept in a static field for getInstance, and a
 * per-application map of browser callbacks is exposed. The order in onCreate matters:
 * configuration must be loaded before anything reads properties.
 */
package com.library.android.widget.basic.applicattion;

import android.content.Intent;

import com.library.android.widget.basic.config2.CachePaths;
import com.library.android.widget.basic.config2.ConfigLoader;
import com.library.android.widget.browser.callback.BrowserCallback;
import com.library.android.widget.browser.util.WebappConfig;
import com.library.android.widget.download.DownloadManager;
import com.library.android.widget.file.FileUtils;
import com.library.android.widget.photo.util.PhotoUtils;
import com.library.android.widget.upload.service.UploadManager;
import com.library.android.widget.upload.service.UploadServiceHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class WidgetApplication extends BasicApplication {

	protected static WidgetApplication instance3;

	protected Map<String, BrowserCallback> callbacks = new HashMap<String, BrowserCallback>();

	public static WidgetApplication getInstance()
	{
		// Throws until onCreate has stored the instance, for example when the manifest names a
		// different Application class.
		if (instance3 == null)
		{
			throw new RuntimeException(
					"Please AndroidManifest. XML configuration WidgetApplication or subclass");
		} else
			return instance3;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (instance3 == null) {
			instance3 = this;
		}
		ConfigLoader.init(this);
		WebappConfig.init(this);
		initCacheDirs();
		PhotoUtils.init(this.getApplicationContext());

		/*
		 * 可能需要开启上传服务
		 */
		startUploadIfEnabled();

		/*
		 * 下载服务：H5的下载请求经广播交给它
		 */
		startService(new Intent(this, DownloadManager.class));
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();
	}

	/**
	 * Appends cachePrefix with no separator, so prefix "demo" turns "sampleco/cache/pics/" into
	 * "sampleco/cache/pics/demo". Set the prefix before onCreate and run this only once, because
	 * each call appends the prefix again.
	 */
	protected void initCacheDirs()
	{
		CachePaths.filesDir = CachePaths.filesDir + cachePrefix;
		CachePaths.picsDir = CachePaths.picsDir + cachePrefix;
		CachePaths.thumbsDir = CachePaths.thumbsDir + cachePrefix;
		CachePaths.mediasDir = CachePaths.mediasDir + cachePrefix;
		CachePaths.tempsDir = CachePaths.tempsDir + cachePrefix;

		FileUtils.makeDirs(this, CachePaths.filesDir);
		FileUtils.makeDirs(this, CachePaths.picsDir);
		FileUtils.makeDirs(this, CachePaths.thumbsDir);
		FileUtils.makeDirs(this, CachePaths.mediasDir);
		FileUtils.makeDirs(this, CachePaths.tempsDir);
	}

	public Map<String, BrowserCallback> getCallbacks() {
		return callbacks;
	}

	public void startUploadService() {
		Intent intent = new Intent();
		intent.setClass(this, UploadManager.class);
		this.startService(intent);
	}

	/*
	 * 可能需要开启上传
	 */
	protected void startUploadIfEnabled() {
		String uploadStartedStr = ConfigLoader.getProperty("upload.load");
		boolean uploadStarted = false;
		// A missing or blank value means off. Otherwise only "true", in any case, enables the
		// upload, so "yes" or "1" do not.
		if (!org.apache.commons.lang.StringUtils.isBlank(uploadStartedStr)) {
			uploadStarted = Boolean.valueOf(uploadStartedStr);
		}
		if (uploadStarted) {
			/*
			 * 上传服务
			 */
			startUploadService();

			UploadServiceHelper.start();
		}
	}
}
