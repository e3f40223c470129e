/*
 * Handles a schedule alarm broadcast whose action carries the schedule sid. It does nothing unless
 * a login token is stored and the schedule still exists in the local Realm store. It then re-arms
 * the next occurrence of a repeating schedule and posts a notification that opens the schedule
 * detail screen. A broadcast without a startTime extra instead clears that schedule's
 * notification. The re-armed Intent copies every extra this method reads, so each later occurrence
 * is handled the same way.
 */
package com.zennotec.cocallmobile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennotec.cocall.App;
import com.zennotec.cocall.model.chat.CaseRecord;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.DateUtils;
import com.zennotec.cocall.util.NotificationHelper;
import com.zennotec.cocall.util.StringUtils;
import com.zennotec.cocallmobile.ui.activity.ScheduleConfirmDetailAty;
import com.zennotec.cocallmobile.util.ScheduleAlarmHelper;

import io.realm.Realm;

import java.util.Calendar;

/**
 * 日程闹钟接收器
 */
public class ScheduleAlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// 判断登录的凭证是否存在
		if (AppPrefs.getCcToken() == null) {
			return;
		}

		// 发送闹钟通知
		String sid = intent.getAction();
		// -1 stands for a missing extra, and such an intent is treated as a request to clear the
		// notification.
		long startTime = intent.getLongExtra("startTime", -1);
		if (startTime == -1) {
			NotificationHelper.clearNotification(NotificationHelper.scheduleAlarmTag(sid));
			return;
		}
		Realm realm = Realm.getDefaultInstance();
		CaseRecord item = null;
		try {
			// Only the record's existence is checked; the managed object is not read after the
			// Realm closes.
			item = realm.where(CaseRecord.class).equalTo("sid", sid).findFirst();
		} finally {
			realm.close();
		}
		if (item == null) {
			return;
		}

		String title = intent.getStringExtra("title");
		String place = intent.getStringExtra("place");
		// 定时重复
		String repeatType = intent.getStringExtra("repeatType");
		int endDateYmd = intent.getIntExtra("repeatEndDateYmd", -1);
		// Repeats only when both a type and an end date are present. Any type other than day or
		// week falls through to monthly.
		if (StringUtils.isNotBlank(repeatType) && endDateYmd != -1) {
			int field;
			int tick;
			if ("day".equalsIgnoreCase(repeatType)) {
				field = Calendar.DAY_OF_MONTH;
				tick = 1;
			} else if ("week".equalsIgnoreCase(repeatType)) {
				field = Calendar.DAY_OF_MONTH;
				tick = 7;
			} else { // month
				field = Calendar.MONTH;
				tick = 1;
			}
			Calendar nextAlarmAtCal = Calendar.getInstance();
			nextAlarmAtCal.setTimeInMillis(startTime);
			// Example: a weekly schedule at 09:00 gets its next alarm at 09:00 seven days later,
			// while a monthly one adds one calendar month.
			nextAlarmAtCal.add(field, tick);

			// yyyyMMdd digits form an integer whose order matches calendar order, so the end date
			// is compared numerically and is inclusive.
			int ymd = Integer.parseInt(DateUtils.formatDate(nextAlarmAtCal.getTime(), "yyyyMMdd"));
			if (ymd <= endDateYmd) {
				long alarmAt = nextAlarmAtCal.getTimeInMillis();
				int hint = intent.getIntExtra("hint", 0);

				Intent next = new Intent(App.getInstance(), ScheduleAlarmReceiver.class);
				next.setAction(sid);
				next.putExtra("startTime", alarmAt);
				next.putExtra("title", title);
				next.putExtra("place", place);
				next.putExtra("repeatType", repeatType);
				next.putExtra("repeatEndDateYmd", endDateYmd);
				next.putExtra("hint", hint);

				// The alarm fires hint minutes early: hint 15 schedules it 900000 ms before
				// alarmAt. The startTime extra keeps the real start, so the next repetition is
				// counted from it.
				ScheduleAlarmHelper.scheduleAlarm(next, alarmAt - hint * 60 * 1000);
			}
		}

		Intent intentToDetail = new Intent(context, ScheduleConfirmDetailAty.class);
		intentToDetail.putExtra("sid", sid);
		intentToDetail.putExtra("isUndisposed", false);
		intentToDetail.putExtra("startDateYmd", Integer.parseInt(DateUtils.formatDate(startTime, "yyyyMMdd")));
		String time = DateUtils.formatDate(startTime, "HH:mm");
		// The notification title is the start time followed by the schedule title, for example
		// "14:30 Weekly meeting", and the place becomes the body text.
		String context1 = time + " " + title;
		String detail = place;

		NotificationHelper.showNotificationWithIntent(NotificationHelper.scheduleAlarmTag(sid), context1, detail,
				intentToDetail);
	}
}
