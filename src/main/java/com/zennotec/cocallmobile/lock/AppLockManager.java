/*
 * Lazily created singleton that installs the activity lock callbacks and keeps the gesture
 * password in private SharedPreferences named after the package. savePassword pads a short
 * password with random characters up to 64 and AES-encrypts it with a seed of device id plus
 * password; if encryption throws, it stores a digest of that seed instead. checkPassword accepts
 * either form: it compares the digest first, then decrypts and checks that the clear text starts
 * with the password.
 */
package com.zennotec.cocallmobile.lock;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

public class AppLockManager {
    private static AppLockManager instance;
    private AppLock lockCallbacks;

    public static int maxKeyLength = 64;

    private AppLockManager() {

    }

    public static AppLockManager getInstance() {
        if (instance == null) {
            // The null check is repeated inside the lock so that a thread that waited for it does
            // not create a second manager.
            synchronized (AppLockManager.class) {
                if (instance == null) {
                    instance = new AppLockManager();
                }
            }
        }
        return instance;
    }

    public void init(Application app) {
        // Activity lifecycle callbacks exist from API 14; below it lockCallbacks stays null, so
        // markUnlocked must not be called there.
        if (Build.VERSION.SDK_INT >= 14) {
            lockCallbacks = new AppLockCallbacks(app);
            lockCallbacks.register();
        }
    }

    public void markUnlocked() {
        // Needs init to have run first, or lockCallbacks is null.
        lockCallbacks.markUnlocked();
    }

    public void savePassword(Context context, String password) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);

        String privateKey = DeviceUtil.getDeviceId(context);

        StringBuilder sb = new StringBuilder("");
        sb.append(password);
        // E.g. a 6-character password gets 58 random characters for 64 in total; a password of 64
        // or more characters is left as is.
        if (sb.length() < maxKeyLength) {
            sb.append(DeviceUtil.randomString(maxKeyLength - sb.length()));
        }

        String encryptedPassword;
        try {
            // The password is part of the seed, so a different password derives a different key at
            // check time.
            encryptedPassword = AesUtil.encrypt(privateKey + "" + password, sb.toString());
        } catch (Exception e) {
            // Stores the digest of the same seed, which checkPassword compares directly.
            encryptedPassword = DigestUtil.hashToString(privateKey + "" + password);
        }

        // The preference key is computed identically in checkPassword and cut to at most 64
        // characters; both places must stay in step.
        String digest = DigestUtil.hashToString("");
        String k = digest.length() > 64
                ? digest.substring(0, 64)
                : digest;

        // commit writes synchronously and its result is ignored.
        prefs.edit().putString(k, encryptedPassword).commit();
    }

    public boolean checkPassword(Context context, String password) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);

        String digest = DigestUtil.hashToString("");
        String k = digest.length() > 64
                ? digest.substring(0, 64)
                : digest;

        // With nothing saved the default empty value returns false, so no password passes before
        // one is stored.
        String encryptedPassword = prefs.getString(k, "");
        if (TextUtils.isEmpty(encryptedPassword)) {
            return false;
        }

        // Must return the same id as at save time, or neither the digest nor the decryption can
        // match.
        String privateKey = DeviceUtil.getDeviceId(context);

        // Matches passwords that were saved through the digest fallback.
        if (DigestUtil.hashToString(privateKey + "" + password)
                .equals(encryptedPassword)) {
            return true;
        }

        String clearPassword = null;
        try {
            // Any exception from decryption leaves clearPassword null, so the check returns false.
            clearPassword = AesUtil.decrypt(privateKey + "" + password, encryptedPassword);
        } catch (Exception e) {
        }

        // startsWith works because savePassword stored the password followed by random padding.
        return TextUtils.isEmpty(clearPassword)
                ? false
                : clearPassword.startsWith("" + password);
    }
}
