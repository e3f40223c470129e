package com.zennotec.cocallmobile.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennotec.cocall.model.chat.CaseRecord;
import com.zennotec.cocall.util.DateUtils;
import com.zennotec.cocallmobile.AppHarness;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.activity.AddDisGroupAty;
import com.zennotec.cocallmobile.ui.activity.CreateScheduleAty;
import com.zennotec.cocallmobile.ui.activity.MainAty;
import com.zennotec.cocallmobile.ui.activity.ScheduleConfirmDetailAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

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
    private final AppHarness app = new AppHarness();

    @Before
    public void setUp() throws Exception {
        app.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void scheduleTabShowsTheMonthWithTheDaysSchedules() throws Exception {
        // lisi, on another device, puts a schedule on today for herself
        long start = todayAt(7, 30);
        String token = apiLogin("lisi");
        apiPost(token, "/api/pro/sched/create", "{\"title\":\"晨会\",\"place\":\"二楼\",\"content\":\"早会\",\"hint\":5,"
                + "\"startTime\":" + start + ",\"endTime\":" + (start + 1800000) + ",\"receivers\":[]}");

        final MainAty activity = signedIn("lisi");
        tapScheduleTab(activity);
        final String today = DateUtils.formatDate(start, "yyyyMMdd");
        AppHarness.await("today's dot", () -> dotShown(activity, today));
        String screen = AppHarness.screen(activity);
        Calendar now = Calendar.getInstance();
        assertTrue(screen, screen.contains(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月"));
        assertTrue(screen, screen.contains("07:30\n晨会\n二楼"));
        Realm realm = Realm.getDefaultInstance();
        try {
            assertEquals(2, realm.where(CaseRecord.class).count());
        } finally {
            realm.close();
        }
    }


    @Test
    public void createsAndEditsASchedule() throws Exception {
        final MainAty main = signedIn("zhangsan");
        tapScheduleTab(main);
        main.findViewById(R.id.iv_create_schedule).performClick();
        final CreateScheduleAty create = started(CreateScheduleAty.class);
        AppHarness.await("the new schedule form", () -> AppHarness.shows(create, R.id.edit_schedule_title));
        ((EditText) create.findViewById(R.id.edit_schedule_title)).setText("评审会");
        ((EditText) create.findViewById(R.id.edit_schedule_place)).setText("五楼");
        ((EditText) create.findViewById(R.id.edit_schedule_content)).setText("评审方案");
        // the start time through its picker, the repeat through its dialog
        create.findViewById(R.id.ll_schedule_time).performClick();
        AppHarness.idle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        create.findViewById(R.id.ll_schedule_repeat).performClick();
        AppHarness.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_weekly).performClick();
        AppHarness.idle();
        create.findViewById(R.id.ll_save_schedule).performClick();
        AppHarness.await("the form to close", create::isFinishing);
        // the schedule tab syncs it in and lists it on its day
        AppHarness.await("the stored schedule", () -> stored("评审会") != null);
        CaseRecord made = stored("评审会");
        assertEquals("五楼", made.getPlace());
        assertEquals("week", made.getRepeatType());
        assertEquals(Integer.valueOf(10), made.getHint());
        assertEquals(2 * 3600000L, made.getEndTime() - made.getStartTime());
        openDay(main, made.getStartTime());
        AppHarness.await("the day's list", () -> AppHarness.screen(main).contains("评审会\n五楼"));

        // edit it: the item, the detail's edit button, the same form
        clickItem((AbsListView) main.findViewById(R.id.hslv_schedule_list), "评审会");
        ScheduleConfirmDetailAty detail = started(ScheduleConfirmDetailAty.class);
        assertTrue(AppHarness.screen(detail), AppHarness.screen(detail).contains("每周重复"));
        detail.findViewById(R.id.ll_edit_schedule).performClick();
        final CreateScheduleAty edit = started(CreateScheduleAty.class);
        assertTrue(AppHarness.screen(edit), AppHarness.screen(edit).contains("编辑日程\n[评审会]\n[五楼]"));
        ((EditText) edit.findViewById(R.id.edit_schedule_place)).setText("六楼");
        edit.findViewById(R.id.ll_save_schedule).performClick();
        AppHarness.await("the form to close", edit::isFinishing);
        AppHarness.await("the changed place", () -> "六楼".equals(stored("评审会").getPlace()));
        assertEquals(made.getSid(), stored("评审会").getSid());
        AppHarness.await("the day's list", () -> AppHarness.screen(main).contains("评审会\n六楼"));
    }

    // ------------------------------------------------------------------ helpers

    private static CaseRecord stored(String title) {
        Realm realm = Realm.getDefaultInstance();
        try {
            CaseRecord r = realm.where(CaseRecord.class).equalTo("title", title).findFirst();
            return r == null ? null : realm.copyFromRealm(r);
        } finally {
            realm.close();
        }
    }

    /** Taps the calendar day of time (a day of the shown month or a neighbour's in the grid). */
    private static void openDay(final Activity activity, long time) throws Exception {
        final String ymd = DateUtils.formatDate(time, "yyyyMMdd");
        AppHarness.await("the day " + ymd, () -> cell(activity, ymd) != null);
        cell(activity, ymd).performClick();
        AppHarness.idle();
        if (!dotShown(activity, ymd) || cell(activity, ymd) == null) {
            cell(activity, ymd).performClick();
            AppHarness.idle();
        }
    }

    /** Taps the list row that shows text, as the list's item click. */
    private static void clickItem(AbsListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (find(row, text) != null) {
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                AppHarness.idle();
                return;
            }
        }
        throw new AssertionError(text + " not listed in\n" + AppHarness.screenOf(list));
    }

    /** The activity the app asked to start next, built as Robolectric leaves that to the host. */
    private static <T extends Activity> T started(Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(type.getSimpleName() + " not started", intent);
        } while (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()));
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppHarness.idle();
        return activity;
    }

    /** Clicks the shown view whose text is text, or its nearest clickable parent. */
    private static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull(text + " not shown in\n" + AppHarness.screenOf(root), v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppHarness.idle();
    }

    private static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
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
        final MainAty activity = app.launch();
        app.signIn(activity, user, "123456");
        AppHarness.await("the main screen", () -> AppHarness.shows(activity, R.id.rg_nav));
        return activity;
    }

    private static void tapScheduleTab(Activity activity) {
        ((RadioGroup) activity.findViewById(R.id.rg_nav)).getChildAt(2).performClick();
        AppHarness.idle();
    }

    /** The calendar cell whose day is ymd (yyyyMMdd), or null. */
    private static ViewGroup cell(Activity activity, String ymd) {
        ViewGroup weeks = (ViewGroup) activity.findViewById(R.id.slv_calendar_main);
        for (int i = 0; i < weeks.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) weeks.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                Object tag = row.getChildAt(j).getTag();
                if (tag instanceof Long && ymd.equals(DateUtils.formatDate((Long) tag, "yyyyMMdd"))) {
                    return (ViewGroup) row.getChildAt(j);
                }
            }
        }
        return null;
    }

    private static boolean dotShown(Activity activity, String ymd) {
        ViewGroup cell = cell(activity, ymd);
        return cell != null && ((ViewGroup) cell.getChildAt(0)).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    private static long todayAt(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private final OkHttpClient http = new OkHttpClient();

    /** Signs a user in on "another device" through the server's API; returns the token. */
    private String apiLogin(String user) throws Exception {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("username", user).addFormDataPart("password", "123456").build();
        String json = call(new Request.Builder().url(base() + "/api/login").post(body).build());
        String token = new com.google.gson.JsonParser().parse(json).getAsJsonObject()
                .getAsJsonObject("result").get("token").getAsString();
        assertNotNull(token);
        return token;
    }

    private String apiPost(String token, String path, String json) throws Exception {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        String out = call(new Request.Builder().url(base() + path).header("cc_token", token).post(body).build());
        assertTrue(out, out.contains("\"success\":true"));
        return out;
    }

    private String call(Request request) throws Exception {
        try (Response response = http.newCall(request).execute()) {
            return response.body().string();
        }
    }

    private String base() {
        return "http://127.0.0.1:" + app.server.port();
    }
}
