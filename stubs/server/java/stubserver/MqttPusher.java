// Stand-in backend for the app: publishes its pushes through the real MQTT broker (Paho client).
package stubserver;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The app subscribes to "tcp://&lt;pushServer&gt;:&lt;pushPort&gt;/&lt;clientId&gt;" (clientId = the pushId sent at
 * login), QoS 1, with a persistent session; each push goes to that topic, QoS 1, not retained. Publishing
 * runs on one thread in the order the pushes were made, so an HTTP answer never waits for the broker; a
 * broker that is down costs the push, not the request.
 */
final class MqttPusher {
    private final String uri;
    final String host;
    final int port;
    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "stub-server-mqtt");
        t.setDaemon(true);
        return t;
    });
    private MqttClient client;

    MqttPusher(String uri) {
        this.uri = uri;
        URI u = URI.create(uri);
        this.host = u.getHost() == null ? "127.0.0.1" : u.getHost();
        this.port = u.getPort() > 0 ? u.getPort() : 1883;
    }

    String topicFor(String clientId) {
        return "tcp://" + host + ":" + port + "/" + clientId;
    }

    void publish(final String clientId, final String payload) {
        sender.execute(() -> send(topicFor(clientId), payload));
    }

    /** Waits until every push queued so far has been handed to the broker (or failed). */
    void flush() {
        try {
            sender.submit(() -> { }).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            System.err.println("stub server: push flush: " + e);
        }
    }

    private void send(String topic, String payload) {
        try {
            if (client == null || !client.isConnected()) {
                connect();
            }
            MqttMessage message = new MqttMessage(payload.getBytes(StandardCharsets.UTF_8));
            message.setQos(1);
            message.setRetained(false);
            client.publish(topic, message);
        } catch (Exception e) {
            System.err.println("stub server: push to " + topic + " failed: " + e);
        }
    }

    private void connect() throws Exception {
        if (client != null) {
            try {
                client.close();
            } catch (Exception ignored) {
            }
        }
        client = new MqttClient(uri, "stub-server-" + System.nanoTime(), new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        options.setConnectionTimeout(5);
        client.connect(options);
    }

    void close() {
        flush();
        sender.shutdown();
        try {
            sender.awaitTermination(5, TimeUnit.SECONDS);
            if (client != null) {
                if (client.isConnected()) {
                    client.disconnect();
                }
                client.close();
            }
        } catch (Exception e) {
            System.err.println("stub server: mqtt close: " + e);
        }
    }
}
