/*
 * Tests the schedule features of the main screen under Robolectric against the stub server. They
 * cover the month calendar and day list; creating, editing and deleting a schedule; answering
 * invitations and change notices from the pending list; and reminder alarms and push notices.
 * Other users act through the server's HTTP API with OkHttp, while the signed-in user acts through
 * clicks. Results are read from Realm records, the shadow alarm manager, the shadow notification
 * manager and the rendered screen. Robolectric does not launch requested activities, so started()
 * builds each one from its intent and records its controller. closes() waits for a screen to
 * finish and destroys it, and tearDown destroys any screens still open before stopping the push
 * connection and the harness.
 */
package com.zennotec.cocallmobile.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennotec.cocall.App;
import com.zennotec.cocall.model.chat.CaseRecord;
import com.zennotec.cocall.model.chat.ChatRecord2;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.mqtt.MqttConnectionManager;
import com.zennotec.cocall.util.DateUtils;
import com.zennotec.cocallmobile.AppHarness;
import com.zennotec.cocallmobile.PushSteps;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.activity.AddDisGroupAty;
import com.zennotec.cocallmobile.ui.activity.CreateScheduleAty;
import com.zennotec.cocallmobile.ui.activity.MainAty;
import com.zennotec.cocallmobile.ui.activity.ScheduleConfirmDetailAty;
import com.zennotec.cocallmobile.ui.activity.ScheduleUndisposedAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.realm.Realm;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** J20–J24: the Schedule tab, creating and editing, answering, pending schedules, reminders and notices. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {
    /**
     * One harness per test; setUp starts it and tearDown stops it.
     */
    private final AppHarness app = new AppHarness();
    /**
     * Controllers built by started(), in order. closes() removes each screen it destroys; tearDown
     * destroys whatever is left.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // each test is a fresh app process: no push connection left from an earlier test
        MqttConnectionManager.getInstance(RuntimeEnvironment.getApplication()).disconnect();
        // Started only after any earlier push connection is cut, so this test's sign-in opens its
        // own.
        app.start();
    }

    @After
    public void tearDown() {
        // the screens the tests started go away with them, so none stays subscribed to the next test's events
        for (ActivityController<?> c : started) {
            // Each remaining screen goes through pause, stop and destroy, the order an activity's
            // lifecycle requires.
            c.pause().stop().destroy();
        }
        // and the process ends: its push connection with it
        MqttConnectionManager.getInstance(App.getInstance()).disconnect();
        // The harness is stopped last, after the screens and the push client are gone.
        app.stop();
    }

    @Test
    public void scheduleTabShowsTheMonthWithTheDaysSchedules() throws Exception {
        // lisi, on another device, puts a schedule on today for herself
        long start = todayAt(7, 30);
        // The API login acts as a second device, independent of the app under test.
        String token = apiLogin("lisi");
        // A 30-minute schedule (1,800,000 ms) starting at 07:30 today, with a hint of 5 and no
        // receivers.
        apiPost(token, "/api/pro/sched/create", "{\"title\":\"晨会\",\"place\":\"二楼\",\"content\":\"早会\",\"hint\":5,"
                + "\"startTime\":" + start + ",\"endTime\":" + (start + 1800000) + ",\"receivers\":[]}");

        final MainAty activity = signedIn("lisi");
        tapScheduleTab(activity);
        // Calendar cells are compared by their yyyyMMdd day, so the time of day does not matter.
        final String today = DateUtils.formatDate(start, "yyyyMMdd");
        // The dot shows once the sync has stored the schedule and the calendar has redrawn.
        AppHarness.await("today's dot", () -> dotShown(activity, today));
        String screen = AppHarness.screen(activity);
        Calendar now = Calendar.getInstance();
        // Calendar months count from 0, hence +1 for the header; for example, March is month 2 and
        // shows as 3.
        assertTrue(screen, screen.contains(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月"));
        // A row of the day list renders as its time, title and place on separate lines.
        assertTrue(screen, screen.contains("07:30\n晨会\n二楼"));
        Realm realm = Realm.getDefaultInstance();
        try {
            // Two records: the seeded meeting plus the one created above.
            assertEquals(2, realm.where(CaseRecord.class).count());
        } finally {
            realm.close();
        }
    }

    @Test
    @Config(qualifiers = "h1200dp") // a phone tall enough to show the organisation's departments at once
    public void createsAndEditsASchedule() throws Exception {
        final MainAty main = signedIn("zhangsan");
        tapScheduleTab(main);
        // Opens the new-schedule form, which started() then builds.
        main.findViewById(R.id.iv_create_schedule).performClick();
        final CreateScheduleAty create = started(CreateScheduleAty.class);
        AppHarness.await("the new schedule form", () -> AppHarness.shows(create, R.id.edit_schedule_title));
        ((EditText) create.findViewById(R.id.edit_schedule_title)).setText("评审会");
        ((EditText) create.findViewById(R.id.edit_schedule_place)).setText("五楼");
        ((EditText) create.findViewById(R.id.edit_schedule_content)).setText("评审方案");
        // the start time through its picker, the repeat through its dialog
        create.findViewById(R.id.ll_schedule_time).performClick();
        // Idling lets the time picker dialog appear before its confirm button is clicked.
        AppHarness.idle();
        // Confirming the picker as it is keeps its default start time.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        create.findViewById(R.id.ll_schedule_repeat).performClick();
        AppHarness.idle();
        // Picks the weekly repeat, stored below as "week".
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_weekly).performClick();
        AppHarness.idle();
        // a receiver through the contact picker
        create.findViewById(R.id.iv_add_receiver).performClick();
        final AddDisGroupAty pick = started(AddDisGroupAty.class);
        final View pickRoot = pick.getWindow().getDecorView();
        // Expands the organisation's root node; its departments load after this.
        click(pickRoot, "示例集团");
        AppHarness.await("the departments", () -> find(pickRoot, "研发部") != null);
        ((View) find(pickRoot, "研发部").getParent()).findViewById(R.id.view_group_lay).performClick();
        // Idling lets the department's expand settle before its people are searched for.
        AppHarness.idle();
        AppHarness.await("the department's people", () -> find(pickRoot, "李四") != null);
        ((View) find(pickRoot, "李四").getParent()).findViewById(R.id.view_child_item_lay).performClick();
        AppHarness.idle();
        // The confirm button shows how many people are picked, here one.
        AppHarness.await("the pick", () -> find(pickRoot, "开始(1)") != null);
        click(pickRoot, "开始(1)");
        // The picker finishes and hands its pick back to the form.
        closes(pick);
        AppHarness.await("the receiver", () -> AppHarness.screen(create).contains("李四"));
        assertTrue(AppHarness.screen(create), AppHarness.screen(create).contains("（共1人）"));
        // Saving finishes the form; the schedule tab then syncs the new schedule into the store.
        create.findViewById(R.id.ll_save_schedule).performClick();
        closes(create);
        // the schedule tab syncs it in and lists it on its day
        AppHarness.await("the stored schedule", () -> stored("评审会") != null);
        // stored() returns a detached copy, so its getters still work after the Realm instance is
        // closed.
        CaseRecord made = stored("评审会");
        assertEquals("五楼", made.getPlace());
        assertEquals("week", made.getRepeatType());
        // Neither the hint of 10 nor the two-hour length was set in the form, so both come from
        // its defaults.
        assertEquals(Integer.valueOf(10), made.getHint());
        assertEquals(2 * 3600000L, made.getEndTime() - made.getStartTime());
        // The record counts 2 receivers, although only one was picked in the form.
        assertEquals(2, made.getRecvCount());
        // The day list shows only the day that is tapped, so the schedule's day is opened first.
        openDay(main, made.getStartTime());
        AppHarness.await("the day's list", () -> AppHarness.screen(main).contains("评审会\n五楼"));

        // edit it: the item, the detail's edit button, the same form
        clickItem((AbsListView) main.findViewById(R.id.hslv_schedule_list), "评审会");
        // Tapping a list item starts the detail screen, which started() builds.
        ScheduleConfirmDetailAty detail = started(ScheduleConfirmDetailAty.class);
        assertTrue(AppHarness.screen(detail), AppHarness.screen(detail).contains("每周重复"));
        detail.findViewById(R.id.ll_edit_schedule).performClick();
        final CreateScheduleAty edit = started(CreateScheduleAty.class);
        AppHarness.await("the receivers", () -> AppHarness.screen(edit).contains("李四"));
        // The edit form reuses the create form, with the title and fields filled from the record.
        assertTrue(AppHarness.screen(edit), AppHarness.screen(edit).contains("编辑日程\n[评审会]\n[五楼]"));
        ((EditText) edit.findViewById(R.id.edit_schedule_place)).setText("六楼");
        edit.findViewById(R.id.ll_save_schedule).performClick();
        closes(edit);
        AppHarness.await("the changed place", () -> "六楼".equals(stored("评审会").getPlace()));
        // Editing keeps the same sid, so the save changed the existing schedule rather than adding
        // a new one.
        assertEquals(made.getSid(), stored("评审会").getSid());
        AppHarness.await("the day's list", () -> AppHarness.screen(main).contains("评审会\n六楼"));

        // and delete it from its detail
        clickItem((AbsListView) main.findViewById(R.id.hslv_schedule_list), "评审会");
        ScheduleConfirmDetailAty detail2 = started(ScheduleConfirmDetailAty.class);
        // Deleting asks for confirmation in a dialog first.
        detail2.findViewById(R.id.ll_delete).performClick();
        AppHarness.idle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        closes(detail2);
        // A deleted schedule stays in the store, with status 0.
        AppHarness.await("the deleted schedule", () -> stored("评审会").getStatus() == 0);
        // The deleted schedule disappears from the day list.
        AppHarness.await("the day's list", () -> !AppHarness.screen(main).contains("评审会"));
    }

    /** J21: editing lisi's meeting, the form names every receiver, however their lookups answer. */
    @Test
    public void editFormNamesEveryReceiver() throws Exception {
        final MainAty main = signedIn("lisi");
        tapScheduleTab(main);
        // The seeded meeting arrives with the sign-in sync.
        AppHarness.await("the stored meeting", () -> stored("项目周会") != null);
        openDay(main, stored("项目周会").getStartTime());
        AppHarness.await("the day's list", () -> AppHarness.screen(main).contains("项目周会"));
        clickItem((AbsListView) main.findViewById(R.id.hslv_schedule_list), "项目周会");
        final ScheduleConfirmDetailAty detail = started(ScheduleConfirmDetailAty.class);
        // Waits until the detail has resolved its receivers' names.
        AppHarness.await("the detail's receivers", () -> AppHarness.screen(detail).contains("王五"));
        // 张三, the first receiver, is not stored on this phone: his name comes from the server, after 王五's
        Realm realm = Realm.getDefaultInstance();
        // Removes the first receiver's local profile after the detail has shown it, so the edit
        // form has to fetch that name from the server.
        realm.executeTransaction(r -> r.where(UserProfile.class).equalTo("id", 1).findAll().deleteAllFromRealm());
        realm.close();
        detail.findViewById(R.id.ll_edit_schedule).performClick();
        final CreateScheduleAty edit = started(CreateScheduleAty.class);
        // The count of 2 appears once both receivers are loaded, whichever of their lookups
        // answers first.
        AppHarness.await("the receivers", () -> AppHarness.screen(edit).contains("（共2人）"));
        String shown = AppHarness.screen(edit);
        // Both names must be shown, including the one fetched from the server.
        assertTrue(shown, shown.contains("张三") && shown.contains("王五"));
    }

    /** J21: editing a schedule lisi made for no one else, the form names no receivers rather than crashing on the empty list. */
    @Test
    public void editFormOfAScheduleWithNoOtherReceiversNamesNone() throws Exception {
        long start = todayAt(7, 30);
        String token = apiLogin("lisi");
        // Same schedule as in the month test: no receivers besides its creator.
        apiPost(token, "/api/pro/sched/create", "{\"title\":\"晨会\",\"place\":\"二楼\",\"content\":\"早会\",\"hint\":5,"
                + "\"startTime\":" + start + ",\"endTime\":" + (start + 1800000) + ",\"receivers\":[]}");

        final MainAty main = signedIn("lisi");
        tapScheduleTab(main);
        AppHarness.await("the stored schedule", () -> stored("晨会") != null);
        openDay(main, start);
        AppHarness.await("the day's list", () -> AppHarness.screen(main).contains("晨会"));
        clickItem((AbsListView) main.findViewById(R.id.hslv_schedule_list), "晨会");
        ScheduleConfirmDetailAty detail = started(ScheduleConfirmDetailAty.class);
        detail.findViewById(R.id.ll_edit_schedule).performClick();
        final CreateScheduleAty edit = started(CreateScheduleAty.class);
        // An empty receiver list gives a count of 0.
        AppHarness.await("the receiver count", () -> AppHarness.screen(edit).contains("（共0人）"));
        // The receiver names field stays empty rather than absent or broken.
        assertEquals("", ((TextView) edit.findViewById(R.id.tv_schedule_receivers)).getText().toString());
    }

    @Test
    public void answersPendingSchedulesFromThePendingList() throws Exception {
        // lisi's seeded meeting waits for zhangsan's answer
        final MainAty main = signedIn("zhangsan");
        tapScheduleTab(main);
        // Each pending item, whether an invitation or a notice, is one stored record, so this
        // count equals the pending list's length.
        AppHarness.await("the pending mark", () -> pendingCount() == 1);
        // The tab's dot follows the pending items.
        AppHarness.await("the tab's dot", () -> AppHarness.shows(main, R.id.iv_schedule_spot));
        main.findViewById(R.id.iv_undisposed_schedule).performClick();
        final ScheduleUndisposedAty pending = started(ScheduleUndisposedAty.class);
        String list = AppHarness.screen(pending);
        // The header carries the pending count in parentheses, and each item is a one-line
        // sentence naming the creator and the title.
        assertTrue(list, list.contains("待处理日程（1）") && list.contains("李四发起了一个主题为项目周会的日程\n"));
        clickItem((AbsListView) pending.findViewById(R.id.lv_undisposed_schedule), "李四发起了一个主题为项目周会的日程");
        final ScheduleConfirmDetailAty detail = started(ScheduleConfirmDetailAty.class);
        // The creator's name arrives after the rest of the detail, so the test waits for it.
        AppHarness.await("the creator's name", () -> AppHarness.screen(detail).contains("李四"));
        String shown = AppHarness.screen(detail);
        // The detail shows the place and the 15-minute reminder lead of the seeded meeting.
        assertTrue(shown, shown.contains("项目周会") && shown.contains("三楼会议室") && shown.contains("提前15分钟"));
        // An invitation offers accept only; acknowledge and delete are absent.
        assertTrue(shown, shown.contains("接受") && !shown.contains("知道了") && !shown.contains("删除"));
        // Accepting finishes the detail, and the pending list closes after it.
        detail.findViewById(R.id.ll_accept).performClick();
        closes(detail);
        closes(pending);
        final String sid = stored("项目周会").getSid();
        // After accepting, the schedule's receiver status is 1.
        assertEquals(1, stored("项目周会").getRecvStatus());
        // Accepting sets a reminder alarm, found by the schedule's sid.
        assertNotNull("no reminder set on accepting", alarmFor(sid));
        // The accepted invitation leaves the pending store.
        assertEquals(0, pendingCount());
        // With nothing pending, the tab's dot hides.
        AppHarness.await("the tab's dot to go", () -> !AppHarness.shows(main, R.id.iv_schedule_spot));

        // lisi moves it: the push brings the change in as a pending notice to acknowledge
        PushSteps.awaitPushConnection();
        // Changes to the schedule come from its creator, through the API.
        String token = apiLogin("lisi");
        CaseRecord meeting = stored("项目周会");
        // Only the place changes; the times, hint and receivers are sent unchanged.
        apiPost(token, "/api/pro/sched/modify", "{\"sid\":\"" + sid + "\",\"title\":\"项目周会\",\"place\":\"四楼\","
                + "\"content\":\"讨论本周进度\",\"hint\":15,\"startTime\":" + meeting.getStartTime()
                + ",\"endTime\":" + meeting.getEndTime() + ",\"receivers\":[1,3]}");
        // The change arrives by push as a new pending notice.
        AppHarness.await("the change notice", () -> pendingCount() == 1);
        main.findViewById(R.id.iv_undisposed_schedule).performClick();
        final ScheduleUndisposedAty pending2 = started(ScheduleUndisposedAty.class);
        // The notice's text names the change: the new place.
        clickItem((AbsListView) pending2.findViewById(R.id.lv_undisposed_schedule), "李四更改了日程项目周会。地点更改为：四楼。");
        final ScheduleConfirmDetailAty detail2 = started(ScheduleConfirmDetailAty.class);
        // A change notice offers acknowledge instead of accept.
        assertTrue(AppHarness.screen(detail2), AppHarness.screen(detail2).contains("知道了"));
        detail2.findViewById(R.id.ll_know).performClick();
        closes(detail2);
        // Acknowledging the change leaves the earlier acceptance in place.
        assertEquals(1, stored("项目周会").getRecvStatus());
        // The acknowledged notice leaves the pending store.
        assertEquals(0, pendingCount());
    }

    @Test
    public void remindsAndNotifiesOfSchedules() throws Exception {
        // lisi's own meeting (tomorrow 09:00, 15 minutes ahead) comes in with the sign-in sync
        final MainAty main = signedIn("lisi");
        // The sign-in sync stores the meeting and sets its alarm.
        AppHarness.await("the stored meeting", () -> stored("项目周会") != null);
        CaseRecord meeting = stored("项目周会");
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(meeting.getSid());
        assertNotNull("no alarm for the meeting", alarm);
        // The trigger is the start minus the 15-minute hint, 900,000 ms; a 09:00 start gives
        // 08:45.
        assertEquals(meeting.getStartTime() - 15 * 60000L, alarm.getTriggerAtMs());

        // the host fires it: the app's receiver shows the reminder
        alarm.operation.send();
        // Idling lets the broadcast fired by the alarm's PendingIntent reach the app's receiver,
        // which posts the reminder.
        AppHarness.idle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Reminders are tagged with the schedule's sid and use id 1.
        Notification reminder = shadowOf(nm).getNotification("schedule_alarm_" + meeting.getSid(), 1);
        assertNotNull("no reminder shown", reminder);
        // The title joins the start time and the schedule's title; the text is the place.
        assertEquals("09:00 项目周会", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("三楼会议室", reminder.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the reminder opens the schedule's detail screen.
        assertEquals(ScheduleConfirmDetailAty.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        // zhangsan invites lisi: the push stores it as pending and shows its notice
        PushSteps.awaitPushConnection();
        // The invitation comes from another user, so it reaches this device by push.
        String token = apiLogin("zhangsan");
        // Three hours after the meeting's start; a 09:00 meeting puts the lunch at 12:00, lasting
        // one hour.
        long start = meeting.getStartTime() + 3 * 3600000L;
        apiPost(token, "/api/pro/sched/create", "{\"title\":\"午餐会\",\"place\":\"食堂\",\"content\":\"聚餐\",\"hint\":10,"
                + "\"startTime\":" + start + ",\"endTime\":" + (start + 3600000) + ",\"receivers\":[2]}");
        // Both the pending item and the schedule record must be stored before the sid is read.
        AppHarness.await("the pending invitation", () -> pendingCount() == 1 && stored("午餐会") != null);
        final String sid = stored("午餐会").getSid();
        // Push notices use a tag of their own, distinct from the reminder tag, with id 1.
        AppHarness.await("the push notice", () -> shadowOf(nm).getNotification("schedule_push_" + sid, 1) != null);
        Notification notice = shadowOf(nm).getNotification("schedule_push_" + sid, 1);
        assertEquals("日程通知", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("张三创建了一个日程", notice.extras.getString(Notification.EXTRA_TEXT));
        // An invitation that has not been answered has receiver status 2.
        assertEquals(2, stored("午餐会").getRecvStatus());
    }

    // ------------------------------------------------------------------ helpers

    /** The reminder alarm set for the schedule sid, or null. */
    private static ShadowAlarmManager.ScheduledAlarm alarmFor(String sid) {
        // Alarms are matched by the action of the intent they carry, which holds the schedule's
        // sid.
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // Scans every alarm and keeps the last match; the result stays null when none matches.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (a.operation != null && sid.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                alarm = a;
            }
        }
        return alarm;
    }

    private static long pendingCount() {
        Realm realm = Realm.getDefaultInstance();
        try {
            // Counts every pending record, whatever its kind.
            return realm.where(ChatRecord2.class).count();
        } finally {
            realm.close();
        }
    }

    private static CaseRecord stored(String title) {
        Realm realm = Realm.getDefaultInstance();
        try {
            // First record with this title; the tests keep titles unique, so there is one at most.
            CaseRecord r = realm.where(CaseRecord.class).equalTo("title", title).findFirst();
            // copyFromRealm gives a detached copy that is still readable after the instance closes
            // below.
            return r == null ? null : realm.copyFromRealm(r);
        } finally {
            realm.close();
        }
    }

    /** Taps the calendar day of time (a day of the shown month or a neighbour's in the grid). */
    private static void openDay(final Activity activity, long time) throws Exception {
        // The target day is matched in yyyyMMdd form, as cell() formats each cell's tag.
        final String ymd = DateUtils.formatDate(time, "yyyyMMdd");
        // Waits for the calendar to render a cell for that day.
        AppHarness.await("the day " + ymd, () -> cell(activity, ymd) != null);
        cell(activity, ymd).performClick();
        // Idling lets the day list load for the tapped day.
        AppHarness.idle();
    }

    /** Taps the list row that shows text, as the list's item click. */
    private static void clickItem(AbsListView list, String text) {
        // Only rows on screen are searched, since a list keeps views only for its visible rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (find(row, text) != null) {
                // Maps the row back to its adapter position, which also covers any header rows
                // ahead of it.
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                AppHarness.idle();
                return;
            }
        }
        // Fails and prints the list's rendered text, to show what was listed instead.
        throw new AssertionError(text + " not listed in\n" + AppHarness.screenOf(list));
    }

    /** Waits for the screen to finish and ends it as the host would (Robolectric does not destroy it). */
    private void closes(final Activity activity) throws Exception {
        // Waits until the screen has called finish; Robolectric leaves its destruction to the
        // test.
        AppHarness.await(activity.getClass().getSimpleName() + " to close", activity::isFinishing);
        for (ActivityController<?> c : started) {
            if (c.get() == activity) {
                c.pause().stop().destroy();
                // Returns straight after removing, so the loop never goes on over the list it has
                // just changed.
                started.remove(c);
                AppHarness.idle();
                return;
            }
        }
    }

    /** The activity the app asked to start next, built as Robolectric leaves that to the host. */
    private <T extends Activity> T started(Class<T> type) {
        Intent intent;
        // Skips start requests with no component or for another class; the assertion fails the
        // test when the queue runs out.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(type.getSimpleName() + " not started", intent);
        } while (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()));
        // the host hands the new screen a parcelled copy of the intent, not the sender's own objects
        Parcel parcel = Parcel.obtain();
        // A write and read through a Parcel gives the new screen a copy, so it shares no extras
        // objects with the sender.
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel to its start so the intent can be read back.
        parcel.setDataPosition(0);
        intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // setup runs create, start and resume, so the screen comes back ready to use.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Recorded so closes() and tearDown can destroy it later.
        started.add(controller);
        T activity = controller.get();
        AppHarness.idle();
        return activity;
    }

    /** Clicks the shown view whose text is text, or its nearest clickable parent. */
    private static void click(View root, String text) {
        // Uses the same search as find(): the first shown TextView with exactly this text.
        View v = find(root, text);
        assertNotNull(text + " not shown in\n" + AppHarness.screenOf(root), v);
        // Climbs from the label to its nearest clickable ancestor; if none is clickable, the top
        // view is clicked.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppHarness.idle();
    }

    private static View find(View v, String text) {
        // A hidden view and its whole subtree are skipped, so text on off-screen pages never
        // matches.
        if (!v.isShown()) {
            return null;
        }
        // contentEquals compares characters, so spanned text matches as well.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private MainAty signedIn(String user) throws Exception {
        // The harness signs the named user in and returns the main screen.
        final MainAty activity = app.signedIn(user);
        return activity;
    }

    /**
     * The schedule tab is the third button in the navigation group, at index 2.
     */
    private static void tapScheduleTab(Activity activity) {
        ((RadioGroup) activity.findViewById(R.id.rg_nav)).getChildAt(2).performClick();
        // Idling lets the tab's fragment and calendar render.
        AppHarness.idle();
    }

    /** The calendar cell whose day is ymd (yyyyMMdd), or null. */
    private static ViewGroup cell(Activity activity, String ymd) {
        // The calendar holds one row per week; each cell carries its day as a Long time in its
        // tag.
        ViewGroup weeks = (ViewGroup) activity.findViewById(R.id.slv_calendar_main);
        for (int i = 0; i < weeks.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) weeks.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                Object tag = row.getChildAt(j).getTag();
                // Cells without a Long tag are skipped; a day from the previous or next month
                // matches too if the grid shows it.
                if (tag instanceof Long && ymd.equals(DateUtils.formatDate((Long) tag, "yyyyMMdd"))) {
                    return (ViewGroup) row.getChildAt(j);
                }
            }
        }
        return null;
    }

    private static boolean dotShown(Activity activity, String ymd) {
        ViewGroup cell = cell(activity, ymd);
        // The cell's first child holds the day, and that child's second view is the dot.
        return cell != null && ((ViewGroup) cell.getChildAt(0)).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    private static long todayAt(int hour, int minute) {
        // Uses the default time zone and today's date, with seconds and milliseconds cleared so
        // starts compare exactly.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Shared by the API helpers; it is not the app's own HTTP client.
     */
    private final OkHttpClient http = new OkHttpClient();

    /** Signs a user in on "another device" through the server's API; returns the token. */
    private String apiLogin(String user) throws Exception {
        // Login is a multipart form with the user name and the seeded password.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("username", user).addFormDataPart("password", "123456").build();
        String json = call(new Request.Builder().url(base() + "/api/login").post(body).build());
        // The token is read from result.token in the JSON answer.
        String token = new com.google.gson.JsonParser().parse(json).getAsJsonObject()
                .getAsJsonObject("result").get("token").getAsString();
        assertNotNull(token);
        return token;
    }

    private String apiPost(String token, String path, String json) throws Exception {
        // The schedule API takes a JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // The token from apiLogin is sent in the cc_token header.
        String out = call(new Request.Builder().url(base() + path).header("cc_token", token).post(body).build());
        // Success is checked on the raw text; on failure the message is the server's whole answer.
        assertTrue(out, out.contains("\"success\":true"));
        return out;
    }

    private String call(Request request) throws Exception {
        // try-with-resources closes the response and releases its connection.
        try (Response response = http.newCall(request).execute()) {
            return response.body().string();
        }
    }

    private String base() {
        // Read on each call, so it always uses the port of the harness's current server.
        return "http://127.0.0.1:" + app.server.port();
    }
}
