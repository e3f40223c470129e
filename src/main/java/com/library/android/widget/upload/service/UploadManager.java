/*
 * Schedules upload tasks inside a service, allowing at most maxUploadTasks to run at once.
 * Broadcasts handled by the receiver call addTask, startTask, removeTask and onTaskFinished. A
 * task id sits in the waiting list until startTask finds a free slot and moves it to the running
 * list. Finishing or removing a task frees its slot and tries the first waiting task, while
 * per-task state lives in the models kept by the task helper.
 */
package com.library.android.widget.upload.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.library.android.widget.basic.service.BasicService;
import com.library.android.widget.upload.binder.UploadBinder;
import com.library.android.widget.upload.model.UploadTaskInfo;
import com.library.android.widget.upload.model.UploadTaskModel;
import com.library.android.widget.upload.model.UploadTaskSubscriber;
import com.library.android.widget.upload.receiver.UploadTaskReceiver;
import com.library.android.widget.upload.timer.UploadTimer;

import java.util.ArrayList;
import java.util.List;

public final class UploadManager extends BasicService {
	/**
	 * Default limit; each start command may replace it with its max_upload_task extra.
	 */
	public int maxUploadTasks = 3;
	public List<String> runningTaskIds = new ArrayList<String>();
	public List<String> waitingTaskIds = new ArrayList<String>();
	
	private UploadTaskReceiver taskReceiver;
	
	public UploadManager(){
		taskReceiver = UploadTaskReceiver.create();
	}
	
	@Override
	public boolean isServiceEnabled() {
		// The receiver is wired to this manager before registration so no broadcast reaches a
		// receiver without a manager. From API 33 it is registered as not exported; on older
		// versions, senders must hold a permission named after the package.
		taskReceiver.setUploadManager(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(taskReceiver, UploadTaskReceiver.createFilter(), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(taskReceiver, UploadTaskReceiver.createFilter(), getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
		UploadTaskHelper.initHttpClient();
		return true;
	}

	@Override
	public IBinder handleBind(Intent intent) {
		UploadBinder binder = new UploadBinder();
		binder.setManager(this);
		binder.setPaused(true);
		return binder;
	}
	
	@Override
	public void handleRebind(Intent intent) {
	}

	@Override
	public boolean handleUnbind(Intent intent) {
		return true;
	}
	
	@Override
	public int handleStartCommand(Intent intent, int flags, int startId) {
		// The limit stays unchanged when the extra is absent. START_REDELIVER_INTENT asks the
		// system to redeliver the last intent if the process is killed.
		maxUploadTasks = intent.getIntExtra("max_upload_task", maxUploadTasks);
		UploadTaskHelper.initHttpClient();
		return START_REDELIVER_INTENT;
	}

	@Override
	public void handleLowMemory() {
	}

	@Override
	public void handleTrimMemory(int level) {
	}
	
	@Override
	public void handleDestroy() {
		// After unregistering, the service asks the application to start it again.
		unregisterReceiver(taskReceiver);
		Intent intent = new Intent(this, getClass());
		getApplication().startService(intent);
	}

	/**
	 * Queues the id only after the helper accepts the task, then lets startTask choose between
	 * running and waiting.
	 */
	public void addTask(UploadTaskInfo info){
		if(UploadTaskHelper.startUploading(info)){
			waitingTaskIds.add(info.getTaskId());
			startTask(info);
		}
	}
	
	/**
	 * Acts only on a registered model whose id is waiting. With a free slot, it issues the first
	 * request, moves the id to running and notifies status 4. Otherwise the model is marked
	 * waiting and status 3 is sent. For example, with a limit of 3 and 3 running, a fourth task
	 * keeps waiting until onTaskFinished runs.
	 */
	public void startTask(UploadTaskInfo info){
		UploadTaskModel model = UploadTaskHelper.getModel(info.getTaskId());
		
		if(model == null || !waitingTaskIds.contains(info.getTaskId())){
			return;
		}
		if(!hasNoFreeSlot()){
			model.setResponseHandler(UploadTaskHelper.nextRequest(model));
			waitingTaskIds.remove(info.getTaskId());
			addRunning(info.getTaskId());// 添加到运行中
			model.setWaiting(false);
			UploadTaskHelper.notifyTaskStatus(info.getTaskId(), 4);
		}else{
			model.setWaiting(true);
			UploadTaskHelper.notifyTaskStatus(info.getTaskId(), 3);
		}
	}

	public void pauseTask(UploadTaskInfo info){
		
	}
	
	public void resumeTask(UploadTaskInfo info){
		
	}
	
	public void removeTask(UploadTaskInfo info){
		if(UploadTaskHelper.cancelTask(info)){
			removeRunning(info.getTaskId());// 从运行中移除
			waitingTaskIds.remove(info.getTaskId());// 从等待中移除
			onTaskFinished(info);
		}
	}
	
	/**
	 * startTask needs only the task id, so a bare info holding the first waiting id is enough.
	 */
	public void onTaskFinished(UploadTaskInfo Info){
		removeRunning(Info.getTaskId());// 从运行中移除
		if(waitingTaskIds.size() > 0){
			String aFirstTaskId = waitingTaskIds.get(0);
			UploadTaskInfo info = new UploadTaskInfo();
			info.setTaskId(aFirstTaskId);
			startTask(info);
		}
	}
	
	public void addSubscriber(UploadTaskSubscriber subscriber){
		UploadTaskModel model = UploadTaskHelper.getModel(subscriber.getTaskId());
		if(model == null){
			return;
		}
		model.getSubscribers().add(subscriber);
	}
	
	/**
	 * Each running id gets a timer callback and removeRunning drops it, so the two must stay
	 * paired.
	 */
	private void addRunning(String taskId){
		runningTaskIds.add(taskId);
		UploadTimer.TimerCallback callback = UploadTimer.getInstance().callbackFor(taskId);
		UploadTimer.getInstance().addCallback(callback);
	}
	
	private void removeRunning(String taskId){
		runningTaskIds.remove(taskId);
		UploadTimer.getInstance().removeCallback(taskId);
	}
	
	private boolean hasNoFreeSlot(){
		return  runningTaskIds.size() >= maxUploadTasks;
	}
}
