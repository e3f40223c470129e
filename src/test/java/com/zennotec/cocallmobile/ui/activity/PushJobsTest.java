/*
 * Signs in and waits for the app's push subscription. A second user then sends a chat through the
 * server's HTTP API, and the server posts a notice. Checks the EventBus events that PushDispatcher
 * posts and the notifications shown, then mimics a restart and checks that pushes arrive again.
 */
package com.zennotec.cocallmobile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.zennotec.cocall.App;
import com.zennotec.cocall.model.dto.ChatMessage;
import com.zennotec.cocall.model.dto.OperationMessage;
import com.zennotec.cocall.mqtt.MqttConnectionManager;
import com.zennotec.cocallmobile.AppHarness;
import com.zennotec.cocallmobile.PushSteps;
import com.zennotec.cocallmobile.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** J3: after sign-in and on MainAty.onResume the app connects to the broker; the server's pushes are dispatched and notified. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private final AppHarness app = new AppHarness();
    private final Events events = new Events();

    /** Records what PushDispatcher posts. */
    public static class Events {
        /**
         * Subscribers without a threadMode run on the posting thread, which need not be the test
         * thread; the copy-on-write list lets await read while other threads add.
         */
        final List<Object> seen = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(ChatMessage m) {
            seen.add(m);
        }

        @Subscribe
        public void on(OperationMessage m) {
            seen.add(m);
        }
    }

    @Before
    public void setUp() throws Exception {
        app.start();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // AppHarness drops only activities, fragments and views from EventBus, so this recorder
        // must be unregistered here.
        EventBus.getDefault().unregister(events);
        app.stop();
    }

    @Test
    public void serverPushesReachTheAppAsEventsAndNotifications() throws Exception {
        final MainAty activity = app.signedIn("zhangsan");
        // Returns once a probe sent to the app's topic has been recorded, so the pushes below
        // reach a subscribed client.
        PushSteps.awaitPushConnection();

        String lisi = PushSteps.login(app, "lisi");
        PushSteps.post(app, "/api/pro/chat/sendMsg", lisi, PushSteps.form().addFormDataPart("id", "1")
                .addFormDataPart("type", "1").addFormDataPart("data", "晚上一起吃饭").build());
        app.server.postMisMessage("notice", "放假通知", "元旦放假三天");
        // Waits for at least two, since the chat and the notice may arrive in either order; find()
        // picks each by type.
        AppHarness.await("both pushes", () -> events.seen.size() >= 2);

        ChatMessage chat = (ChatMessage) find(ChatMessage.class);
        assertEquals("2", chat.getId());
        assertEquals("晚上一起吃饭", chat.getContent().getContent());
        OperationMessage notice = (OperationMessage) find(OperationMessage.class);
        assertEquals("mis", notice.getType());
        assertEquals("n", notice.getOperation());

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification is expected per push; await also lets any work still queued on the main
        // looper run.
        AppHarness.await("two notifications", () -> shadowOf(nm).getAllNotifications().size() == 2);
        StringBuilder shown = new StringBuilder();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            shown.append(shadowOf(n).getContentTitle()).append(": ").append(shadowOf(n).getContentText()).append('\n');
        }
        assertTrue(shown.toString(), shown.toString().contains("李四: 晚上一起吃饭"));
        assertTrue(shown.toString(), shown.toString().contains("通知公告: 放假通知"));

        // the process ends, taking its connection along, and the user starts the app again: MainAty.onResume connects
        app.controller.pause().stop().destroy();
        MqttConnectionManager.getInstance(App.getInstance()).disconnect();
        final MainAty again = app.launch();
        // launch() already idled the looper; the sign-in survives the restart, so the nav bar
        // shows at once.
        assertTrue(AppHarness.shows(again, R.id.rg_nav));
        PushSteps.awaitPushConnection();
        PushSteps.post(app, "/api/pro/chat/sendMsg", lisi, PushSteps.form().addFormDataPart("id", "1")
                .addFormDataPart("type", "1").addFormDataPart("data", "明天见").build());
        // Exactly three: the reconnect must not redeliver the earlier pushes, and the new chat
        // sits at index 2.
        AppHarness.await("the push after the restart", () -> events.seen.size() == 3);
        assertEquals("明天见", ((ChatMessage) events.seen.get(2)).getContent().getContent());
    }

    /**
     * Returns the first recorded event of the given type, or fails with a list of everything seen.
     */
    private Object find(Class<?> type) {
        for (Object o : events.seen) {
            if (type.isInstance(o)) {
                return o;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + events.seen);
    }
}
