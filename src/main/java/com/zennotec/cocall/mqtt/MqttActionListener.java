/*
 * One instance is made for each asynchronous MQTT action and is passed to the client as that
 * action's callback. The action type given at construction decides which pair of handlers runs.
 * The instance keeps the Connection so its handlers can reach that connection's client and topic.
 */
package com.zennotec.cocall.mqtt;

import android.content.Context;

import com.orhanobut.logger.Logger;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Routes token callbacks by actionType. A successful CONNECT subscribes to the connection's topic;
 * the other handlers are empty, so further behaviour comes from subclasses overriding onSuccess or
 * onFailure, as MqttConnectionManager does for CONNECT.
 */
public class MqttActionListener implements IMqttActionListener {
    private ActionType actionType;
    private String clientId;
    private String[] extraArgs;
    private Context context;
    private Connection connection;

    /**
     * Package-private, so only code in com.zennotec.cocall.mqtt can name an action type when it
     * builds a listener.
     */
    enum ActionType {
        CONNECT, DISCONNECT, SUBSCRIBE, PUBLISH
    }

    /**
     * Reads the client id from connection at once, so connection must not be null. extraArgs may
     * be empty, as it is in the CONNECT call from MqttConnectionManager.
     */
    public MqttActionListener(Context context, ActionType actionType, Connection connection, String... extraArgs) {
        this.context = context;
        this.actionType = actionType;
        this.connection = connection;
        this.clientId = connection.getClientId();
        this.extraArgs = extraArgs;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        switch (actionType) {
            case CONNECT:
                handleConnect();
                break;
            case DISCONNECT:
                handleDisconnect();
                break;
            case SUBSCRIBE:
                handleSubscribe();
                break;
            case PUBLISH:
                handlePublish();
                break;
            default:
                break;
        }
    }

    private void handlePublish() {
    }

    private void handleSubscribe() {
    }

    private void handleDisconnect() {
    }

    private void handleConnect() {
        // 订阅本客户端的推送主题（服务质量1）
        try {
            // Uses QoS 1, so the broker delivers each push at least once and duplicates are
            // possible. No listener is passed, so a later asynchronous subscribe failure reaches
            // neither this class nor its caller; only an exception thrown by the call itself is
            // logged.
            connection.getClient().subscribe(connection.getTopic(), 1);
        } catch (MqttException e) {
            Logger.e(e, "subscribe error");
        }
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        switch (actionType) {
            case CONNECT:
                handleConnectFailure(exception);
                break;
            case DISCONNECT:
                handleDisconnectFailure(exception);
                break;
            case SUBSCRIBE:
                handleSubscribeFailure(exception);
                break;
            case PUBLISH:
                handlePublishFailure(exception);
                break;
            default:
                break;
        }
    }

    private void handlePublishFailure(Throwable exception) {
    }

    private void handleSubscribeFailure(Throwable exception) {
    }

    private void handleDisconnectFailure(Throwable exception) {
    }

    private void handleConnectFailure(Throwable exception) {
    }
}
