package com.zennotec.cocallmobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.library.android.widget.upload.timer.UploadTimer;
import com.zennotec.cocall.mqtt.MqttConnectionManager;
import com.zennotec.cocallmobile.ui.activity.MainAty;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.support.v4.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.HandlerPoster;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.realm.Realm;
import stubserver.StubServer;

/**
 * Runs the app from MainAty against the stand-in server and the broker on 127.0.0.1:1883, doing for
 * Robolectric only what it leaves undone: binding paho's MqttService.
 */
public class AppHarness {
    /** The broker on this machine; -Dbroker.port picks another port than 1883. */
    public static final String BROKER = "tcp://127.0.0.1:" + Integer.getInteger("broker.port", 1883);

    public StubServer server;
    public ActivityController<MainAty> controller;
    private ServiceController<MqttService> mqttService;

    public AppHarness start() throws Exception {
        if (System.getProperty("app.log") != null) {
            ShadowLog.stream = System.out;
        }
        forgetEarlierScreens();
        server = StubServer.start(0, BROKER);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                r.deleteAll();
            }
        });
        realm.close();
        Application app = RuntimeEnvironment.getApplication();
        mqttService = Robolectric.buildService(MqttService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                mqttService.get().onBind(new Intent(app, MqttService.class)));
        return this;
    }

    /**
     * Robolectric keeps static singletons between tests, where a phone would have started a new process:
     * screens of earlier tests that were never destroyed stay subscribed to EventBus, and the push
     * connection of an earlier test stays open, and the process-wide upload ticker keeps an earlier test's
     * tasks. EventBus's main-thread poster stays marked active when a test ends before the looper message
     * that delivers its queued events has run, and then sends no message for later events posted off the
     * main thread. All are dropped here, before this test's screens exist.
     */
    @SuppressWarnings("unchecked")
    private static void forgetEarlierScreens() throws Exception {
        MqttConnectionManager.getInstance(RuntimeEnvironment.getApplication()).disconnect();
        UploadTimer timer = UploadTimer.getInstance();
        Field callbacks = UploadTimer.class.getDeclaredField("callbacks");
        callbacks.setAccessible(true);
        ((List<?>) callbacks.get(timer)).clear();
        timer.resetExecutor();
        timer.startTimer();
        EventBus bus = EventBus.getDefault();
        Field f = EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<Object, ?>) f.get(bus)).keySet())) {
            if (subscriber instanceof Activity || subscriber instanceof Fragment
                    || subscriber instanceof android.app.Fragment || subscriber instanceof View) {
                bus.unregister(subscriber);
            }
        }
        Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
        posterField.setAccessible(true);
        Object poster = posterField.get(bus);
        synchronized (poster) {
            Field queueField = HandlerPoster.class.getDeclaredField("queue");
            queueField.setAccessible(true);
            Object queue = queueField.get(poster);
            Method poll = queue.getClass().getDeclaredMethod("poll");
            poll.setAccessible(true);
            while (poll.invoke(queue) != null) {
                // drops an event that an earlier test's screens were to get
            }
            Field active = HandlerPoster.class.getDeclaredField("handlerActive");
            active.setAccessible(true);
            active.setBoolean(poster, false);
        }
    }

    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (mqttService != null) {
            mqttService.destroy();
        }
        if (server != null) {
            server.stop();
        }
    }

    public MainAty launch() {
        controller = Robolectric.buildActivity(MainAty.class).setup();
        idle();
        return controller.get();
    }

    /** Runs what the main looper has, including what background threads posted to it. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most 20 s. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            assertTrue("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast(),
                    System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Types into the login screen and presses login, as a new user would. */
    public void signIn(Activity activity, String user, String password) {
        View root = activity.getWindow().getDecorView();
        View setServer = root.findViewById(R.id.tv_set_server);
        View serverRow = root.findViewById(R.id.lay_server_address);
        if (!serverRow.isShown()) {
            setServer.performClick();
            idle();
        }
        ((EditText) root.findViewById(R.id.edit_server_address)).setText("127.0.0.1");
        ((EditText) root.findViewById(R.id.edit_net_port)).setText(String.valueOf(server.port()));
        ((EditText) root.findViewById(R.id.edit_username)).setText(user);
        ((EditText) root.findViewById(R.id.edit_password)).setText(password);
        root.findViewById(R.id.lay_login).performClick();
    }

    /** Launches MainAty and signs user in with the seeded password; returns once the main screen shows. */
    public MainAty signedIn(String user) throws Exception {
        final MainAty activity = launch();
        signIn(activity, user, "123456");
        await("the main screen", () -> shows(activity, R.id.rg_nav));
        return activity;
    }

    public static boolean shows(Activity activity, int id) {
        View v = activity.getWindow().getDecorView().findViewById(id);
        return v != null && v.isShown();
    }

    /** The texts the screen shows, one line each, as a person would read them. */
    public static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder();
        dump(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    public static String screenOf(View v) { StringBuilder sb = new StringBuilder(); dump(v, sb); return sb.toString(); }

    private static void dump(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (text != null && text.length() > 0) {
                sb.append(v instanceof EditText ? "[" + text + "]" : text).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), sb);
            }
        }
    }
}
