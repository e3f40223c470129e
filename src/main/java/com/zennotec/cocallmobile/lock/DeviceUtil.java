/*
 * Device helpers for the lock code: a permission check, a device id lookup that falls back from
 * the telephony id to ANDROID_ID and then to a fixed string, and a random string used to pad
 * passwords.
 */
package com.zennotec.cocallmobile.lock;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Random;

public class DeviceUtil {
    public static boolean hasPermission(Context context, String permission){
        PackageManager pm = context.getPackageManager();
        boolean has = pm.checkPermission(permission, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED;
        return has;
    }

    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";

        // The lookups only run with READ_PHONE_STATE granted; otherwise the empty initial value is
        // returned.
        if(hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            deviceId = tm.getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            if (TextUtils.isEmpty(deviceId)) {
                // Keeps the result non-empty when both sources come back empty, so the id stays
                // the same across calls.
                deviceId = "1234567890";
            }
        }

        return deviceId;
    }

    public static String randomString(int length) {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < length; i++) {
            // nextInt(255) + 1 yields codes 1 to 255, so no padding character is zero; e.g.
            // nextInt returning 254 gives char 255.
            int number = random.nextInt(255) + 1;
            sb.append((char) number);
        }

        return sb.toString();
    }
}
