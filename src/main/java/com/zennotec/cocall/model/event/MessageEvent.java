/*
 * Carries one TaskRecord to subscribers; FileTransferManager fills it through the constructor, or
 * through setMessage when the record is found later inside a Realm transaction.
 */
package com.zennotec.cocall.model.event;

import com.zennotec.cocall.model.chat.TaskRecord;

/**
 * Wraps broadcast message for EventBus
 */
public class MessageEvent {
    private TaskRecord message;

    public MessageEvent(){}

    public MessageEvent(TaskRecord message) {
        this.message = message;
    }

    public TaskRecord getMessage() {
        return message;
    }

    public void setMessage(TaskRecord message) {
        this.message = message;
    }
}
