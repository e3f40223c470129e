/*
 * Drives the Messages tab end to end under Robolectric, against a local server started on a
 * rewritten copy of its seed data. One test searches chat history and opens a hit in its
 * conversation. The other opens a service account's messages, follows a notice's link and waits
 * for a pushed message to reload the list. setUp prepares the data and starts the app, and each
 * test signs in and waits for the push connection first. follow() builds each started activity and
 * records its controller, so that tearDown can close those controllers before stopping the app.
 */
package com.zennotec.cocallmobile.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zennotec.cocallmobile.AppHarness;
import com.zennotec.cocallmobile.PushSteps;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.activity.MainAty;
import com.zennotec.cocallmobile.ui.activity.SearchMsgAty;
import com.zennotec.cocallmobile.ui.activity.ServiceMsgAty;
import com.zennotec.cocallmobile.ui.activity.ShowSearchMsgAty;
import com.zennotec.mobileplatform.activity.WebMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** J11 (search chat history, a hit in context) and J12 (service-account messages), from the Messages tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndServiceMsgJobsTest {
    private final AppHarness app = new AppHarness();
    /**
     * Controllers built by follow(); tearDown pauses, stops and destroys them in the order they
     * were opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set as the url of the first message of the first service account, so the second test can
     * check that exactly this value reaches the web screen as its "url" extra.
     */
    private static final String NOTICE_URL = "http://127.0.0.1/notice/maintenance.html";

    /** The seeded data (its notice linking to NOTICE_URL) with one message before and one after lisi's "张三，下午三点开会" (30 minutes ago). */
    @Before
    public void setUp() throws Exception {
        // Starts from the server's default data and writes a modified copy, leaving the shared
        // seed file untouched.
        File seed = StubServer.defaultDataFile();
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(seed.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // At 40 and 20 minutes ago, these two bracket the seeded 30-minute message, so the context
        // screen has one line before the hit and one after it.
        data.getAsJsonArray("messages").add(message(1, "早上好", 40));
        data.getAsJsonArray("messages").add(message(2, "会议室在三楼", 20));
        // Assumes that the "mis" array and its first entry's "messages" array are both non-empty,
        // since each get(0) needs an element.
        data.getAsJsonArray("mis").get(0).getAsJsonObject().getAsJsonArray("messages").get(0).getAsJsonObject()
                .addProperty("url", NOTICE_URL);
        File file = new File(tmp.getRoot(), "data.json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // Files.copy refuses an existing target, so this relies on TemporaryFolder giving each
        // test a fresh, empty root.
        Files.copy(new File(seed.getParentFile(), "update.bin").toPath(), new File(tmp.getRoot(), "update.bin").toPath());
        // The property only has to be set while start() reads it; clearing it in finally keeps a
        // failed start from leaking this data file into later tests.
        System.setProperty("stubserver.data", file.getPath());
        try {
            app.start();
        } finally {
            System.clearProperty("stubserver.data");
        }
    }

    /**
     * The recipient is 3 - from, written as a string, so sender 1 writes to "2" and sender 2
     * writes to "1". Type 1 is used for both added messages.
     */
    private static JsonObject message(int from, String text, int minutesAgo) {
        JsonObject m = new JsonObject();
        m.addProperty("from", from);
        m.addProperty("to", String.valueOf(3 - from));
        m.addProperty("type", 1);
        m.addProperty("text", text);
        m.addProperty("minutesAgo", minutesAgo);
        return m;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        app.stop();
    }

    /**
     * Waiting for the push connection here means every test begins with pushes deliverable.
     */
    private MainAty signIn() throws Exception {
        final MainAty main = app.signedIn("zhangsan");
        PushSteps.awaitPushConnection();
        return main;
    }

    /** Opens the activity the app last started, as Android would. */
    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call moves on to the next
        // started activity, and null means none is left.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup() runs create, start and resume on the activity built from the real intent, so the
        // activity sees the same extras as on a device.
        ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
        opened.add(c);
        AppHarness.idle();
        return c.get();
    }

    /**
     * A RecyclerView creates no child rows until it has been measured and laid out; a fixed
     * 480x800 frame gives it a screen to fill.
     */
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    @Test
    public void searchesHistoryAndOpensAHitInContext() throws Exception {
        MainAty main = signIn();
        main.findViewById(R.id.view_search).performClick();
        final SearchMsgAty search = follow(main, SearchMsgAty.class);

        ((EditText) search.findViewById(R.id.edit_search_content)).setText("开会");
        final RecyclerView list = search.findViewById(R.id.list_search_msg);
        // The search result arrives asynchronously, so each poll lays the list out again before
        // reading the screen.
        AppHarness.await("a hit", () -> {
            layOut(list);
            return AppHarness.screen(search).contains("张三，下午三点开会") && AppHarness.screen(search).contains("李四");
        });

        // Position 0 is taken as the matching message; the await above only ensures that it is
        // somewhere on the screen.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lay_msg_container).performClick();
        final ShowSearchMsgAty context = follow(search, ShowSearchMsgAty.class);
        final RecyclerView records = context.findViewById(R.id.view_msg_container);
        // The context screen loads the records around the hit, and all three texts must appear
        // together.
        AppHarness.await("the conversation around the hit", () -> {
            layOut(records);
            String shown = AppHarness.screen(context);
            return shown.contains("早上好") && shown.contains("张三，下午三点开会") && shown.contains("会议室在三楼");
        });
        assertTrue(AppHarness.screen(context).contains("李四"));
    }

    /** The row of a list that shows the text, laid out as on a screen. */
    private static View row(RecyclerView list, String text) {
        // Only rows laid out inside the 800-pixel frame are searched, so a text further down
        // yields null just like a missing one.
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHarness.screenOf(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void showsServiceAccountMessagesAndReloadsOnAPushedOne() throws Exception {
        final MainAty main = signIn();
        final RecyclerView sessions = main.findViewById(R.id.list_message);
        AppHarness.await("the service account in the Messages tab", () -> row(sessions, "通知公告") != null);
        // Before the account is opened, its row carries the unread mark.
        assertTrue(row(sessions, "通知公告").findViewById(R.id.lay_msg_remind).isShown());
        row(sessions, "通知公告").findViewById(R.id.lay_msg_container).performClick();
        final ServiceMsgAty service = follow(main, ServiceMsgAty.class);
        final RecyclerView list = service.findViewById(R.id.view_msg_container);
        AppHarness.await("the notice", () -> row(list, "系统维护通知") != null);
        assertTrue(AppHarness.screen(service).contains("通知公告"));
        // Opening the account's screen marks everything read, and the mark disappears from the
        // Messages tab's row, which is still held in sessions.
        AppHarness.await("the unread mark gone after read-all",
                () -> !row(sessions, "通知公告").findViewById(R.id.lay_msg_remind).isShown());

        // Tapping the notice's card starts the web activity with the notice's url.
        row(list, "系统维护通知").findViewById(R.id.view_card).performClick();
        Intent web = shadowOf(service).getNextStartedActivity();
        assertEquals(WebMainActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(NOTICE_URL, web.getStringExtra("url"));

        // The server posts a new notice to the same service account and pushes it, and the open
        // list reloads.
        app.server.postMisMessage("notice", "放假通知", "元旦放假三天。");
        app.server.awaitPushes();
        AppHarness.await("the pushed notice", () -> row(list, "放假通知") != null);
        // Two items: the seeded notice and the pushed one.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
