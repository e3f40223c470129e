/*
 * Keeps one process-wide MQTT connection for push messages. connect reads the server, port and
 * client id from AppPrefs, replaces any previous client, and builds a Connection whose topic is
 * the server URI plus the client id. It hands incoming messages to an MqttMessageHandler, and on
 * success the listener subscribes to that topic. disconnect and isConnected work on the same
 * connection field, which is null before the first connect and after disconnect.
 */
package com.zennotec.cocall.mqtt;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.zennotec.cocall.util.AppPrefs;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

public class MqttConnectionManager {
    private static volatile MqttConnectionManager instance = null;

    private Context context;
    private Connection connection;

    /**
     * Uses double-checked locking on a volatile field. The context from the first call is kept for
     * the life of the process, and contexts passed in later calls are ignored.
     */
    public static MqttConnectionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MqttConnectionManager.class) {
                if (instance == null) {
                    instance = new MqttConnectionManager(context);
                }
            }
        }
        return instance;
    }

    private MqttConnectionManager(Context context) {
        this.context = context;
    }

    public synchronized void connect(final boolean cleanSession) {
        // Returns early while connected, so repeated calls do not open a second client. The
        // connect(false) call on the reconnect path gets past this check because its disconnect
        // has already completed.
        if (isConnected()) return;
        String host = AppPrefs.getPushServer();
        if (host == null) {
            Logger.e("pushServer is null.");
            return;
        }
        int port = AppPrefs.getPushPort();
        String clientId = AppPrefs.getClientId();
        String serverUri = "tcp://" + host + ":" + port;
        // The old client's resources are released before a new client takes its place in the
        // connection field.
        if (connection != null) {
            releaseClient(connection.getClient());
        }
        final MqttAndroidClient client = new MqttAndroidClient(context, serverUri, clientId);
        String topic = serverUri + "/" + clientId;
        connection = new Connection(topic, clientId, host, port, context, client, false);
        final MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(cleanSession);
        // Paho reads both values in seconds, giving a 5 s connect timeout and a 301 s keep-alive.
        // Automatic reconnect lets the client restore a dropped link without a new connect call.
        options.setConnectionTimeout(5);
        options.setKeepAliveInterval(301);
        options.setAutomaticReconnect(true);
        connection.setConnectOptions(options);
        MqttMessageHandler messageHandler = new MqttMessageHandler(context, topic);
        client.setCallback(messageHandler);
        try {
            client.connect(options, null, new MqttActionListener(context,
                    MqttActionListener.ActionType.CONNECT, connection) {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    // super.onSuccess subscribes first. Trace for connect(true): it connects with
                    // a clean session, subscribes, and disconnects. connect(false) then builds a
                    // new client without a clean session and subscribes again. The sequence stops
                    // there because isCleanSession is now false.
                    super.onSuccess(asyncActionToken);
                    if (options.isCleanSession()) {
                        // Drop the fresh connection and connect again without a clean session
                        try {
                            client.disconnect(null, new IMqttActionListener() {
                                @Override
                                public void onSuccess(IMqttToken asyncActionToken) {
                                    Logger.i("断开连接成功，重新发起连接");
                                    connect(false);
                                }

                                @Override
                                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                                    Logger.e(exception, "断开连接失败");
                                }
                            });
                        } catch (Exception e) {
                            Logger.e(e, "断开连接失败");
                        }
                    }
                }
            });
        } catch (Exception e) {
            Logger.e(e, "mqtt client connect error:");
        }
    }

    public boolean isConnected() {
        boolean isConnected = false;
        if (connection != null) {
            try {
                isConnected = connection.getClient().isConnected();
            } catch (Exception e) {
                Logger.e(e, "isConnected method of client error:");
            }
        }
        return isConnected;
    }

    public void disconnect() {
        if (connection != null) {
            try {
                connection.getClient().disconnect();
            } catch (Exception e) {
                Logger.e(e, "disconnect method of client error:");
            }
            // Released at once: no answer to the disconnect is awaited, and the service finishes
            // it by itself.
            releaseClient(connection.getClient());
            connection = null;
        }
    }

    private void releaseClient(MqttAndroidClient client) {
        // Not closed: the service keeps one connection per server and client id, which the next
        // client of this id takes over.
        client.unregisterResources();
    }

}
