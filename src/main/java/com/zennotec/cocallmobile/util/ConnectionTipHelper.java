package com.zennotec.cocallmobile.util;

import android.content.Context;

import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.RxUtil;
import com.zennotec.cocall.util.ServerUtils;
import com.zennotec.cocall.util.StringUtils;
import com.zennotec.cocallmobile.ui.view.SystemTipDialog;

import rx.b.b;
import rx.b.f;
import rx.c_2;

/**
 * 检查服务器连接并显示连接提示对话框
 */
public class ConnectionTipHelper {
    /**
     * Does nothing unless force is true, and nothing when no server address is saved. The
     * reachability result goes through RxUtil.mainThread() before showTip builds a dialog.
     */
    public static void showTipIfNeeded(final Context context, boolean force) {
        if (!force) {
            return;
        }
        final String addr = AppPrefs.getServerAddr();
        if (!StringUtils.isBlank(addr)) {
            c_2.a(addr).e(new f<String, Boolean>() {
                @Override
                public Boolean call(String serverAddr) {
                    return ServerUtils.canConnect(serverAddr, AppPrefs.getServerPort());
                }
            }).a(RxUtil.mainThread())
                    .b(RxUtil.subscriber(new b<Boolean>() {
                        @Override
                        public void call(Boolean ok) {
                            showTip(context, ok);
                        }
                    }));
        }
    }

    /**
     * A reachable server shows the shortcut tip only while the user has neither refused nor
     * confirmed it. An unreachable one always shows the network error. The check time is stored in
     * both cases.
     */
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
        AppPrefs.setTsApnCheck(System.currentTimeMillis());
    }
}
