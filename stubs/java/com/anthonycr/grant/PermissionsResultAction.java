// Stand-in for Grant (com.anthonycr.grant), a library not served by Maven Central.
// Written from the calls the app makes, on top of ContextCompat / ActivityCompat.
package com.anthonycr.grant;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Callback of a permission request: onGranted once every requested permission is granted, onDenied for the
 * first one denied. Both are posted to the main looper.
 */
public abstract class PermissionsResultAction {

    private final Set<String> mPermissions = new HashSet<>(1);
    private final Looper mLooper;

    public PermissionsResultAction() {
        this(Looper.getMainLooper());
    }

    public PermissionsResultAction(Looper looper) {
        mLooper = looper;
    }

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    /** A permission this Android version does not know counts as granted unless this returns false. */
    public synchronized boolean shouldIgnorePermissionNotFound(String permission) {
        return true;
    }

    protected final synchronized boolean onResult(final String permission, int result) {
        return onResult(permission, result == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED
                : Permissions.DENIED);
    }

    /** Records one outcome; returns true when the action is done (its callback posted). */
    protected final synchronized boolean onResult(final String permission, Permissions result) {
        mPermissions.remove(permission);
        if (result == Permissions.GRANTED
                || (result == Permissions.NOT_FOUND && shouldIgnorePermissionNotFound(permission))) {
            if (mPermissions.isEmpty()) {
                new Handler(mLooper).post(new Runnable() {
                    @Override
                    public void run() {
                        onGranted();
                    }
                });
                return true;
            }
        } else {
            new Handler(mLooper).post(new Runnable() {
                @Override
                public void run() {
                    onDenied(permission);
                }
            });
            return true;
        }
        return false;
    }

    protected final synchronized void registerPermissions(String[] perms) {
        Collections.addAll(mPermissions, perms);
    }
}
