/*
 * Holds the in-memory state of one upload task: its record, a queue of files still to send, the
 * subscribers to notify, and the handler of the current request. The head of the queue is the file
 * being sent. Success removes the head. Failure either rotates it to the tail or, for the last
 * remaining file, counts retries against a limit.
 */
package com.library.android.widget.upload.model;

import com.library.android.widget.basic.model.BasicModel;
import com.library.android.widget.forward.http.asynchttp.JsonResponseHandler;
import com.library.android.widget.upload.db.UploadFile;
import com.library.android.widget.upload.db.UploadTask;

import java.util.ArrayList;
import java.util.List;

public class UploadTaskModel extends BasicModel {
	private static final long serialVersionUID = 1L;
	
	private UploadTask uploadTask;
	private ArrayList<UploadFile> uploadingFiles;
	private ArrayList<UploadTaskSubscriber> subscribers = new ArrayList<UploadTaskSubscriber>();
	private JsonResponseHandler responseHandler;
	
	private boolean isUploadingThisLogin = false;
	private boolean isWaiting = false;
	
	private int uploadTimes = 0;
	private int tryMaxTime = 3;
	
	/**
	 * Precondition: the queue is not empty, since the head is removed unconditionally. The retry
	 * counter is reset so the next file starts fresh.
	 */
	public void uploadDone(){
		uploadingFiles.remove(0);
		uploadTimes = 0;
	}
	/**
	 * Returns whether another attempt should follow. With two or more files, the failed head moves
	 * to the tail so the others go first. With exactly one file, retries are counted: failures one
	 * to three return true and the fourth returns false. An empty queue returns false.
	 */
	public boolean uploadFileFailurDone(){
		boolean flag = true;
		if(isUploadingTheLast() != 1){
			if(uploadingFiles != null && uploadingFiles.size() > 0){
				uploadingFiles.add(uploadingFiles.get(0));
				uploadingFiles.remove(0);
			}else{
				flag = false;
			}
		}else{
			if(++uploadTimes <= tryMaxTime){
			}else{
				flag = false;
			}
		}
		return flag;
	}
	public UploadFile uploadNext(){
		return (uploadingFiles.size() > 0) ? uploadingFiles.get(0) : null;
	}
	/**
	 * The 1 or 0 is posted unchanged as the isTheLast form field of each request.
	 */
	public int isUploadingTheLast(){
		return (uploadingFiles.size() == 1) ? 1 : 0;
	}
	public UploadTask getUploadTask() {
		return uploadTask;
	}
	public void setUploadTask(UploadTask uploadTask) {
		this.uploadTask = uploadTask;
	}
	public List<UploadFile> getUploadingFiles() {
		return uploadingFiles;
	}
	public void setUploadingFiles(ArrayList<UploadFile> uploadingFiles) {
		this.uploadingFiles = uploadingFiles;
	}
	public List<UploadTaskSubscriber> getSubscribers() {
		return subscribers;
	}
	public void setSubscriber(UploadTaskSubscriber subscriber) {
		this.subscribers.add(subscriber);
	}
	public JsonResponseHandler getResponseHandler() {
		return responseHandler;
	}
	public void setResponseHandler(JsonResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
	}
	public boolean isUploadingThisLogin() {
		return isUploadingThisLogin;
	}
	public void setUploadingThisLogin(boolean isUploadingThisLogin) {
		this.isUploadingThisLogin = isUploadingThisLogin;
	}
	public boolean isWaiting() {
		return isWaiting;
	}
	public void setWaiting(boolean isWaiting) {
		this.isWaiting = isWaiting;
	}
}
