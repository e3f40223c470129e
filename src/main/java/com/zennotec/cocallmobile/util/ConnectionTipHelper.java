/*
 * Tests whether the saved server address and port can be reached and answers with a dialog: a
 * shortcut prompt when it can and the user has neither refused nor confirmed it, a network error
 * dialog when it cannot.
 */
package com.zennotec.cocallmobile.util;

import android.content.Context;

import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.RxUtil;
import com.zennotec.cocall.util.ServerUtils;
import com.zennotec.cocall.util.StringUtils;
import com.zennotec.cocallmobile.ui.view.SystemTipDialog;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 检查服务器连接并显示连接提示对话框
 */
public class ConnectionTipHelper {
    public static void showTipIfNeeded(final Context context, boolean force) {
        // Without force nothing is checked or shown and the check time is not updated.
        if (!force) {
            return;
        }
        final String addr = AppPrefs.getServerAddr();
        // A blank address skips the check entirely, so no dialog appears.
        if (!StringUtils.isBlank(addr)) {
            Observable.just(addr).map(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String serverAddr) {
                    return ServerUtils.canConnect(serverAddr, AppPrefs.getServerPort());
                }
            }).compose(RxUtil.<Boolean>mainThread())
                    .subscribe(RxUtil.subscriber(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean ok) {
                            showTip(context, ok);
                        }
                    }));
        }
    }

    private static void showTip(Context context, boolean ok) {
        if (ok) {
            boolean noRefuse = !AppPrefs.isRefuseApnShortcut();
            boolean noAccept = !AppPrefs.isConfirmApnShortcut();
            if (noRefuse && noAccept) {
                new SystemTipDialog(context, SystemTipDialog.TYPE_SHORTCUT, null).show();
            }
        } else {
            new SystemTipDialog(context, SystemTipDialog.TYPE_NETWORK_ERROR, null).show();
        }
        // The check time is recorded whether or not a dialog was shown.
        AppPrefs.setTsApnCheck(System.currentTimeMillis());
    }
}
