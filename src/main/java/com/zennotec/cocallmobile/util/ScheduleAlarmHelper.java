/*
 * Turns a CaseRecord into a wake-up alarm or cancels it, keyed by the case number.
 * scheduleReminder decides, dispatchAlarm packs the record into a broadcast Intent for
 * ScheduleAlarmReceiver, and scheduleAlarm hands it to AlarmManager. cancelAlarm builds an Intent
 * with the same action, so it reaches the same pending alarm.
 */
package com.zennotec.cocallmobile.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zennotec.cocall.App;
import com.zennotec.cocall.model.chat.CaseRecord;
import com.zennotec.cocall.util.DateUtils;
import com.zennotec.cocall.util.StringUtils;
import com.zennotec.cocallmobile.receiver.ScheduleAlarmReceiver;

import java.util.Calendar;

/**
 * 提醒任务辅助类
 * <p/>
 * 提醒开启且接收状态为1或3时设置闹钟，否则取消提醒。
 * <p/>
 * 开始时间早于当前时间时，按天、周或月向后推算，找到不早于当前时间且不晚于重复结束日期的时间，
 * 保存开始时间到nextStartTime，结束时间到nextEndTime；找不到时取消提醒。
 */

public class ScheduleAlarmHelper {

    /**
     * A null schedule is ignored. A missing or negative remind offset, or a schedule status other
     * than 1, cancels any alarm for the case number.
     */
    public static void scheduleReminder(CaseRecord schedule) {
        if (schedule == null) {
            return;
        }
        String caseId = schedule.getCaseNumber();
        Integer minutes = schedule.getRemindMinutes();
        if (minutes == null || minutes < 0 || schedule.getRemindState() != 1) {
            cancelAlarm(caseId);
            return;
        }
        int repeatType = schedule.getReceiverStatus();
        // Only receive statuses 1 and 3 get an alarm. Every other status cancels it.
        if (repeatType == 1 || repeatType == 3) {
            long startTime = schedule.getStartTime();
            long now = System.currentTimeMillis();
            if (startTime < now) {
                //向后找一个时间
                String timeUnit = schedule.getRepeatUnit();
                Integer endDate = schedule.getRepeatEndDateYmd();
                if (StringUtils.isBlank(timeUnit) || endDate == null) {
                    cancelAlarm(caseId);
                    return;
                }

                // Each candidate is start plus step times multiplier, computed from the original
                // start rather than by repeated adding, so a month step from a month-end day does
                // not drift earlier step by step.
                int dateNum = "day".equalsIgnoreCase(timeUnit) ? 1 : "week".equalsIgnoreCase(timeUnit) ? 7 : 1;//几天或几周一次，默认按一个月计算
                int field = "day".equalsIgnoreCase(timeUnit) ? Calendar.DATE : "week".equalsIgnoreCase(timeUnit) ? Calendar.DAY_OF_MONTH : Calendar.MONTH;

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startTime);
                calendar.add(field, dateNum);
                // The candidate's day as a yyyyMMdd integer orders the same way as the days, so it
                // compares directly with getRepeatEndDateYmd.
                int endTime = Integer.parseInt(DateUtils.formatDate(calendar.getTime(), "yyyyMMdd"));
                int multiplier = 1;

                boolean found = false;
                long endTimeLong = schedule.getHearingTime();
                // Example with unit day: a start 2 days and 1 hour ago is tried at +1 and +2 days,
                // both still past, then +3 days lies ahead and becomes the next start, with the
                // hearing time moved 3 days as the next end. If a candidate's day passes the end
                // date first, the loop stops and the alarm is cancelled.
                while (endTime <= endDate) {
                    if (calendar.getTimeInMillis() < now) {
                        multiplier++;
                        calendar.setTimeInMillis(startTime);
                        calendar.add(field, dateNum * multiplier);
                        endTime = Integer.parseInt(DateUtils.formatDate(calendar.getTime(), "yyyyMMdd"));
                    } else {
                        schedule.setNextStartTime(calendar.getTimeInMillis());
                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.setTimeInMillis(endTimeLong);
                        calendar1.add(field, dateNum * multiplier);
                        schedule.setNextEndTime(calendar1.getTimeInMillis());
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    cancelAlarm(caseId);
                    return;
                }

            }
            // The trigger is the remind offset before getStartTime, e.g. 15 minutes puts it 900000
            // ms earlier.
            long trigger = schedule.getStartTime() - minutes * 60 * 1000;
            dispatchAlarm(schedule, trigger);
        } else {
            cancelAlarm(caseId);
        }
    }

    private static void dispatchAlarm(CaseRecord schedule, long trigger) {
        // The case number as action makes each case a distinct PendingIntent, since extras play no
        // part in matching; FLAG_UPDATE_CURRENT replaces the extras of an existing one for that
        // case.
        Intent shareIntent = new Intent(App.getInstance(), ScheduleAlarmReceiver.class);
        shareIntent.setAction(schedule.getCaseNumber());
        shareIntent.putExtra("startTime", schedule.getStartTime());
        shareIntent.putExtra("title", schedule.getTitle());
        shareIntent.putExtra("place", schedule.getPartyB());
        shareIntent.putExtra("repeatType", schedule.getRepeatUnit());
        shareIntent.putExtra("repeatEndDateYmd", schedule.getRepeatEndDateYmd());
        shareIntent.putExtra("hint", schedule.getRemindMinutes());
        scheduleAlarm(shareIntent, trigger);
    }

    //设置闹钟
    public static void scheduleAlarm(Intent intent, long triggerTime) {
        Context context = App.getInstance();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From API 23 setExactAndAllowWhileIdle also fires in Doze; from API 19 plain set may be
        // deferred, so setExact is used; before 19, set is exact.
        if (Build.VERSION.SDK_INT >= 23) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= 19) {
            am.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }
    }

    public static void cancelAlarm(String caseId) {
        Intent intent = new Intent(App.getInstance(), ScheduleAlarmReceiver.class);
        intent.setAction(caseId);
        Context context = App.getInstance();
        // Same component, action and request code 0 as dispatchAlarm, so cancel matches that
        // case's alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
    }
}
