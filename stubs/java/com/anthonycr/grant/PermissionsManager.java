// Stand-in for Grant (com.anthonycr.grant), a library not served by Maven Central.
// Written from the calls the app makes, on top of ContextCompat / ActivityCompat.
package com.anthonycr.grant;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Requests runtime permissions and reports them to PermissionsResultAction callbacks. Permissions already
 * granted are reported at once; the others are asked with ActivityCompat.requestPermissions, and their results
 * reach the callbacks when the activity passes them to notifyPermissionsChange from onRequestPermissionsResult.
 */
public class PermissionsManager {

    private static PermissionsManager mInstance;

    private final Set<String> mPendingRequests = new HashSet<>(1);
    private final Set<String> mPermissions = new HashSet<>(1);
    private final List<WeakReference<PermissionsResultAction>> mPendingActions = new ArrayList<>(1);

    public static PermissionsManager getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionsManager();
        }
        return mInstance;
    }

    private PermissionsManager() {
        initializePermissionsMap();
    }

    /** The names of every permission this Android version declares (the constants of Manifest.permission). */
    private synchronized void initializePermissionsMap() {
        for (Field field : Manifest.permission.class.getFields()) {
            if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object name = field.get(null);
                if (name instanceof String) {
                    mPermissions.add((String) name);
                }
            } catch (IllegalAccessException ignored) {
                // not a readable constant
            }
        }
    }

    private synchronized String[] getManifestPermissions(Activity activity) {
        List<String> list = new ArrayList<>(1);
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (packageInfo.requestedPermissions != null) {
                for (String perm : packageInfo.requestedPermissions) {
                    list.add(perm);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no package info: nothing to request
        }
        return list.toArray(new String[list.size()]);
    }

    private synchronized void addPendingAction(String[] permissions, PermissionsResultAction action) {
        if (action == null) {
            return;
        }
        action.registerPermissions(permissions);
        mPendingActions.add(new WeakReference<>(action));
    }

    private synchronized void removePendingAction(PermissionsResultAction action) {
        for (Iterator<WeakReference<PermissionsResultAction>> it = mPendingActions.iterator(); it.hasNext(); ) {
            PermissionsResultAction a = it.next().get();
            if (a == action || a == null) {
                it.remove();
            }
        }
    }

    /** Asks for every permission the app's manifest requests that is not granted yet. */
    public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity,
                                                                      PermissionsResultAction action) {
        if (activity == null) {
            return;
        }
        requestPermissionsIfNecessaryForResult(activity, getManifestPermissions(activity), action);
    }

    private synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                     PermissionsResultAction action) {
        if (activity == null) {
            return;
        }
        addPendingAction(permissions, action);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // before M every manifest permission is granted at install time
            for (String perm : permissions) {
                if (action != null) {
                    if (!mPermissions.contains(perm)) {
                        action.onResult(perm, Permissions.NOT_FOUND);
                    } else if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                        action.onResult(perm, Permissions.DENIED);
                    } else {
                        action.onResult(perm, Permissions.GRANTED);
                    }
                }
            }
            removePendingAction(action);
        } else {
            List<String> permList = getPermissionsListToRequest(activity, permissions, action);
            if (permList.isEmpty()) {
                removePendingAction(action);
            } else {
                String[] permsToRequest = permList.toArray(new String[permList.size()]);
                mPendingRequests.addAll(permList);
                ActivityCompat.requestPermissions(activity, permsToRequest, 1);
            }
        }
    }

    /** Reports the granted and unknown permissions to the action and returns the ones still to ask for. */
    private List<String> getPermissionsListToRequest(Activity activity, String[] permissions,
                                                     PermissionsResultAction action) {
        List<String> permList = new ArrayList<>(permissions.length);
        for (String perm : permissions) {
            if (!mPermissions.contains(perm)) {
                if (action != null) {
                    action.onResult(perm, Permissions.NOT_FOUND);
                }
            } else if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                if (!mPendingRequests.contains(perm)) {
                    permList.add(perm);
                }
            } else if (action != null) {
                action.onResult(perm, Permissions.GRANTED);
            }
        }
        return permList;
    }

    /** Passes the results of onRequestPermissionsResult to the waiting actions. */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        int size = permissions.length;
        if (results.length < size) {
            size = results.length;
        }
        for (Iterator<WeakReference<PermissionsResultAction>> it = mPendingActions.iterator(); it.hasNext(); ) {
            PermissionsResultAction action = it.next().get();
            for (int n = 0; n < size; n++) {
                if (action == null || action.onResult(permissions[n], results[n])) {
                    it.remove();
                    break;
                }
            }
        }
        for (int n = 0; n < size; n++) {
            mPendingRequests.remove(permissions[n]);
        }
    }
}
