/*
 * Reports whether the package manager resolves at least one broadcast receiver for the given
 * intent, treating a null result as none.
 */
package com.zennotec.mobile.common.intents;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class BroadcastUtil {

    public static boolean hasBroadcastReceiver(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(intent, 0);
        return (receivers != null && receivers.size() > 0);
    }

}
