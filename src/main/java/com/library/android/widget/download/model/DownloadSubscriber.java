/*
 * Serializable record linking a download task id to the page to notify, which is identified by
 * both its Class and an int hash, plus the js callback name and its params. It only stores values
 * and does no lookup itself.
 */
package com.library.android.widget.download.model;

import java.io.Serializable;

/**
 * 下载任务的订阅者：按页面类与其hashCode找到要通知的页面，并带上js回调名与参数
 */
public class DownloadSubscriber implements Serializable {

	private static final long serialVersionUID = 1L;

	private String taskId;
	private Class activityClass;
	/**
	 * A primitive int, so it reads 0 until set, and 0 cannot be told apart from an unset value.
	 */
	private int atyClsHashCode;
	private String jsCallback;
	private String jsParams;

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

	public String getJsCallback() {
		return jsCallback;
	}

	public void setJsCallback(String jsCallback) {
		this.jsCallback = jsCallback;
	}

	public String getJsParams() {
		return jsParams;
	}

	public void setJsParams(String jsParams) {
		this.jsParams = jsParams;
	}
}
