package com.zennotec.cocallmobile.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.zennotec.cocall.model.chat.CaseRecord;
import com.zennotec.cocall.util.DateUtils;
import com.zennotec.cocallmobile.AppHarness;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.activity.MainAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    // ------------------------------------------------------------------ helpers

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
