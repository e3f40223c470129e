/*
 * Ends a signed-in session in two ways. One is the Settings quit-account button and its confirm
 * dialog; the other is a kick of uid 1 from the server. After either, the app must show the login
 * layout, hold no token, be disconnected from MQTT and hold no UserProfile rows. The Settings path
 * also checks that the username stays stored and that the server now answers the old token with
 * 401.
 */
package com.zennotec.cocallmobile.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import com.zennotec.cocall.App;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.mqtt.MqttConnectionManager;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocallmobile.AppHarness;
import com.zennotec.cocallmobile.PushSteps;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.activity.MainAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** J2: signing out from Settings, and being signed out when the server reports a sign-in elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class SignOutJobsTest {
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
     * Used by both tests: sign in, give the window focus, then wait for the push link, so that
     * later disconnect checks follow a real connection.
     */
    private MainAty signedIn() throws Exception {
        final MainAty activity = app.signedIn("zhangsan");
        // the window manager gives the front window focus; Robolectric leaves that to the test
        app.controller.windowFocusChanged(true);
        PushSteps.awaitPushConnection();
        return activity;
    }

    @Test
    public void signOutFromSettingsEndsTheSession() throws Exception {
        final MainAty activity = signedIn();
        // The token is read before sign-out clears it, so it can be tried against the server
        // afterwards.
        final String token = AppPrefs.getCcToken();
        // Each click is followed by an idle pass so the settings page, and then the dialog, exist
        // before the next lookup.
        activity.findViewById(R.id.rb_nav_setting).performClick();
        AppHarness.idle();
        activity.findViewById(R.id.view_quit_account).performClick();
        AppHarness.idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The screen dump is only the failure message, shown if the confirm button is missing.
        assertNotNull(AppHarness.screenOf(confirm.getWindow().getDecorView()),
                confirm.findViewById(R.id.tv_confirm));
        confirm.findViewById(R.id.tv_confirm).performClick();

        // Sign-out finishes asynchronously, so the login layout is awaited before the stored state
        // is checked.
        AppHarness.await("the login screen", () -> AppHarness.shows(activity, R.id.lay_login));
        assertNull(AppPrefs.getCcToken());
        // The token is cleared but the username is kept.
        assertEquals("zhangsan", AppPrefs.getCcUsername());
        assertFalse(MqttConnectionManager.getInstance(App.getInstance()).isConnected());
        assertEquals(0, count(UserProfile.class));
        // the server has ended the session: its token is refused
        Request check = new Request.Builder().url("http://127.0.0.1:" + app.server.port() + "/api/pro/file/list")
                .header("cc_token", token).build();
        // A new OkHttpClient sends only the cc_token header, so the 401 reflects the server's view
        // of that token alone.
        assertEquals(401, new OkHttpClient().newCall(check).execute().code());
    }

    @Test
    public void kickNoticeSignsOutWithItsToast() throws Exception {
        final MainAty activity = signedIn();
        app.server.kick(1);
        AppHarness.await("the login screen", () -> AppHarness.shows(activity, R.id.lay_login));
        assertEquals("您的账户已在其他移动终端登录", ShadowToast.getTextOfLatestToast());
        assertNull(AppPrefs.getCcToken());
        assertFalse(MqttConnectionManager.getInstance(App.getInstance()).isConnected());
        assertEquals(0, count(UserProfile.class));
    }

    /**
     * Opens and closes its own Realm instance, so callers get a plain count with nothing left
     * open.
     */
    private static long count(Class<? extends io.realm.RealmModel> type) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(type).count();
        } finally {
            realm.close();
        }
    }
}
