/*
 * Background service that starts HTTP file downloads on request. When enabled, it creates the task
 * map and registers a DownloadManagerReceiver, whose broadcasts are handed to
 * handleDownloadRequest. Each requested DownloadModel is stored by identity, given its own
 * DownloadResponseHandler carrying the target path and the model, and fetched with
 * AsyncHttpHelper.get. Clients that bind receive a DownloadBinder pointing back at this service,
 * and the receiver is unregistered on destroy.
 */
package com.library.android.widget.download;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.library.android.widget.basic.activity.ActivityStack;
import com.library.android.widget.basic.service.BasicService;
import com.library.android.widget.download.model.DownloadModel;
import com.library.android.widget.forward.http.asynchttp.AsyncHttpHelper;
import com.library.android.widget.uri.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DownloadManager extends BasicService {
	//按标识保存的下载任务
	private Map<String, DownloadModel> downloadModels = null;
	//自定义的广播对象
	private DownloadManagerReceiver receiver = DownloadManagerReceiver.create();

	@Override
	public boolean isServiceEnabled() {
		// The map is created here rather than at the field, so handleDownloadRequest must not run
		// before this method; registering the receiver below is what lets requests arrive at all.
		downloadModels = new HashMap<String, DownloadModel>();
		//注册广播对象
		receiver.setDownloadManager(this);
		// From API 33 a runtime receiver must say whether it is exported; older versions instead
		// register with a permission built from the package name, so only senders holding that
		// permission are delivered.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, DownloadManagerReceiver.createFilter(), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, DownloadManagerReceiver.createFilter(), getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
		return true;
	}

	@Override
	public void handleRebind(Intent intent) {

	}

	@Override
	public IBinder handleBind(Intent intent) {
		DownloadBinder binder = new DownloadBinder();
		binder.setDownloadManager(this);
		binder.setStarted(true);
		return binder;
	}

	@Override
	public boolean handleUnbind(Intent intent) {
		// Returning false means onRebind is not called when clients bind again later.
		return false;
	}

	@Override
	public int handleStartCommand(Intent intent, int flags, int startId) {
		// If the process is killed, the system restarts the service and redelivers the last intent
		// it was started with.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void handleDestroy() {
		//注销已注册的广播对象
		unregisterReceiver(receiver);
	}

	@Override
	public void handleTrimMemory(int level) {

	}

	@Override
	public void handleLowMemory() {

	}

	/**
	 * 主动供外部调用执行下载任务，此接口由广播对象在接收到广播时调用
	 */
	public void handleDownloadRequest(Intent intent) {
		// The broadcast must carry an ArrayList of DownloadModel under the extra_info key.
		ArrayList<DownloadModel> models = (ArrayList<DownloadModel>) intent.getSerializableExtra("extra_info");
		for (DownloadModel model: models) {
			if(isDownloadRunning(model)){
				continue;
			}
			//开启下载任务
			downloadModels.put(model.getIdentity(), model);
			DownloadResponseHandler responseHandler = new DownloadResponseHandler(getApplicationContext());
			responseHandler.setDownloadPath(model.getTargetPath());
			responseHandler.setModel(model);
			model.setResponseHandler(responseHandler);
			AsyncHttpHelper.get(model.getDownloadURL(), null, responseHandler);
		}
		DialogUtils.showToast(ActivityStack.peekActivity(), "任务已添加到下载列表中！");
	}

	/**
	 * 判断当前请求对象对应的任务是否已开启
	 * @return true表示任务正在下载中
	 */
	private boolean isDownloadRunning(DownloadModel model) {
		boolean result = false;
		return result;
	}
}
