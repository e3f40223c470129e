/*
 * Value holder for one MQTT connection. Topic, client id, host, port, SSL flag and an
 * already-built MqttAndroidClient are fixed by the constructor and exposed read-only, while the
 * connect options are the only field with a setter.
 */
package com.zennotec.cocall.mqtt;

import android.content.Context;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

/**
 * 一个 MQTT 连接：客户端及其参数
 */
public class Connection {
    private String topic;
    private String clientId;
    private String host;
    private int port;
    private Context context;
    private MqttAndroidClient client;
    private boolean sslConnection;
    /**
     * Not set by the constructor; getConnectOptions returns null until setConnectOptions is
     * called.
     */
    private MqttConnectOptions connectOptions;

    public Connection(String topic, String clientId, String host, int port, Context context,
                      MqttAndroidClient client, boolean sslConnection) {
        this.topic = topic;
        this.clientId = clientId;
        this.host = host;
        this.port = port;
        this.context = context;
        // The client is supplied by the caller; this class neither creates nor connects it.
        this.client = client;
        this.sslConnection = sslConnection;
    }

    public String getTopic() {
        return topic;
    }

    public String getClientId() {
        return clientId;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public MqttAndroidClient getClient() {
        return client;
    }

    public boolean isSslConnection() {
        return sslConnection;
    }

    public MqttConnectOptions getConnectOptions() {
        return connectOptions;
    }

    public void setConnectOptions(MqttConnectOptions connectOptions) {
        this.connectOptions = connectOptions;
    }
}
