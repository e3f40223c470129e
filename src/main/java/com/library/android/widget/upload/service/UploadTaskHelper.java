/*
 * Static helpers that own the upload task models, keyed by task id, and drive their uploads one
 * file per HTTP request. createModel builds and stores a task and its file records from a JSON
 * description, and registerModel makes it findable. nextRequest posts the head file of a model's
 * queue, while onFileSuccess and onFileFailure update the queue and chain the next request.
 * markTaskDone broadcasts opt 6 so the manager frees the slot. The notify methods push JSON status
 * to the JavaScript callback of subscribed web view activities.
 */
package com.library.android.widget.upload.service;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.library.android.widget.basic.activity.ActivityStack;
import com.library.android.widget.basic.activity.BasicActivity;
import com.library.android.widget.basic.applicattion.WidgetApplication;
import com.library.android.widget.browser.XWebViewActivity;
import com.library.android.widget.file.FileUtils;
import com.library.android.widget.forward.http.asynchttp.AsyncHttpHelper;
import com.library.android.widget.log.LogUtils;
import com.library.android.widget.upload.db.DatabaseHolder;
import com.library.android.widget.upload.db.UploadFile;
import com.library.android.widget.upload.db.UploadTask;
import com.library.android.widget.upload.model.UploadTaskInfo;
import com.library.android.widget.upload.model.UploadTaskModel;
import com.library.android.widget.upload.model.UploadTaskSubscriber;
import com.library.android.widget.upload.support.TaskStore;
import com.library.android.widget.upload.support.UploadResponseHandler;
import com.library.android.widget.upload.timer.UploadTimer;
import com.loopj.android.http.RequestParams;
import com.zennotec.cocall.util.DateUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class UploadTaskHelper {
	/**
	 * A plain HashMap; createModel does not add to it, only registerModel does.
	 */
	private static final HashMap<String, UploadTaskModel> models = new HashMap<String, UploadTaskModel>();

	public static void init() {
		UploadTimer.getInstance().startTimer();
		initHttpClient();
	}

	/**
	 * The named client is created once and reused; its timeout is 20 * 60 * 1000 = 1,200,000 ms.
	 */
	public static void initHttpClient() {
		if (AsyncHttpHelper.getClient("upload") == null) {
			AsyncHttpHelper.createClient("upload", 80, 443).setTimeout(20 * 60 * 1000);// 20 分钟
		}
	}

	/**
	 * Each path gets one file record copying the task's fields, and the uploadParams JSON array is
	 * matched by index. For example, with paths a (100 bytes) and b (50 bytes) and a one-element
	 * array, a gets that element, b gets none, and the total is 150. The file records are saved
	 * inside one runInTx call of the session, and the model is returned unregistered.
	 */
	public static UploadTaskModel createModel(JSONObject taskInfo) {
		UploadTaskModel model = new UploadTaskModel();
		String now = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		UploadTask task = new UploadTask();
		// getBooleanValue gives false for a missing key, so breakpoint and zip default to 0.
		task.setBreakpoint(taskInfo.getBooleanValue("breakpoint") == true ? 1 : 0);
		task.setCreatedTime(now);
		task.setFileParamsKey(taskInfo.getString("fileParamsKey"));
		task.setJsCallback(taskInfo.getString("callback"));
		task.setJsParams(taskInfo.getString("callbackParams"));
		task.setListForSearch(taskInfo.getString("listSearchKey"));
		task.setStatus(2);
		task.setTaskId(UUID.randomUUID().toString());
		task.setUpdatedTime(now);
		task.setUploaded(0L);
		task.setUploadParams(taskInfo.getString("uploadParams"));
		task.setUploadURL(taskInfo.getString("uploadUrl"));
		task.setValid(1);
		task.setZip(taskInfo.getBooleanValue("zip") == true ? 1 : 0);
		TaskStore.saveTask(task);

		JSONArray filePaths = taskInfo.getJSONArray("filePaths");
		Long total = 0L;
		final ArrayList<UploadFile> files = new ArrayList<UploadFile>();
		// The same uploadParams string is read here as a JSON array; a null result leaves every
		// file without params, as checked below.
		JSONArray params = JSONArray.parseArray(taskInfo.getString("uploadParams"));
		for (int i = 0; i < filePaths.size(); i++) {
			String filePath = filePaths.getString(i);
			long size = FileUtils.getFileLength(filePath);
			total += size;
			UploadFile aFile = new UploadFile();
			files.add(aFile);
			
			aFile.setCreatedTime(task.getCreatedTime());
			aFile.setFileId(UUID.randomUUID().toString());
			aFile.setFileParamsKey(task.getFileParamsKey());
			aFile.setFileSize(size);
			aFile.setJsCallback(task.getJsCallback());
			aFile.setJsParams(task.getJsParams());
			aFile.setLocalPath(filePath);
			aFile.setPart(0);
			aFile.setPartAmount(0);
			aFile.setPartOrder(0);
			aFile.setStatus(task.getStatus());
			aFile.setTaskId(task.getTaskId());
			aFile.setType(0);
			aFile.setUpdatedTime(task.getUpdatedTime());
			if(params != null && params.size() > i){
				aFile.setUploadParams(params.getJSONObject(i).toJSONString());
			}
			aFile.setUploadURL(task.getUploadURL());
			aFile.setValid(1);
		}
		task.setTotal(total);
		TaskStore.deleteTask(task);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				for(UploadFile afile : files){
					TaskStore.saveFile(afile);
				}
			}
		};
		DatabaseHolder.getSession().runInTx(runnable);
		model.setUploadTask(task);
		model.setUploadingFiles(files);
		return model;
	}
	
	/**
	 * Succeeds only for a non-blank id with a registered model. It sets status 5, the value
	 * isUploading checks, and passes the task to TaskStore.
	 */
	public static boolean startUploading(UploadTaskInfo info) {
		boolean flag = false;
		if (!org.apache.commons.lang.StringUtils.isBlank(info.getTaskId()) && UploadTaskHelper.getModel(info.getTaskId()) != null) {
			UploadTaskModel model = UploadTaskHelper.getModel(info.getTaskId());
			if(model != null){
				model.getUploadTask().setStatus(5);
				TaskStore.deleteTask(model.getUploadTask());
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * The package is set so only this application receives the broadcast, and the info is wrapped
	 * in a list because the receiver expects one.
	 */
	public static void broadcastAdd(UploadTaskInfo info) {
		ArrayList<UploadTaskInfo> list = new ArrayList<UploadTaskInfo>();
		list.add(info);
		Intent intent = new Intent("com.zennotec.Upload.Task.Receiver");
		intent.setPackage(WidgetApplication.getInstance().getPackageName());
		intent.putExtra("opt", 1);
		intent.putExtra("extra_info", list);

		WidgetApplication.getInstance().sendBroadcast(intent);
	}
	
	/**
	 * Precondition: the task has been started, since its current response handler is cancelled.
	 * Sets status 8, and returns false only when no model is registered.
	 */
	public static boolean cancelTask(UploadTaskInfo info){
		boolean flag = true;
		UploadTaskModel model = UploadTaskHelper.getModel(info.getTaskId());
		if (model == null) {
			flag = false;
		} else {
			model.getResponseHandler().cancelRequest(true);
			model.getUploadTask().setStatus(8);
			TaskStore.deleteTask(model.getUploadTask());
		}
		return flag;
	}

	/**
	 * Always binds a new handler to the model, but posts only while the task has status 5. Each
	 * key of the head file's uploadParams becomes a form field, the file itself goes under
	 * fileParamsKey, and isTheLast is 1 or 0. An empty queue marks the task done instead, and
	 * unparsable params return null without posting.
	 */
	public static UploadResponseHandler nextRequest(UploadTaskModel model) {
		UploadResponseHandler handler = new UploadResponseHandler();
		handler.setTimeoutEnabled(false);
		handler.setModel(model);
		if(isUploading(model)){
			UploadFile nextFile = model.uploadNext();
			if(nextFile != null){
				int isTheLast = model.isUploadingTheLast();
				RequestParams params = new RequestParams();
				String uploadParams = nextFile.getUploadParams();
				JSONObject json = new JSONObject();
				try{
					json = JSONObject.parseObject(uploadParams);
					if(json == null){ json = new JSONObject(); }
				}catch(Exception e){
					return null;
				}
				Set<String> keys = json.keySet();
				for (String key : keys) {
					params.put(key, json.getString(key));
				}
				try{
					params.put(nextFile.getFileParamsKey(), new File(nextFile.getLocalPath()));
				}catch(FileNotFoundException e){
					LogUtils.fatalWithTag("uploadingHttp", "FileNotFoundException:" + nextFile.getLocalPath());
					LogUtils.logException("uploadingHttp", e);
					// A missing file can't appear between retries: it is skipped, so each file is tried once.
					model.uploadDone();
					// Recursion goes one level per unreadable file, so its depth is bounded by the
					// queue length.
					return nextRequest(model);
				}
				params.put("isTheLast", isTheLast);
				AsyncHttpHelper.post("upload", nextFile.getUploadURL(), params, handler);
				
			}else{
				UploadTaskHelper.markTaskDone(model);
			}
		}
		return handler;
	}
	
	public static boolean isUploading(UploadTaskModel model){
		// A null task or status counts as not uploading.
		return model.getUploadTask() != null && model.getUploadTask().getStatus() != null && model.getUploadTask().getStatus().intValue() == 5;
	}

	/**
	 * Precondition: a head file exists. Its size is added to the task's uploaded bytes, for
	 * example 100 + 50 = 150. File and task go to TaskStore in one transaction. The file status is
	 * notified before uploadDone because notifyFileStatus reads the head file, and only then is
	 * the next request chained. Always returns true.
	 */
	public static boolean onFileSuccess(UploadTaskModel model, JSONObject resp) {
		String now = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		final UploadFile nextFile = model.uploadNext();
		nextFile.setStatus(10);
		nextFile.setDoneTime(now);
		nextFile.setUpdatedTime(now);
		nextFile.setResponse(resp.toJSONString());
		final UploadTask uploadTask = model.getUploadTask();
		uploadTask.setUploaded(uploadTask.getUploaded() + nextFile.getFileSize());
		uploadTask.setUpdatedTime(now);

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				TaskStore.deleteFile(nextFile);
				TaskStore.deleteTask(uploadTask);
			}
		};
		DatabaseHolder.getSession().runInTx(runnable);
		notifyFileStatus(uploadTask.getTaskId(), 10);
		
		model.uploadDone();
		model.setResponseHandler(UploadTaskHelper.nextRequest(model));
		return true;
	}

	public static void onFileFailure(UploadTaskModel model) {
		// Notified first, while the failed file is still the head; then either another attempt is
		// chained or the task is finished.
		UploadTaskHelper.notifyFileStatus(model.getUploadTask().getTaskId(), 9);
		if (model.uploadFileFailurDone()) {
			model.setResponseHandler(UploadTaskHelper.nextRequest(model));
		} else {
			markTaskDone(model);
		}
	}

	public static UploadResponseHandler retryRequest(UploadTaskModel model) {
		return UploadTaskHelper.nextRequest(model);
	}

	/**
	 * sendBroadcast is asynchronous, so the manager frees the slot later, in its own dispatch.
	 * Uploaded is then forced to the total and status 10 is set, also when reached after retries
	 * ran out. Always returns true.
	 */
	private static boolean markTaskDone(UploadTaskModel model) {
		boolean flag = true;
		final UploadTask uploadTask = model.getUploadTask();
		UploadTaskInfo info = new UploadTaskInfo();
		info.setTaskId(uploadTask.getTaskId());
		ArrayList<UploadTaskInfo> infos = new ArrayList<UploadTaskInfo>();
		infos.add(info);
		Intent intent = new Intent("com.zennotec.Upload.Task.Receiver");
		intent.setPackage(WidgetApplication.getInstance().getPackageName());
		intent.putExtra("opt", 6);
		intent.putExtra("extra_info", infos);
		WidgetApplication.getInstance().sendBroadcast(intent);
		

		uploadTask.setUploaded(uploadTask.getTotal());
		uploadTask.setStatus(10);
		uploadTask.setDoneTime(DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		TaskStore.deleteTask(uploadTask);
		UploadTaskHelper.notifyTaskStatus(uploadTask.getTaskId(), 10);
		model.setUploadingThisLogin(false);
		return flag;
	}
	
	/**
	 * Each subscriber is matched to live activities of its class whose hashCode equals the stored
	 * value, and only web view activities get the call. uploadedSize adds the bytes of the current
	 * request to the completed ones, for example 150 + 20 = 170. Preconditions: a registered
	 * model, a current response handler and a head file.
	 */
	public static void notifyTaskProgress(String taskId){
		UploadTaskModel model = UploadTaskHelper.getModel(taskId);
		UploadTask task = model.getUploadTask();
		UploadFile nextFile = model.uploadNext();
		List<UploadTaskSubscriber> subscribers = model.getSubscribers();
		for (UploadTaskSubscriber subscriber : subscribers) {
			Class activityClass = subscriber.getActivityClass();
			int atyClsHashCode = subscriber.getAtyClsHashCode();
			List<BasicActivity> activitiesByClass = ActivityStack.getActivitiesByClass(activityClass);
			for (BasicActivity basicActivity : activitiesByClass) {
				if (basicActivity.hashCode() == atyClsHashCode) {
					if (basicActivity instanceof XWebViewActivity) {
						XWebViewActivity wa = (XWebViewActivity) basicActivity;
						String callback = task.getJsCallback();
						JSONObject params = JSONObject.parseObject(task.getJsParams());
						if(params == null){ params = new JSONObject(); }
						params.put("taskId", taskId);
						params.put("type", "task");
						params.put("speed", model.getResponseHandler().getSpeed());
						Long uploaded = task.getUploaded() + model.getResponseHandler().getLastBytes();
						params.put("uploadedSize", uploaded);
						
						params.put("totalSize", task.getTotal());
						params.put("status", 5);
						params.put("uploadParams", nextFile.getUploadParams());
						wa.callJsFunction(callback, new String[]{params.toJSONString()});
					}
				}
			}
		}
	}
	
	/**
	 * Same matching as notifyTaskProgress, but the sizes refer to the head file: bytes sent by the
	 * current request against that file's size, plus its stored response.
	 */
	public static void notifyFileStatus(String taskId, int status){
		UploadTaskModel model = UploadTaskHelper.getModel(taskId);
		UploadTask task = model.getUploadTask();
		UploadFile nextFile = model.uploadNext();
		List<UploadTaskSubscriber> subscribers = model.getSubscribers();
		for (UploadTaskSubscriber subscriber : subscribers) {
			Class activityClass = subscriber.getActivityClass();
			int atyClsHashCode = subscriber.getAtyClsHashCode();
			List<BasicActivity> activitiesByClass = ActivityStack.getActivitiesByClass(activityClass);
			for (BasicActivity basicActivity : activitiesByClass) {
				if (basicActivity.hashCode() == atyClsHashCode) {
					if (basicActivity instanceof XWebViewActivity) {
						XWebViewActivity wa = (XWebViewActivity) basicActivity;
						String callback = task.getJsCallback();
						JSONObject params = JSONObject.parseObject(task.getJsParams());
						if(params == null){ params = new JSONObject(); }
						params.put("taskId", taskId);
						params.put("type", "file");
						params.put("speed", model.getResponseHandler().getSpeed());
						params.put("uploadedSize", model.getResponseHandler().getLastBytes());
						params.put("totalSize", nextFile.getFileSize());
						params.put("status", status);
						params.put("uploadParams", nextFile.getUploadParams());
						params.put("response", nextFile.getResponse());
						wa.callJsFunction(callback, new String[]{params.toJSONString()});
					}
				}
			}
		}
	}
	
	/**
	 * Reads neither the head file nor the response handler, so it works before the first request,
	 * as startTask does with status 3.
	 */
	public static void notifyTaskStatus(String taskId, int status){
		UploadTaskModel model = UploadTaskHelper.getModel(taskId);
		UploadTask task = model.getUploadTask();
		List<UploadTaskSubscriber> subscribers = model.getSubscribers();
		for (UploadTaskSubscriber subscriber : subscribers) {
			Class activityClass = subscriber.getActivityClass();
			int atyClsHashCode = subscriber.getAtyClsHashCode();
			List<BasicActivity> activitiesByClass = ActivityStack.getActivitiesByClass(activityClass);
			for (BasicActivity basicActivity : activitiesByClass) {
				if (basicActivity.hashCode() == atyClsHashCode) {
					if (basicActivity instanceof XWebViewActivity) {
						XWebViewActivity wa = (XWebViewActivity) basicActivity;
						String callback = task.getJsCallback();
						JSONObject params = JSONObject.parseObject(task.getJsParams());
						if(params == null){ params = new JSONObject(); }
						params.put("taskId", taskId);
						params.put("uploadParams", task.getUploadParams());
						params.put("type", "task");
						params.put("totalSize", task.getTotal());
						params.put("status", status);
						wa.callJsFunction(callback, new String[]{params.toJSONString()});
					}
				}
			}
		}
	}
	
	public static UploadTaskModel getModel(String taskId) {
		return models.get(taskId);
	}

	/**
	 * A model with the same task id replaces the earlier one. Returns false, and stores nothing,
	 * when the model has no task.
	 */
	public static boolean registerModel(UploadTaskModel model) {
		boolean flag = true;
		if (model.getUploadTask() != null) {
			models.put(model.getUploadTask().getTaskId(), model);
		} else {
			flag = false;
		}
		return flag;
	}
}
