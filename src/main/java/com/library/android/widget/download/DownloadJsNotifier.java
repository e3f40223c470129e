/*
 * Pushes download state into the JavaScript page of the web activity that asked for a download.
 * Both methods read the subscriber stored on the DownloadModel and look up open activities of the
 * subscriber's class in ActivityStack. They keep only the activity whose hashCode equals the value
 * saved in the subscriber, so the report reaches that exact page instance. The subscriber's
 * jsParams JSON gets the handler's speed, byte counts and a status code added, and the result is
 * passed to the named JS callback.
 */
package com.library.android.widget.download;

import com.alibaba.fastjson.JSONObject;
import com.library.android.widget.basic.activity.ActivityStack;
import com.library.android.widget.basic.activity.BasicActivity;
import com.library.android.widget.browser.XWebViewActivity;
import com.library.android.widget.download.model.DownloadModel;
import com.library.android.widget.download.model.DownloadSubscriber;

import java.util.Iterator;

public class DownloadJsNotifier {
	/**
	 * 通知Web框架当前下载进度
	 */
	public static void notifyDownloadCompleted(DownloadModel downloadModel) {
		DownloadSubscriber downloadSubscriber = downloadModel.getDownloadSubscriber();
		Class myClazz = downloadModel.getDownloadSubscriber().getActivityClass();
		int myHashCode = downloadModel.getDownloadSubscriber().getAtyClsHashCode();
		if (myClazz != null) {
			for (Iterator iterator = ActivityStack.getActivitiesByClass(myClazz).iterator(); iterator.hasNext();) {
				BasicActivity activity = (BasicActivity) iterator.next();
				// Several activities of the same class may be open; the saved hash picks one of
				// them, and an activity that is not an XWebViewActivity is skipped even when its
				// hash matches.
				if (activity.hashCode() == myHashCode) {
					if (activity instanceof XWebViewActivity) {
						String jsName = downloadSubscriber.getJsCallback();
						JSONObject jsonObject = JSONObject.parseObject(downloadSubscriber.getJsParams());
						//下载相关参数每次都自动追加，其他自定义参数可预先放入jsParams中
						jsonObject.put("speed", downloadModel.getResponseHandler().getSpeed());
						jsonObject.put("downloadSize", downloadModel.getResponseHandler().getLastBytes());
						jsonObject.put("totalSize", downloadModel.getResponseHandler().getTotalBytes());
						// Status 5 is sent on every call here; DownloadResponseHandler calls this
						// method from onProgress, while the final states go through
						// notifyDownloadStatus.
						jsonObject.put("status", 5);
						String jsParams = jsonObject.toJSONString();
						((XWebViewActivity) activity).callJsFunction(jsName, jsParams);
					}
				}
			}
		}
	}
	public static void notifyDownloadStatus(DownloadModel downloadModel,int status) {
		DownloadSubscriber downloadSubscriber = downloadModel.getDownloadSubscriber();
		Class myClazz = downloadModel.getDownloadSubscriber().getActivityClass();
		int myHashCode = downloadModel.getDownloadSubscriber().getAtyClsHashCode();
		if (myClazz != null) {
			for (Iterator iterator = ActivityStack.getActivitiesByClass(myClazz).iterator(); iterator.hasNext();) {
				BasicActivity activity = (BasicActivity) iterator.next();
				if (activity.hashCode() == myHashCode) {
					if (activity instanceof XWebViewActivity) {
						String jsName = downloadSubscriber.getJsCallback();
						JSONObject jsonObject = JSONObject.parseObject(downloadSubscriber.getJsParams());
						//下载相关参数每次都自动追加，其他自定义参数可预先放入jsParams中
						jsonObject.put("speed", downloadModel.getResponseHandler().getSpeed());
						jsonObject.put("downloadSize", downloadModel.getResponseHandler().getLastBytes());
						jsonObject.put("totalSize", downloadModel.getResponseHandler().getTotalBytes());
						// The caller picks the status: DownloadResponseHandler passes 10 after a
						// successful file download and 9 after a failure.
						jsonObject.put("status", status);
						String jsParams = jsonObject.toJSONString();
						((XWebViewActivity) activity).callJsFunction(jsName, jsParams);
					}
				}
			}
		}
	}
}
