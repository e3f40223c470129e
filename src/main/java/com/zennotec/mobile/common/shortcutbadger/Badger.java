/*
 * Contract for a launcher-specific badge setter: sets an app icon's badge count and names the
 * launchers it supports.
 */
package com.zennotec.mobile.common.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface Badger {

    void setBadgeCount(final Context context, final ComponentName componentName, final int badgeCount) throws ShortcutBadgeException;

    List<String> getSupportedLaunchers();

}
