/*
 * Receives MQTT callbacks for the push connection and passes each arrived payload, as a string, to
 * PushDispatcher while a user is logged in. Payloads that arrive while no user is logged in are
 * dropped.
 */
package com.zennotec.cocall.mqtt;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.PushDispatcher;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttMessageHandler implements MqttCallback {

    private Context context;
    private String topic;

    public MqttMessageHandler(Context context,String topic) {
        this.context = context;
        this.topic = topic;
    }

    /**
     * Only logs here; restoring the link is left to the automatic reconnect that
     * MqttConnectionManager sets.
     */
    @Override
    public void connectionLost(Throwable cause) {
        Logger.i("connectionLost: mqtt connection lost");
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        Logger.i("messageArrived: topic=%s ,qos=%d ,retained=%s", topic, message.getQos(), message.isRetained());
        if (AppPrefs.getLoginUser() != null) {
            // Bytes from message.getPayload() are decoded with the platform default charset, which is UTF-8
            // on Android.
            PushDispatcher.handlePush(new String(message.getPayload()));
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

    }
}
