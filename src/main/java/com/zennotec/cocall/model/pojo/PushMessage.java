/*
 * Gson target for one push: the JSON keys uuid, msg and notify fill messageId, body and
 * notification. It has no setters, so Gson fills the fields by reflection, and a key missing from
 * the JSON leaves its field null.
 */
package com.zennotec.cocall.model.pojo;

import com.google.gson.annotations.SerializedName;
import com.zennotec.cocall.model.dto.ChatMessage;
import com.zennotec.cocall.model.dto.OperationMessage;

public class PushMessage {
    @SerializedName("uuid")
    private String messageId;
    @SerializedName("msg")
    private ChatMessage body;
    @SerializedName("notify")
    private OperationMessage notification;

    public String getMessageId() {
        return messageId;
    }

    public ChatMessage getBody() {
        return body;
    }

    public OperationMessage getNotification() {
        return notification;
    }
}
