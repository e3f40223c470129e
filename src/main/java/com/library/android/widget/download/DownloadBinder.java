/*
 * Binder handed to clients that bind to DownloadManager; it keeps a reference back to that service
 * and a started flag, which the service sets to true on each bind.
 */
package com.library.android.widget.download;

import android.os.Binder;

public class DownloadBinder extends Binder {
	private DownloadManager downloadManager;

	private boolean started = false;

	private boolean cancelled = false;

	private boolean completed = false;

	public void setStarted(boolean started) {
		this.started = started;
	}

	public void setDownloadManager(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	
}
