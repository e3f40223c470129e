/*
 * Drives a signed-in main screen under Robolectric against the stub server and checks what the app
 * produces: dialogs on screen, started intents, launcher broadcasts, tray notifications and Realm
 * totals. Each test gets a freshly started harness and stops it afterwards. A test that needs
 * different server data stops the harness's server and starts its own in its place. Incoming chat
 * messages come from a second account posting to the server's send API, so tests that expect them
 * first wait for the push connection; otherwise the message would not reach the app by push.
 */
package com.zennotec.cocallmobile.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.preference.Preference;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotec.cocall.util.AppConstants;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.model.chat.SessionRecord;
import com.zennotec.cocallmobile.AppHarness;
import com.zennotec.cocallmobile.PushSteps;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.activity.ChattingAty;
import com.zennotec.cocallmobile.ui.activity.MainAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Jobs 31, 32, 36 and 37 from MainAty: the update check and download, the network tip, the badge and tab
 * dots, and the tray notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class MainNoticeJobsTest {
    /**
     * One harness per test instance; setUp starts it and tearDown stops it, and tests may replace
     * its server field.
     */
    private final AppHarness app = new AppHarness();
    /**
     * Holds the reduced data file of the no-update test; JUnit deletes it after each test.
     */
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Must run before any sign-in, since every test signs in through this harness.
        app.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Every test in this class signs in as "zhangsan"; the harness returns the main screen once
     * sign-in is done.
     */
    private MainAty signedIn() throws Exception {
        final MainAty activity = app.signedIn("zhangsan");
        return activity;
    }

    /**
     * Renders the dialog's whole view tree as text, so tests match on the words shown rather than
     * on view ids.
     */
    private static String dialogText(Dialog dialog) {
        return AppHarness.screenOf(dialog.getWindow().getDecorView());
    }

    /**
     * AppConstants.cacheDir is fixed when the class loads, i.e. by the first test of this JVM, whose app dirs
     * differ from this test's; a device has one app per process. Points it at this test's app before the
     * download, so the FileProvider finds the package under its cache root.
     */
    private static void thisAppsCacheDir() throws Exception {
        // getField finds only public fields, including inherited ones, and it throws if the field
        // is missing.
        Field field = AppConstants.class.getField("cacheDir");
        // Unsafe is reached reflectively through its private singleton field, which setAccessible
        // opens.
        Class<?> unsafeType = Class.forName("sun.misc.Unsafe");
        Field theUnsafe = unsafeType.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        // The static base and offset locate the field's storage. putObject writes the path there
        // directly, bypassing Field.set, so the write works whether or not the field is final.
        Object base = unsafeType.getMethod("staticFieldBase", Field.class).invoke(unsafe, field);
        long offset = (Long) unsafeType.getMethod("staticFieldOffset", Field.class).invoke(unsafe, field);
        unsafeType.getMethod("putObject", Object.class, long.class, Object.class).invoke(unsafe, base, offset,
                RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath());
    }

    @Test
    public void updateCheckOffersDownloadsAndInstalls() throws Exception {
        // Set before sign-in, so the download that the offer starts writes under this test's cache
        // root.
        thisAppsCacheDir();
        MainAty a = signedIn();
        // The latest dialog may be a different one, such as the APN offer, so the wait checks its
        // text as well as its presence.
        AppHarness.await("the update offer", () -> ShadowDialog.getLatestDialog() != null
                && dialogText(ShadowDialog.getLatestDialog()).contains("检测到新版本"));
        Dialog offer = ShadowDialog.getLatestDialog();
        // The stub data's update entry offers version 1.0.1.
        assertTrue(dialogText(offer).contains("最新版本：V1.0.1"));
        // The check stores its timestamp in the preferences.
        assertNotNull(AppPrefs.getTsVersionCheck());
        // Confirming starts the download; the install intent follows once the download has
        // finished.
        offer.findViewById(R.id.btn_confirm).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below returns the same install
        // intent.
        AppHarness.await("the install", () -> {
            Intent next = shadowOf(a).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over as a content URI of the app's FileProvider, not as a file
        // path.
        assertEquals("com.zennotec.cocall.fileprovider", install.getData().getAuthority());
        // Byte-for-byte comparison: the downloaded package must equal update.bin, which sits next
        // to the stub data file.
        assertArrayEquals(Files.readAllBytes(new File(StubServer.defaultDataFile().getParentFile(), "update.bin").toPath()),
                Files.readAllBytes(new File(AppConstants.cacheDir, "CoCall.apk").toPath()));
    }

    @Test
    public void settingsCheckSaysUpToDateWhenTheServerHasNoNewerVersion() throws Exception {
        // the same data without an update package: the server answers 304
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(StubServer.defaultDataFile().toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // Without the update entry the stub has no newer package to offer.
        data.remove("update");
        File noUpdate = tmp.newFile("data.json");
        Files.write(noUpdate.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The harness's server is stopped and replaced. Port 0 lets the stub pick a free port, and
        // it uses the same broker.
        app.server.stop();
        app.server = StubServer.start(0, AppHarness.BROKER, noUpdate);

        MainAty a = signedIn();
        a.findViewById(R.id.rb_nav_setting).performClick();
        AppHarness.await("the settings tab", () -> AppHarness.shows(a, android.R.id.list));
        ListView list = a.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        // Finds the preference by key rather than by position, so the test does not depend on the
        // order of the settings list.
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("check_new_version".equals(((Preference) adapter.getItem(i)).getKey())) {
                // A null view is passed; the list still dispatches the click to its item listener
                // by position and id.
                list.performItemClick(null, i, adapter.getItemId(i));
            }
        }
        // The answer names the installed version, 1.0.0.
        AppHarness.await("the answer", () -> ShadowDialog.getLatestDialog() != null
                && dialogText(ShadowDialog.getLatestDialog()).contains("已经是最新版本了(V1.0.0)"));
    }

    /** The dialog on screen whose text holds the given words. */
    private static Dialog dialogWith(String words) {
        // Searches every shown dialog rather than only the latest, because the update and shortcut
        // dialogs can be up at once. Returns the first match, or null.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && dialogText(d).contains(words)) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void networkTipOffersApnShortcutAndSettings() throws Exception {
        MainAty a = signedIn();
        // signing in checks the server: reachable, so the APN shortcut is offered (the resources enable APN)
        AppHarness.await("the shortcut offer", () -> dialogWith("快捷方式？") != null);
        dialogWith("快捷方式？").findViewById(R.id.btn_confirm).performClick();
        // The confirm click sends the shortcut broadcast, so it is taken as the last one recorded.
        List<Intent> sent = shadowOf(a.getApplication()).getBroadcastIntents();
        Intent shortcut = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals(Settings.ACTION_APN_SETTINGS,
                ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getAction());
        // The confirmation is recorded in the preferences.
        assertTrue(AppPrefs.isConfirmApnShortcut());

        // five minutes on (the check time is System.currentTimeMillis(), which Robolectric does not move),
        // the server gone: back in the app, the network tip opens the APN settings
        AppPrefs.setTsApnCheck(AppPrefs.getTsApnCheck() - 5 * 60 * 1000);
        // With the server down, the check that runs when the app resumes cannot reach it.
        app.server.stop();
        // A pause and resume of the same activity stands in for the user coming back to the app.
        app.controller.pause();
        app.controller.resume();
        AppHarness.await("the network tip", () -> dialogWith("无法连上服务器") != null);
        dialogWith("无法连上服务器").findViewById(R.id.btn_confirm).performClick();
        Intent next;
        // Skips any other activities the app started; the assertion fails the test when the queue
        // runs out, so the loop cannot spin forever.
        do {
            next = shadowOf(a).getNextStartedActivity();
            assertNotNull("APN settings not opened", next);
        } while (!Settings.ACTION_APN_SETTINGS.equals(next.getAction()));
        // The server was stopped above; clearing the field leaves the harness no stopped server to
        // use.
        app.server = null;
    }

    /** The counts the app sent to the launcher's badge, in order. */
    private static List<Integer> badgeCounts() {
        List<Integer> counts = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) {
                // -1 marks a badge intent that carries no count extra.
                counts.add(i.getIntExtra("badge_count", -1));
            }
        }
        return counts;
    }

    /** The unread total of the conversations in the store. */
    private static int unreadInStore() {
        // Each call opens its own Realm instance and closes it in finally, so no instance outlives
        // the call.
        Realm realm = Realm.getDefaultInstance();
        try {
            int total = 0;
            for (SessionRecord r : realm.where(SessionRecord.class).findAll()) {
                total += r.getUnreadCount();
            }
            return total;
        } finally {
            realm.close();
        }
    }

    private static int lastBadge() {
        List<Integer> counts = badgeCounts();
        // -1 when no badge broadcast has been sent yet, so waits such as "lastBadge() > 0" keep
        // waiting until the first one arrives.
        return counts.isEmpty() ? -1 : counts.get(counts.size() - 1);
    }

    @Test
    public void unreadCountsSetBadgeAndTabDots() throws Exception {
        // a launcher that shows badges
        ResolveInfo launcher = new ResolveInfo();
        // Registers a receiver for the badge action with the package manager, so a query for that
        // action resolves to something.
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "test.launcher";
        launcher.activityInfo.name = "test.launcher.BadgeReceiver";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);
        MainAty a = signedIn();
        // the seed's unread conversations and undisposed schedule, from the start
        AppHarness.await("the badge", () -> lastBadge() > 0 && lastBadge() == unreadInStore());
        assertTrue(AppHarness.shows(a, R.id.iv_msg_spot));
        // The schedule dot comes from the seeded schedule that is still undisposed.
        AppHarness.await("the schedule dot", () -> AppHarness.shows(a, R.id.iv_schedule_spot));
        // Waits for the push connection first, so the message sent next arrives by push.
        PushSteps.awaitPushConnection();
        int first = lastBadge();
        lisiSends("明天见");
        // One new message adds exactly one to the badge. For example, a badge of 3 becomes 4, and
        // the store then holds 4 unread.
        AppHarness.await("the badge", () -> lastBadge() == first + 1 && lastBadge() == unreadInStore());
        // Only the message and schedule tabs are marked; the contacts dot stays hidden.
        assertFalse(AppHarness.shows(a, R.id.iv_contacts_spot));

        // reading lisi's chat takes its count off the badge
        int before = lastBadge();
        View row = findText(a.getWindow().getDecorView(), "李四");
        // Climbs from the name label to the row itself, the view whose parent is the RecyclerView.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.lay_msg_container).performClick();
        // Robolectric records the start request but does not launch it, so the chat screen is
        // built from the recorded intent.
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChattingAty.class.getName(), chat.getComponent().getClassName());
        ActivityController<ChattingAty> chatScreen = Robolectric.buildActivity(ChattingAty.class, chat).setup();
        // Opening lisi's chat clears that conversation's two unread messages, the seeded one and
        // "明天见". For example, a badge of 4 drops to 2.
        AppHarness.await("the badge after reading", () -> lastBadge() == before - 2);
        // The dot stays because other conversations still hold unread messages.
        assertTrue(AppHarness.shows(a, R.id.iv_msg_spot));
        chatScreen.pause().stop().destroy();
    }

    private static View findText(View v, String text) {
        // Matches only a shown TextView whose characters equal the text; contentEquals compares
        // the content of any CharSequence, including spanned text.
        if (v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // Depth-first search in child order; the first match wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String notificationText(NotificationManager nm, String tag) {
        // Notifications are looked up by tag with id 1; the method returns null when none is
        // posted under that tag.
        Notification n = shadowOf(nm).getNotification(tag, 1);
        return n == null ? null : String.valueOf(shadowOf(n).getContentText());
    }

    @Test
    public void chatPushInTheBackgroundPostsNotificationThatOpensTheChat() throws Exception {
        MainAty a = signedIn();
        PushSteps.awaitPushConnection();
        // Pausing and stopping the main screen puts the app in the background, where chat pushes
        // become tray notifications.
        app.controller.pause().stop();
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        lisiSends("在吗");
        // Chat notifications are tagged per conversation; this tag is the one for lisi's chat.
        AppHarness.await("the notification", () -> "在吗".equals(notificationText(nm, "chat_U@2")));
        // pushes that come together are dispatched as one, so the second message is sent after the first is shown
        lisiSends("下午的会改到四点");
        // The second notification replaces the first under the same tag. Its text shows the
        // message count, 2, ahead of the latest message.
        AppHarness.await("the second", () -> "[2条]下午的会改到四点".equals(notificationText(nm, "chat_U@2")));
        Notification n = shadowOf(nm).getNotification("chat_U@2", 1);
        // The notification's title is the sender's name.
        assertEquals("李四", shadowOf(n).getContentTitle().toString());
        // tapping it opens the chat, which clears it
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        ActivityController<ChattingAty> chat = Robolectric.buildActivity(ChattingAty.class, open).setup();
        AppHarness.await("the chat", () -> AppHarness.screen(chat.get()).contains("下午的会改到四点"));
        // Showing the chat removes that conversation's notification.
        assertNull(shadowOf(nm).getNotification("chat_U@2", 1));
        chat.pause().stop().destroy();
    }

    // ---- lisi's client, as the server sees it

    private void lisiSends(String text) throws Exception {
        // Each call signs lisi in again and posts a message to conversation id 1 with type 1; the
        // text is spliced in as the content of the data JSON.
        PushSteps.post(app, "/api/pro/chat/sendMsg", PushSteps.login(app, "lisi"), PushSteps.form()
                .addFormDataPart("id", "1").addFormDataPart("type", "1")
                .addFormDataPart("data", "{\"content\":\"" + text + "\",\"richEls\":[]}").build());
    }
}
