/*
 * Serializable record pairing an upload task id with the page to notify, given as its Class and an
 * int hash. It stores values only and performs no lookup.
 */
package com.library.android.widget.upload.model;

import java.io.Serializable;

/**
 * 上传任务的订阅者：按页面类与其hashCode找到要通知的页面
 */
public class UploadTaskSubscriber implements Serializable {

	private static final long serialVersionUID = 1L;

	private String taskId;
	private Class activityClass;
	/**
	 * A primitive int, so it is 0 until set.
	 */
	private int atyClsHashCode;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public Class getActivityClass() {
		return activityClass;
	}

	public void setActivityClass(Class activityClass) {
		this.activityClass = activityClass;
	}

	public int getAtyClsHashCode() {
		return atyClsHashCode;
	}

	public void setAtyClsHashCode(int atyClsHashCode) {
		this.atyClsHashCode = atyClsHashCode;
	}
}
