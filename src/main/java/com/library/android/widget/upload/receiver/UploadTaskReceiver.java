/*
 * Turns broadcasts on the upload action into calls on the upload manager. The integer extra opt
 * picks the operation, from 1 to 7. The serializable extra extra_info carries a list whose entries
 * are forwarded one by one, in list order. The manager must be set before any broadcast arrives;
 * the service does this just before registering the receiver.
 */
package com.library.android.widget.upload.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.library.android.widget.upload.model.UploadTaskInfo;
import com.library.android.widget.upload.model.UploadTaskSubscriber;
import com.library.android.widget.upload.service.UploadManager;

import java.util.ArrayList;

public class UploadTaskReceiver extends BroadcastReceiver {
	private UploadManager manager;
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing opt reads as 0 and, like any value outside 1 to 7, is ignored.
		int type = intent.getIntExtra("opt", 0);
		switch (type) {
			case 1: dispatchAdd(intent); break;
			case 2: dispatchStart(intent); break;
			case 3: dispatchPause(intent); break;
			case 4: dispatchResume(intent); break;
			case 5: dispatchRemove(intent); break;
			case 6: dispatchFinish(intent); break;
			case 7: dispatchSubscriber(intent); break;
			default: break;
		}
	}
	
	public static UploadTaskReceiver create(){
		return new UploadTaskReceiver();
	}
	
	/**
	 * The same action string is used by the broadcasts built in the task helper, so both sides
	 * must change together.
	 */
	public static IntentFilter createFilter() {
		return new IntentFilter("com.zennotec.Upload.Task.Receiver");
	}
	
	/**
	 * The cast is unchecked: extra_info must hold an ArrayList of task infos, and a missing or
	 * empty list does nothing. The other dispatch methods below follow this same pattern.
	 */
	@SuppressWarnings("unchecked")
	private void dispatchAdd(Intent intent) {
		ArrayList<UploadTaskInfo> infos = (ArrayList<UploadTaskInfo>)intent.getSerializableExtra("extra_info");
		
		if(infos == null || infos.isEmpty()){
			return;
		}
		for (UploadTaskInfo info : infos) {
			manager.addTask(info);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void dispatchStart(Intent intent) {
		ArrayList<UploadTaskInfo> infos = (ArrayList<UploadTaskInfo>)intent.getSerializableExtra("extra_info");
		
		if(infos == null || infos.isEmpty()){
			return;
		}
		for (UploadTaskInfo info : infos) {
			manager.startTask(info);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void dispatchPause(Intent intent) {
		ArrayList<UploadTaskInfo> infos = (ArrayList<UploadTaskInfo>)intent.getSerializableExtra("extra_info");
		
		if(infos == null || infos.isEmpty()){
			return;
		}
		for (UploadTaskInfo info : infos) {
			manager.pauseTask(info);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void dispatchResume(Intent intent) {
		ArrayList<UploadTaskInfo> infos = (ArrayList<UploadTaskInfo>)intent.getSerializableExtra("extra_info");
		
		if(infos == null || infos.isEmpty()){
			return;
		}
		for (UploadTaskInfo info : infos) {
			manager.resumeTask(info);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void dispatchRemove(Intent intent) {
		ArrayList<UploadTaskInfo> infos = (ArrayList<UploadTaskInfo>)intent.getSerializableExtra("extra_info");
		
		if(infos == null || infos.isEmpty()){
			return;
		}
		for (UploadTaskInfo info : infos) {
			manager.removeTask(info);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void dispatchFinish(Intent intent) {
		ArrayList<UploadTaskInfo> infos = (ArrayList<UploadTaskInfo>)intent.getSerializableExtra("extra_info");
		
		if(infos == null || infos.isEmpty()){
			return;
		}
		for (UploadTaskInfo info : infos) {
			manager.onTaskFinished(info);
		}
	}
	
	/**
	 * Here extra_info holds subscribers instead of task infos, and each one is attached to the
	 * model of its own task id.
	 */
	@SuppressWarnings("unchecked")
	private void dispatchSubscriber(Intent intent) {
		ArrayList<UploadTaskSubscriber> subscribers = (ArrayList<UploadTaskSubscriber>)intent.getSerializableExtra("extra_info");
		
		if(subscribers == null || subscribers.isEmpty()){
			return;
		}
		for (UploadTaskSubscriber subscriber : subscribers) {
			manager.addSubscriber(subscriber);
		}
	}

	/**
	 * Set by the service before registration; every dispatch method calls through this reference.
	 */
	public void setUploadManager(UploadManager manager) {
		this.manager = manager;
	}
}
