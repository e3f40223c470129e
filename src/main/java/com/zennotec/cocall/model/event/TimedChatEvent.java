/*
 * Extends BaseInfo, reusing its title for the chat id and its type to mark the factory used: 1
 * carries a timestamp, 2 carries a message in the remark, 3 carries only the chat id.
 */
package com.zennotec.cocall.model.event;

import com.zennotec.cocall.model.dto.BaseInfo;

public class TimedChatEvent extends BaseInfo {
    /**
     * Only newTimedEvent sets this; the pair and single factories leave it at 0.
     */
    private long timestamp;

    public static TimedChatEvent newTimedEvent(String chatId, long timestamp) {
        TimedChatEvent event = new TimedChatEvent();
        event.setTitle(chatId);
        event.setType(1);
        event.setTimestamp(timestamp);
        return event;
    }

    public static TimedChatEvent newPairEvent(String chatId, String message) {
        TimedChatEvent event = new TimedChatEvent();
        event.setTitle(chatId);
        event.setRemark(message);
        event.setType(2);
        return event;
    }

    public static TimedChatEvent newSingleEvent(String chatId) {
        TimedChatEvent event = new TimedChatEvent();
        event.setTitle(chatId);
        event.setType(3);
        return event;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
