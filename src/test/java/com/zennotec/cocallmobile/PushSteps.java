package com.zennotec.cocallmobile;

import static org.junit.Assert.assertTrue;

import com.zennotec.cocall.App;
import com.zennotec.cocall.model.chat.TimestampedName;
import com.zennotec.cocall.mqtt.Connection;
import com.zennotec.cocall.mqtt.MqttConnectionManager;
import com.zennotec.cocall.util.AppPrefs;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.realm.Realm;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Steps of the account and push tests (J1–J3): waiting for the app's push connection, another user's requests. */
public final class PushSteps {
    private PushSteps() {
    }

    /**
     * Waits until the app's push connection has settled (the second connect, cleanSession false) and is subscribed:
     * a probe without body or notice, published to the app's topic, is recorded by PushDispatcher under its uuid.
     */
    public static void awaitPushConnection() throws Exception {
        final MqttConnectionManager manager = MqttConnectionManager.getInstance(App.getInstance());
        AppHarness.await("the lasting push connection",
                () -> manager.isConnected() && !connection(manager).getConnectOptions().isCleanSession());
        String topic = "tcp://" + AppPrefs.getPushServer() + ":" + AppPrefs.getPushPort() + "/" + AppPrefs.getClientId();
        final MqttClient probe = new MqttClient(AppHarness.BROKER, "probe-" + System.nanoTime(), new MemoryPersistence());
        probe.connect();
        final List<String> sent = new ArrayList<>();
        try {
            AppHarness.await("the subscription", () -> {
                String uuid = UUID.randomUUID().toString();
                sent.add(uuid);
                probe.publish(topic, ("{\"uuid\":\"" + uuid + "\"}").getBytes("UTF-8"), 1, false);
                Realm realm = Realm.getDefaultInstance();
                try {
                    for (String id : sent) {
                        if (realm.where(TimestampedName.class).equalTo("uuid", id).findFirst() != null) {
                            return true;
                        }
                    }
                    return false;
                } finally {
                    realm.close();
                }
            });
        } finally {
            probe.disconnect();
            probe.close();
        }
    }

    public static Connection connection(MqttConnectionManager manager) throws Exception {
        Field f = MqttConnectionManager.class.getDeclaredField("connection");
        f.setAccessible(true);
        return (Connection) f.get(manager);
    }

    /** Signs the user in over the stand-in server's HTTP API, as another device would; returns the token. */
    public static String login(AppHarness app, String user) throws Exception {
        return post(app, "/api/login", null, form().addFormDataPart("username", user)
                .addFormDataPart("password", "123456").build()).getJSONObject("result").getString("token");
    }

    public static MultipartBody.Builder form() {
        return new MultipartBody.Builder().setType(MultipartBody.FORM);
    }

    /** POSTs to the stand-in server (path, or a full URL) and asserts success; returns the answer. */
    public static JSONObject post(AppHarness app, String path, String token, RequestBody body) throws Exception {
        String url = path.startsWith("http") ? path : "http://127.0.0.1:" + app.server.port() + path;
        Request.Builder b = new Request.Builder().url(url).post(body);
        if (token != null) {
            b.header("cc_token", token);
        }
        JSONObject o = new JSONObject(new OkHttpClient().newCall(b.build()).execute().body().string());
        assertTrue(o.toString(), o.getBoolean("success"));
        return o;
    }
}
