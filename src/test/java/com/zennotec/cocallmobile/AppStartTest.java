/*
 * Drives the app under Robolectric through AppHarness, which before each test clears shared state,
 * empties Realm and starts StubServer, and after each test stops them. One test checks that the
 * login fields show at launch; the other signs in and checks what the sync stored.
 */
package com.zennotec.cocallmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocallmobile.ui.activity.MainAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

/** The start command runs startShowsTheLoginScreen: MainAty from the manifest, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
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
    public void startShowsTheLoginScreen() {
        MainAty activity = app.launch();
        // Prints the visible texts so that a failing run shows what the screen held.
        System.out.println("== The screen shows ==\n" + AppHarness.screen(activity) + "==");
        assertTrue(AppHarness.shows(activity, R.id.edit_username));
        assertTrue(AppHarness.shows(activity, R.id.edit_password));
        assertTrue(AppHarness.shows(activity, R.id.lay_login));
    }

    @Test
    public void signsInThroughLoginFragAndSyncs() throws Exception {
        final MainAty activity = app.signedIn("zhangsan");
        assertNotNull(AppPrefs.getCcToken());
        assertEquals("zhangsan", AppPrefs.getCcUsername());
        Realm realm = Realm.getDefaultInstance();
        try {
            // Realm was emptied in start(), so all four profiles come from this sign-in's sync.
            assertEquals(4, realm.where(UserProfile.class).count());
        } finally {
            realm.close();
        }
    }
}
