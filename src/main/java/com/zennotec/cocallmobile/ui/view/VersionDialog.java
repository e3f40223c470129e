/*
 * Subclass of SystemTipDialog that only forwards its two constructors, passing type, info and, in
 * the longer form, cancelable and the ApiClient through unchanged.
 */
package com.zennotec.cocallmobile.ui.view;

import android.content.Context;

import com.zennotec.cocall.model.http.ApiClient;

/**
 * 版本检查结果框：TYPE_LATEST 提示已是最新版本，TYPE_UPDATE 显示新版本信息并可下载安装
 * （info 依次为更新内容、版本名、安装包大小）。具体逻辑在 SystemTipDialog 中。
 */
public class VersionDialog extends SystemTipDialog {

    public VersionDialog(Context context, int type, String[] info) {
        super(context, type, info);
    }

    public VersionDialog(Context context, int type, String[] info, boolean cancelable, ApiClient httpClient) {
        super(context, type, info, cancelable, httpClient);
    }
}
