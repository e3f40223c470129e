package com.zennotec.cocallmobile.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.Preference;
import android.provider.Settings;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotec.cocall.util.AppConstants;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocallmobile.AppHarness;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.activity.MainAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import stubserver.StubServer;

/**
 * Jobs 31, 32, 36 and 37 from MainAty: the update check and download, the network tip, the badge and tab
 * dots, and the tray notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class MainNoticeJobsTest {
    private final AppHarness app = new AppHarness();
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        app.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private MainAty signedIn() throws Exception {
        final MainAty activity = app.launch();
        app.signIn(activity, "zhangsan", "123456");
        AppHarness.await("the main screen", () -> AppHarness.shows(activity, R.id.rg_nav));
        return activity;
    }

    private static String dialogText(Dialog dialog) {
        return AppHarness.screenOf(dialog.getWindow().getDecorView());
    }

    /**
     * AppConstants.cacheDir is fixed when the class loads, i.e. by the first test of this JVM, whose app dirs
     * differ from this test's; a device has one app per process. Points it at this test's app before the
     * download, so the FileProvider finds the package under its cache root.
     */
    private static void thisAppsCacheDir() throws Exception {
        Field field = AppConstants.class.getField("cacheDir");
        Class<?> unsafeType = Class.forName("sun.misc.Unsafe");
        Field theUnsafe = unsafeType.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        Object base = unsafeType.getMethod("staticFieldBase", Field.class).invoke(unsafe, field);
        long offset = (Long) unsafeType.getMethod("staticFieldOffset", Field.class).invoke(unsafe, field);
        unsafeType.getMethod("putObject", Object.class, long.class, Object.class).invoke(unsafe, base, offset,
                RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath());
    }

    @Test
    public void updateCheckOffersDownloadsAndInstalls() throws Exception {
        thisAppsCacheDir();
        MainAty a = signedIn();
        AppHarness.await("the update offer", () -> ShadowDialog.getLatestDialog() != null
                && dialogText(ShadowDialog.getLatestDialog()).contains("检测到新版本"));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(offer).contains("最新版本：V1.0.1"));
        assertNotNull(AppPrefs.getTsVersionCheck());
        offer.findViewById(R.id.btn_confirm).performClick();
        AppHarness.await("the install", () -> {
            Intent next = shadowOf(a).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.zennotec.cocall.fileprovider", install.getData().getAuthority());
        assertArrayEquals(Files.readAllBytes(new File(StubServer.defaultDataFile().getParentFile(), "update.bin").toPath()),
                Files.readAllBytes(new File(AppConstants.cacheDir, "CoCall.apk").toPath()));
    }

    @Test
    public void settingsCheckSaysUpToDateWhenTheServerHasNoNewerVersion() throws Exception {
        // the same data without an update package: the server answers 304
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(StubServer.defaultDataFile().toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        data.remove("update");
        File noUpdate = tmp.newFile("data.json");
        Files.write(noUpdate.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        app.server.stop();
        app.server = StubServer.start(0, AppHarness.BROKER, noUpdate);

        MainAty a = signedIn();
        a.findViewById(R.id.rb_nav_setting).performClick();
        AppHarness.await("the settings tab", () -> AppHarness.shows(a, android.R.id.list));
        ListView list = a.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("check_new_version".equals(((Preference) adapter.getItem(i)).getKey())) {
                list.performItemClick(null, i, adapter.getItemId(i));
            }
        }
        AppHarness.await("the answer", () -> ShadowDialog.getLatestDialog() != null
                && dialogText(ShadowDialog.getLatestDialog()).contains("已经是最新版本了(V1.0.0)"));
    }

    /** The dialog on screen whose text holds the given words. */
    private static Dialog dialogWith(String words) {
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
        List<Intent> sent = shadowOf(a.getApplication()).getBroadcastIntents();
        Intent shortcut = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals(Settings.ACTION_APN_SETTINGS,
                ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getAction());
        assertTrue(AppPrefs.isConfirmApnShortcut());

        // five minutes on (the check time is System.currentTimeMillis(), which Robolectric does not move),
        // the server gone: back in the app, the network tip opens the APN settings
        AppPrefs.setTsApnCheck(AppPrefs.getTsApnCheck() - 5 * 60 * 1000);
        app.server.stop();
        app.controller.pause();
        app.controller.resume();
        AppHarness.await("the network tip", () -> dialogWith("无法连上服务器") != null);
        dialogWith("无法连上服务器").findViewById(R.id.btn_confirm).performClick();
        Intent next;
        do {
            next = shadowOf(a).getNextStartedActivity();
            assertNotNull("APN settings not opened", next);
        } while (!Settings.ACTION_APN_SETTINGS.equals(next.getAction()));
        app.server = null;
    }
}
