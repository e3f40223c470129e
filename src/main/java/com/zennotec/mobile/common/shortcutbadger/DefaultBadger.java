/*
 * Sends the badge count as a BADGE_COUNT_UPDATE broadcast that carries the count plus the package
 * and class of the badged component, but only when some receiver resolves the intent; otherwise it
 * throws ShortcutBadgeException, which BadgeHelper turns into a false return.
 */
package com.zennotec.mobile.common.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zennotec.mobile.common.intents.BroadcastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的角标广播 android.intent.action.BADGE_COUNT_UPDATE，支持它的桌面都能显示
 */
public class DefaultBadger implements Badger {

    private static final String INTENT_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";
    private static final String INTENT_EXTRA_BADGE_COUNT = "badge_count";
    private static final String INTENT_EXTRA_PACKAGENAME = "badge_count_package_name";
    private static final String INTENT_EXTRA_ACTIVITY_NAME = "badge_count_class_name";

    @Override
    public void setBadgeCount(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException {
        Intent intent = new Intent(INTENT_ACTION);
        intent.putExtra(INTENT_EXTRA_BADGE_COUNT, badgeCount);
        intent.putExtra(INTENT_EXTRA_PACKAGENAME, componentName.getPackageName());
        intent.putExtra(INTENT_EXTRA_ACTIVITY_NAME, componentName.getClassName());
        // Checking first makes an unsupported launcher show up as an exception instead of a
        // broadcast that nobody receives.
        if (BroadcastUtil.hasBroadcastReceiver(context, intent)) {
            context.sendBroadcast(intent);
        } else {
            throw new ShortcutBadgeException("unable to resolve intent: " + intent.toString());
        }
    }

    @Override
    public List<String> getSupportedLaunchers() {
        // An empty list: this badger names no particular launcher.
        return new ArrayList<String>(0);
    }
}
