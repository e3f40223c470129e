/*
 * Exercises the settings tab of MainAty under Robolectric against a local server. The covered
 * areas are the profile header, the preference list and its switches, editing the profile and
 * avatar, changing the password, the gesture lock, the recommend QR code and the about screen's
 * developer page. Each test starts the app in setUp and opens the tab with settingsTab(). Rows are
 * tapped through tapPref, and each screen the app starts is built with open/opened, which consume
 * Robolectric's queue of started intents in order. Server state is read back over HTTP with the
 * signed-in token. awayFor and the lockTimes check reach into AppLockCallbacks' static fields by
 * reflection.
 */
package com.zennotec.cocallmobile.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocallmobile.AppHarness;
import com.zennotec.cocallmobile.PushSteps;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.lock.AppLockCallbacks;
import com.zennotec.cocallmobile.ui.activity.AboutAty;
import com.zennotec.cocallmobile.ui.activity.ChangePwdAty;
import com.zennotec.cocallmobile.ui.activity.DeveloperAty;
import com.zennotec.cocallmobile.ui.activity.GesturePwdAty;
import com.zennotec.cocallmobile.ui.activity.GesturePwdSettingAty;
import com.zennotec.cocallmobile.ui.activity.MainAty;
import com.zennotec.cocallmobile.ui.activity.RecommendAty;
import com.zennotec.cocallmobile.ui.activity.SetGesturePwdAty;
import com.zennotec.cocallmobile.ui.activity.UserInfoAty;
import com.zennotec.cocallmobile.ui.view.LockPatternView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Jobs 27–30 and 33–34 from MainAty's settings tab: the profile header, the preference list and its switches,
 * the own profile and avatar, the password change, the gesture lock (as far as its hidden strings let it), the
 * recommend QR code and the about screen with its hidden developer options.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    private final AppHarness app = new AppHarness();

    @Before
    public void setUp() throws Exception {
        app.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Signs in, switches to the settings tab and waits until the personal-info header shows.
     */
    private MainAty settingsTab() throws Exception {
        final MainAty activity = app.signedIn("zhangsan");
        activity.findViewById(R.id.rb_nav_setting).performClick();
        AppHarness.await("the settings tab", () -> AppHarness.shows(activity, R.id.view_personal_info));
        return activity;
    }

    /** Taps the settings row of the given key, as the user taps it in the list. */
    private static void tapPref(MainAty activity, String key) {
        // The preference list uses the platform id android.R.id.list. Matching is by Preference
        // key, so category rows such as group_security can be tapped too.
        ListView list = activity.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // A null view is passed, as only the position and id reach the list's click
                // handling. idle() then lets the click's work run before the caller reads any
                // state.
                list.performItemClick(null, i, adapter.getItemId(i));
                AppHarness.idle();
                return;
            }
        }
        // Fails the test when no row has the key, rather than passing silently.
        throw new AssertionError("no settings row " + key);
    }

    /** Opens the screen the activity started, as Android would. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        return open(from, type).get();
    }

    /**
     * Returns the controller, so tests that drive lifecycles (pause, restart, recreate) can keep
     * it; opened() only takes the activity.
     */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // Robolectric queues every start; the permission request MainAty makes is not a screen of this job
        Intent intent;
        // Intents without a component are skipped, and running out of intents fails with the
        // expected screen's name.
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull(type.getSimpleName() + " not started", intent);
        } while (intent.getComponent() == null);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> next = Robolectric.buildActivity(type, intent).setup();
        AppHarness.idle();
        return next;
    }

    /** Draws a pattern through the cells (row * 3 + column) with one finger. */
    private static void draw(LockPatternView board, int... cells) {
        // Each cell's centre is reached by the index math below. For example, cell 7 is column 7 %
        // 3 = 1 and row 7 / 3 = 2, so the point is (1.5w, 2.5h).
        float w = board.getWidth() / 3f;
        float h = board.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < cells.length; i++) {
            x = (cells[i] % 3 + 0.5f) * w;
            y = (cells[i] / 3 + 0.5f) * h;
            // The first point is ACTION_DOWN and the rest are ACTION_MOVE, all with one timestamp,
            // so the view sees one continuous stroke.
            board.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The finger lifts at the last cell; a call with no cells would lift at (0, 0).
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        AppHarness.idle();
    }

    /** Types the login password into the VerifyPwdDialog and confirms. */
    private static void verify(Dialog dialog, String password) {
        ((EditText) dialog.findViewById(R.id.edit_pwd)).setText(password);
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    /**
     * The lock times the user's absence with System.currentTimeMillis(), which Robolectric's clock does not
     * move: the time away is set back on the lock's last-unlock mark instead.
     */
    private static void awayFor(long millis) throws Exception {
        // lastUnlockTime is a static long, so null is passed as the instance. Moving it back by
        // millis makes the elapsed time look that much longer to the lock.
        Field last = AppLockCallbacks.class.getDeclaredField("lastUnlockTime");
        last.setAccessible(true);
        last.setLong(null, last.getLong(null) - millis);
    }

    private final OkHttpClient http = new OkHttpClient();

    /** What the stand-in server holds, asked with the signed-in user's token. */
    private JsonObject serverGet(String path) throws Exception {
        // The token is read from AppPrefs at call time, so this only works after sign-in.
        Request request = new Request.Builder().url("http://127.0.0.1:" + app.server.port() + path)
                .header("cc_token", AppPrefs.getCcToken()).build();
        try (Response r = http.newCall(request).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void settingsTabShowsProfileListAndSwitches() throws Exception {
        MainAty a = settingsTab();
        String screen = AppHarness.screen(a);
        // The header shows the name, then the bracketed number, then the mobile number, each on
        // its own line.
        assertTrue(screen, screen.contains("张三\n[010-80000001]\n13800000001"));
        ListView list = a.findViewById(android.R.id.list);
        StringBuilder rows = new StringBuilder();
        // Every adapter item is cast to Preference; the key list is joined with a trailing space,
        // which the expected string includes.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.append(((Preference) list.getAdapter().getItem(i)).getKey()).append(' ');
        }
        // the APN entry shows: the resources enable it and the server's configuration leaves it so
        assertEquals("group_security change_pwd gesture_pwd group_notify receive_msg sounds_able vibrate_able "
                + "group_check check_new_version create_apn recommend_to_friends about_cocall ", rows.toString());
        // receive_msg starts on. Tapping receive_msg and sounds_able turns both off, while
        // vibrate_able stays on.
        assertTrue(AppPrefs.isReceiveMsg());
        tapPref(a, "receive_msg");
        tapPref(a, "sounds_able");
        assertFalse(AppPrefs.isReceiveMsg());
        assertFalse(AppPrefs.isSoundsAble());
        assertTrue(AppPrefs.isVibrateAble());
        // and take effect: lisi's message arrives in the conversation list, without a notification
        PushSteps.awaitPushConnection();
        // Posts as the other user to chat id 1, with a text-only message in the "data" JSON.
        PushSteps.post(app, "/api/pro/chat/sendMsg", PushSteps.login(app, "lisi"), PushSteps.form()
                .addFormDataPart("id", "1").addFormDataPart("type", "1")
                .addFormDataPart("data", "{\"content\":\"今晚加班\",\"richEls\":[]}").build());
        a.findViewById(R.id.rb_nav_msg).performClick();
        AppHarness.await("the message", () -> AppHarness.screen(a).contains("今晚加班"));
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        // The message reached the list but left no notification, since receiving was switched off.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void editsOwnProfileAndAvatar() throws Exception {
        MainAty a = settingsTab();
        a.findViewById(R.id.view_personal_info).performClick();
        UserInfoAty info = opened(a, UserInfoAty.class);
        AppHarness.await("the profile", () -> AppHarness.screen(info).contains("13800000001"));
        // The same ll_edit control switches into editing and, on the second click, saves.
        info.findViewById(R.id.ll_edit).performClick();
        AppHarness.idle();
        ((EditText) info.findViewById(R.id.edit_mobile)).setText("13900000009");
        ((RadioButton) info.findViewById(R.id.rbt_female)).setChecked(true);
        info.findViewById(R.id.ll_edit).performClick();
        AppHarness.await("the server's copy", () -> {
            // User 1's record; the test expects sex 2 after the female button was checked.
            JsonObject u = serverGet("/api/pro/user/info/1").getAsJsonObject("result");
            return "13900000009".equals(u.get("mobile").getAsString()) && u.get("sex").getAsInt() == 2;
        });
        AppHarness.await("the settings header", () -> AppHarness.screen(a).contains("13900000009"));
        assertTrue(AppHarness.screen(info).contains("女\n13900000009"));

        // new avatar: from the gallery, cropped, confirmed
        info.findViewById(R.id.view_head_portrait).performClick();
        // The avatar choice is a popup window; the gallery entry starts an ACTION_PICK.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.view_get_gallery).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the pick with a content Uri makes the activity start the crop action next.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // The cropped image comes back as a Bitmap in the "data" extra. The dialog shown
        // afterwards must be confirmed before anything is uploaded.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        AppHarness.await("the avatar on the server", () -> {
            // Done once the server answers 200 for user 1's avatar.
            Request request = new Request.Builder().url("http://127.0.0.1:" + app.server.port() + "/avatar/1").build();
            try (Response r = http.newCall(request).execute()) {
                return r.code() == 200;
            }
        });
    }

    @Test
    public void changesPassword() throws Exception {
        MainAty a = settingsTab();
        tapPref(a, "change_pwd");
        ChangePwdAty pwd = opened(a, ChangePwdAty.class);
        ((EditText) pwd.findViewById(R.id.edit_pre_password)).setText("wrong1");
        ((EditText) pwd.findViewById(R.id.edit_new_password)).setText("654321");
        ((EditText) pwd.findViewById(R.id.edit_re_new_password)).setText("654321");
        pwd.findViewById(R.id.view_ok).performClick();
        // A wrong old password is refused with a toast and the screen stays open.
        AppHarness.await("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) pwd.findViewById(R.id.edit_pre_password)).setText("123456");
        pwd.findViewById(R.id.view_ok).performClick();
        // Only the correct old password, 123456, lets the screen finish.
        AppHarness.await("the screen closes", pwd::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // the next login takes the new password
        MultipartBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("username", "zhangsan").addFormDataPart("password", "654321").build();
        // Asks the server directly whether the new password now checks.
        Request check = new Request.Builder().url("http://127.0.0.1:" + app.server.port() + "/api/checkPwd").post(form).build();
        try (Response r = http.newCall(check).execute()) {
            assertTrue(new JsonParser().parse(r.body().string()).getAsJsonObject().get("success").getAsBoolean());
        }
    }

    @Test
    public void gestureLock() throws Exception {
        MainAty a = settingsTab();
        tapPref(a, "gesture_pwd");
        // The controller is kept so the test can later stop, restart and destroy this screen.
        ActivityController<GesturePwdSettingAty> setting = open(a, GesturePwdSettingAty.class);
        // The modify option stays hidden while the lock is off.
        assertFalse(AppHarness.shows(setting.get(), R.id.view_modify_gesture_pwd));
        setting.get().findViewById(R.id.switchBt_select).performClick();
        SetGesturePwdAty set = opened(setting.get(), SetGesturePwdAty.class);
        LockPatternView board = set.findViewById(R.id.view_gesture_pwd);
        // Three cells are below the minimum of four and are rejected.
        draw(board, 0, 1, 2);
        assertTrue(AppHarness.screen(set).contains("至少连接4个点，请重新绘制"));
        // Four cells are accepted as the first drawing, and a second drawing is asked for.
        draw(board, 0, 3, 6, 7);
        assertTrue(AppHarness.screen(set).contains("请再次绘制手势密码"));
        // A five-cell second drawing differs from the first and is rejected.
        draw(board, 0, 3, 6, 7, 8);
        assertTrue(AppHarness.screen(set).contains("与上次绘制不一致，请重新绘制"));
        // Confirming saves the pattern, and there the hidden strings stop the lock: AppLockManager keys it by
        // DigestUtil.hashToString(""), which with the blank digest name hashes zero bytes. The flag is set just before.
        assertThrows(NumberFormatException.class, () -> draw(board, 0, 3, 6, 7));
        assertTrue(AppPrefs.isGesturePwdEnabled());

        // a minute away from the app: the lock screen comes up on return
        setting.pause().stop();
        awayFor(61000);
        setting.restart().resume();
        ActivityController<GesturePwdAty> lock = open(setting.get(), GesturePwdAty.class);
        assertTrue(AppHarness.screen(lock.get()).contains("张三"));
        // drawing on it checks the pattern with the same hidden key (blocked); the login password unlocks
        lock.get().findViewById(R.id.tv_pwd_login).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 654321 is refused and 123456 accepted below, so 123456 is the login password in this
        // test.
        verify(dialog, "654321");
        AppHarness.await("the refusal", () -> dialog.findViewById(R.id.tv_error_msg).isShown());
        assertEquals("登录密码错误", ((TextView) dialog.findViewById(R.id.tv_error_msg)).getText().toString());
        verify(dialog, "123456");
        AppHarness.await("the unlock", lock.get()::isFinishing);
        // Once unlocked, the lock screen is closed and the settings screen resumed; the modify
        // option now shows, since the lock is on.
        lock.pause().stop().destroy();
        setting.resume();
        assertTrue(AppHarness.shows(setting.get(), R.id.view_modify_gesture_pwd));

        // switching off asks for the login password
        setting.get().findViewById(R.id.switchBt_select).performClick();
        verify(ShadowDialog.getLatestDialog(), "123456");
        AppHarness.await("the lock off", () -> !AppPrefs.isGesturePwdEnabled());
        assertFalse(AppHarness.shows(setting.get(), R.id.view_modify_gesture_pwd));

        // the lock forgets the screen it covered once that screen is gone
        setting.pause().stop().destroy();
        // lockTimes is a static map keyed by the activities the lock covers. After the settings
        // screen is destroyed, its entry must be gone.
        Field times = AppLockCallbacks.class.getDeclaredField("lockTimes");
        times.setAccessible(true);
        assertFalse(((Map<?, ?>) times.get(null)).containsKey(setting.get()));
    }

    @Test
    public void recommendShowsServerUrlAndItsQrCode() throws Exception {
        MainAty a = settingsTab();
        tapPref(a, "recommend_to_friends");
        RecommendAty rec = opened(a, RecommendAty.class);
        // The recommended address is the server's own base URL, with its port.
        String url = "http://127.0.0.1:" + app.server.port();
        assertTrue(AppHarness.screen(rec).contains(url));
        // The QR code is the view's background, which must be a BitmapDrawable. Its pixels are fed
        // to ZXing for decoding.
        Bitmap qr = ((BitmapDrawable) rec.findViewById(R.id.view_qr_code).getBackground()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        // The decoded text must equal the shown URL exactly.
        assertEquals(url, new QRCodeReader().decode(image).getText());
    }

    @Test
    public void aboutShowsVersionAndFiveTapsOpenDeveloperOptions() throws Exception {
        MainAty a = settingsTab();
        tapPref(a, "about_cocall");
        AboutAty about = opened(a, AboutAty.class);
        assertTrue(AppHarness.screen(about).contains("1.0.0"));
        View version = about.findViewById(R.id.tv_apk_version);
        // Five taps on the version open the developer screen.
        for (int i = 0; i < 5; i++) {
            version.performClick();
        }
        AppHarness.await("the developer screen", () -> {
            // peekNextStartedActivity leaves the intent queued, so open() below can still consume
            // it.
            Intent next = shadowOf(about).peekNextStartedActivity();
            return next != null && next.getComponent() != null;
        });
        ActivityController<DeveloperAty> devScreen = open(about, DeveloperAty.class);
        DeveloperAty dev = devScreen.get();
        AppHarness.await("the connection check", () -> AppHarness.screen(dev).contains("连通"));
        String screen = AppHarness.screen(dev);
        // The push row shows the stored push id and the connected state.
        assertTrue(screen, screen.contains("推送ID\n" + AppPrefs.getCcPushId() + "\n连接状态\n已连接"));
        assertTrue(screen, screen.contains("移动平台版本\n1.0.0"));
        // turned, the screen keeps one developer page (its page could not be rebuilt, and a second was added)
        DeveloperAty turned = devScreen.recreate().get();
        AppHarness.idle();
        // After recreate() the fragment manager holds exactly one fragment, and it still shows the
        // platform version.
        assertEquals(1, turned.getSupportFragmentManager().getFragments().size());
        assertTrue(AppHarness.screen(turned).contains("移动平台版本\n1.0.0"));
    }
}
