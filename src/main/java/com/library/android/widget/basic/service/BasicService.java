/*
 * Template Android service that logs each lifecycle callback under a short per-class tag and hands
 * the work to abstract handle methods that subclasses implement. onCreate builds the tag and asks
 * isServiceEnabled whether to run the parent's creation. The other callbacks delegate without that
 * check, so handlers must cope with a disabled service. Return values of bind, unbind and start
 * come straight from the handlers.
 */
package com.library.android.widget.basic.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.library.android.widget.log.LogUtils;

public abstract class BasicService extends Service {
	/**
	 * Placeholder tag, used only until onCreate replaces it.
	 */
	protected String serviceName = "BasicService";

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IBinder onBind(final Intent intent) {
		LogUtils.verboseWithTag(serviceName, "bind方式启动Service！");
		return handleBind(intent);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onUnbind(final Intent intent) {
		LogUtils.verboseWithTag(serviceName, "unbind方式结束Service！");
		return handleUnbind(intent);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onRebind(final Intent intent) {
		LogUtils.verboseWithTag(serviceName, "rebind方式启动Service！");
		handleRebind(intent);
		super.onRebind(intent);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate() {
		/*
		 * service name
		 */
		serviceName = this.getClass().getSimpleName();
		// Names over 15 characters are cut, so UploadManagerService becomes
		// "UploadManagerSe...:CS". A name of exactly 15 characters, such as DownloadManager,
		// becomes "DownloadManager:CS".
		if (serviceName.length() > 15) {
			serviceName = new StringBuffer().append(serviceName.substring(0, 15)).append("...").append(":").append("CS").toString();
		} else {
			serviceName = new StringBuffer().append(serviceName).append(":").append("CS").toString();
		}

		if (isServiceEnabled()) {
			LogUtils.verboseWithTag(serviceName, "创建了Service！");
			super.onCreate();
		} else {
			LogUtils.verboseWithTag(serviceName, "未能Service！");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		LogUtils.verboseWithTag(serviceName, "StartCommand方式启动Service！");
		// The handler's int is returned as the start mode the system applies if it kills the
		// service.
		return handleStartCommand(intent, flags, startId);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDestroy() {
		// Subclass cleanup runs before the parent's onDestroy.
		handleDestroy();
		LogUtils.verboseWithTag(serviceName, "销毁了Service！");
		super.onDestroy();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onLowMemory() {
		handleLowMemory();
		LogUtils.verboseWithTag(serviceName, "low memory关闭Service！");
		super.onLowMemory();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onTrimMemory(final int level) {
		handleTrimMemory(level);
		LogUtils.verboseWithTag(serviceName, "trim memory关闭Service！");
		super.onTrimMemory(level);
	}

	/**
	 * Decides in onCreate whether the parent's onCreate runs; nothing else consults it.
	 */
	public abstract boolean isServiceEnabled();

	/**
	 * handle bind
	 */
	public abstract IBinder handleBind(Intent intent);

	/**
	 * handle startCommand
	 */
	public abstract int handleStartCommand(Intent intent, int flags, int startId);

	/**
	 * handle unbind
	 */
	public abstract boolean handleUnbind(Intent intent);

	/**
	 * handle rebind
	 */
	public abstract void handleRebind(Intent intent);

	/**
	 * handle destroy
	 */
	public abstract void handleDestroy();

	/**
	 * handle low memory
	 */
	public abstract void handleLowMemory();

	/**
	 * handle trim memory
	 */
	public abstract void handleTrimMemory(int level);

}
