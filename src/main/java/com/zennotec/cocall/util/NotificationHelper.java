package com.zennotec.cocall.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.orhanobut.logger.Logger;
import com.zennotec.cocall.App;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every notification is posted with id 1, so the tag alone identifies it, and reposting a tag
 * replaces it.
 */
public class NotificationHelper {
    private static final ConcurrentMap<String, AtomicInteger> unreadCounts =
                           new ConcurrentHashMap<>();
    /**
     * This is a plain HashSet, unlike the concurrent count map.
     */
    private static final Set<String> schedulePushTags = new HashSet<>();

    /**
     * putIfAbsent keeps exactly one counter per tag even when callers race, and the first call
     * returns 1. A null tag throws, because ConcurrentHashMap rejects null keys.
     */
    public static int incrementUnread(String tag) {
        AtomicInteger unreadCount = new AtomicInteger(0);
        AtomicInteger found = unreadCounts.putIfAbsent(tag, unreadCount);
        if (found == null) {
            return unreadCount.incrementAndGet();
        } else {
            return found.incrementAndGet();
        }
    }

    /**
     * A null tag throws in remove before anything is cancelled.
     */
    public static void clearNotification(String tag) {
        unreadCounts.remove(tag);
        if (tag != null && tag.startsWith("schedule_push_")) {
            schedulePushTags.remove(tag);
        }
        getNotificationManager().cancel(tag, 1);
    }

    public static void clearAll() {
        unreadCounts.clear();
        schedulePushTags.clear();
        getNotificationManager().cancelAll();
    }

    /**
     * Only tracked schedule-push notifications are cancelled. Other tags stay posted.
     */
    public static void cancelSchedulePushes() {
        if (!schedulePushTags.isEmpty()) {
            for (String tag: schedulePushTags) {
                getNotificationManager().cancel(tag, 1);
            }
            schedulePushTags.clear();
        }
    }

    private static NotificationManager getNotificationManager() {
        return (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Type 1 gives "U@" and type 3 gives "G@". Any other type uses its number. Example: ("42", 3)
     * gives "chat_G@42".
     */
    public static String buildChatTag(String senderId, int chatType) {
        String prefix;
        if (chatType == 1) {
            prefix = "U@";
        } else if (chatType == 3) {
            prefix = "G@";
        } else {
            Logger.w("unknown chat type: id=%s , type=%d", senderId, chatType);
            prefix = String.valueOf(chatType) + "@";
        }
        return chatTag(prefix + senderId);
    }

    public static String chatTag(String id) {
        return "chat_" + id;
    }

    public static String misTag(String id) {
        return "mis_" + id;
    }

    public static String fileTag(String id) {
        return "file_" + id;
    }

    /**
     * This prefix must match the "schedule_push_" checks in clearNotification and
     * showNotificationFull.
     */
    public static String schedulePushTag(String id) {
        return "schedule_push_" + id;
    }

    public static String scheduleAlarmTag(String id) {
        return "schedule_alarm_" + id;
    }

    public static void showNotificationForClass(String tag, String name, String desc, Class<?> cls) {
        showNotificationWithClass(tag, name, desc, null, cls);
    }

    public static void showNotificationWithIntent(String tag, String name, String desc, Intent intent) {
        showNotificationFull(tag, name, desc, null, intent, null);
    }

    public static void showNotificationWithClass(String tag, String name, String desc, Integer iconRid, Class<?> cls) {
        App context = App.getInstance();
        Intent i = new Intent(context, cls);
        // An existing instance of the activity is brought to the top and reused instead of a new
        // one being stacked.
        int flagActivityClearTop = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        i.addFlags(flagActivityClearTop);
        showNotificationFull(tag, name, desc, iconRid, i, null);
    }

    public static void showNotificationFull(String tag, String name, String desc,
                                            Integer iconRid, Intent i, Integer unreadCount) {
        App context = App.getInstance();
        Notification.Builder builder = new Notification.Builder(context);

        builder.setContentTitle(name).setContentText(desc);
        // With no icon given, AppConstants.retryCount is used as the small icon.
        builder.setSmallIcon(iconRid == null ? AppConstants.retryCount : iconRid.intValue());
        long nano = System.currentTimeMillis();
        builder.setAutoCancel(true).setWhen(nano);
        if (AppPrefs.isSoundsAble()) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        if (i != null) {
            // The millisecond clock truncated to int serves as the request code. Each notification
            // therefore usually gets its own PendingIntent, and FLAG_UPDATE_CURRENT does not
            // overwrite an earlier one's extras.
            PendingIntent pending = PendingIntent.getActivity(context, (int) nano, i,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pending);
        }

        NotificationManager notificationManager = getNotificationManager();
        Notification notification;
        // Builder.build() needs API 16. Older releases use getNotification().
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }

        // 通过 extraNotification 设置消息计数(不支持时忽略)
        if (unreadCount != null && unreadCount > 1) {
            try {
                // A missing field or method throws and is swallowed, so the notification is still
                // posted without a count.
                Field extraField = notification.getClass().getDeclaredField("extraNotification");
                Object extra = extraField.get(notification);
                Method setter = extra.getClass().getDeclaredMethod("setMessageCount", int.class);
                setter.invoke(extra, unreadCount);
            } catch (Exception e) {
            }
        }

        // The tag is recorded before posting so cancelSchedulePushes can find it later.
        if (tag != null && tag.startsWith("schedule_push_")) {
            schedulePushTags.add(tag);
        }
        notificationManager.notify(tag, 1, notification);
    }
}
