package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限处理，单例
 */
@SuppressWarnings("unused")
public class b {
    private static final String LOG_TAG = "RxPermissions";

    static b a;

    /**
     * 单例，保存的是 Application Context
     *
     * @param context Context
     * @return instance
     */
    public static b a(Context context) {
        // Lazy singleton with no locking. It keeps the application context, not the caller's.
        if (a == null) {
            a = new b(context.getApplicationContext());
        }
        return a;
    }

    //全局的上下文--此处为 Application 级别
    private Context b;

    private boolean d;
    private Map<String, rx.g.a_2<a_2>> c = new HashMap<>();

    b(Context context) {
        this.b = context;
    }

    private void a(String message) {
        if (d) {
            Log.d(LOG_TAG, message);
        }
    }

    /**
     * Once the user has accepted/denied the permission request, the pending subject of each permission
     * receives the result through onNext and is then completed.
     */
    void a(int requestCode, String[] permissions, int[] grantResults, boolean[] shouldShowRequestPermissionRationale) {
        // grantResults and shouldShowRequestPermissionRationale are read by the same index, so
        // they must be at least as long as permissions.
        final int size = permissions.length;
        for (int i = 0; i < size; i++) {
            a("onRequestPermissionsResult  " + permissions[i]);

            rx.g.a_2<a_2> subject = c.get(permissions[i]);
            if (subject == null) {
                // One permission without a pending subject aborts the loop, so later permissions
                // in the same result are left unprocessed.
                throw new IllegalStateException("RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
            }

            // Removed before emitting, so a second result for the same permission throws instead
            // of reaching a completed subject.
            c.remove(permissions[i]);

            //修改为完结态
            final boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new a_2(permissions[i], granted, shouldShowRequestPermissionRationale[i]));
            subject.onCompleted();
        }
    }
}
