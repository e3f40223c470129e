/*
 * Serializable holder for a single task id string, which is null until setTaskId is called.
 */
package com.library.android.widget.upload.model;

import java.io.Serializable;

/**
 * 上传任务标识，随广播（extra_info）发送给UploadManager
 */
public class UploadTaskInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String taskId;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
}
