/*
 * Shows toasts and one shared progress dialog. The toast helpers show nothing and return null when
 * the context is null or the message is blank. The loading helpers fill in a default title or
 * message and end in showProgressDialog. That method first dismisses the dialog held in the static
 * field, then stores and shows the new one, so each call replaces the one shown before.
 */
package com.library.android.widget.uri;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import org.apache.commons.lang.StringUtils;

public class DialogUtils {
	/**
	 * 对话框组件
	 */
	public static ProgressDialog progressDialog = null;

	/**
	 * 显示灵活的Toast
	 */
	public static Toast showToastWithDuration(Context context, String msg,
			int timeLen) {
		Toast toast = null;
		if (context != null && !StringUtils.isBlank(msg)) {
			toast = Toast.makeText(context, msg, timeLen);
			toast.show();
		}
		return toast;
	}

	public static Toast showToast(Context context, String msg) {
		Toast toast = null;
		if (context != null && !StringUtils.isBlank(msg)) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			toast.show();
		}
		return toast;
	}

	public static ProgressDialog showLoadingDialog(Context context) {
		return context == null ? null : showProgressDialogWithMessage(context,
				"加载中...");
	}

	public static ProgressDialog showProgressDialogWithMessage(Context context,
			String message) {
		return context == null ? null : showProgressDialog(context, "", message);
	}

	/**
	 * 展示进度条对话框
	 */
	public static ProgressDialog showProgressDialog(Context context,
			String title, String message) {
		dismissProgressDialog();
		if (context == null) {
			return null;
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		// Touching outside the dialog does not close it, so it stays until it is dismissed or
		// cancelled.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		return progressDialog;
	}

	/**
	 * 消除对话框
	 */
	public static void dismissProgressDialog() {
		dismissDialog(progressDialog);
	}

    public static void dismissDialog(ProgressDialog dialog) {
        // A dialog that is null or already hidden is ignored, so dismissing twice does nothing
        // extra.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

}
