/*
 * Its one method only calls UploadTaskHelper.init() and adds nothing else.
 */
package com.library.android.widget.upload.service;

/**
 * 上传服务启动后的准备：开启进度计时器并创建上传用的http客户端
 */
public class UploadServiceHelper {

	public static void start() {
		UploadTaskHelper.init();
	}
}
