/*
 * Checks one runtime permission and, when it is missing, starts the system permission request
 * instead.
 */
package com.library.android.widget.uri;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限检查
 */
public class PermissionUtils {

	/**
	 * 已授权返回true；未授权时向用户申请该权限并返回false
	 */
	public static boolean checkPermission(Activity activity, String permission) {
		if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		// The request is asynchronous and uses request code 0, so false only means not granted
		// yet; the outcome arrives later in the activity's onRequestPermissionsResult.
		ActivityCompat.requestPermissions(activity, new String[]{permission}, 0);
		return false;
	}
}
