/*
 * Broadcast receiver that forwards each download broadcast to the DownloadManager it was given;
 * the manager sets itself here before registering the receiver, so onReceive always has a manager
 * to delegate to.
 */
package com.library.android.widget.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.library.android.widget.log.LogUtils;

import org.apache.commons.lang.StringUtils;

public class DownloadManagerReceiver extends BroadcastReceiver {
	private DownloadManager downloadManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The optional sender tag is only logged, with a placeholder when it is blank.
		String whoes = intent.getStringExtra("debug_whoes_command");
		LogUtils.errorWithTag("DownloadReceiver", "发命令的人：" + (StringUtils.isBlank(whoes) ? "没有" : (whoes + ",处理")));
		downloadManager.handleDownloadRequest(intent);
	}

	public static DownloadManagerReceiver create() {
		return new DownloadManagerReceiver();
	}

	public static IntentFilter createFilter() {
		// The filter matches a single action, so only broadcasts with that action reach onReceive.
		IntentFilter filter = new IntentFilter("com.zennotec.download.Receiver");
		return filter;
	}

	public void setDownloadManager(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

}
