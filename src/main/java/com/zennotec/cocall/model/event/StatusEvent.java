/*
 * Status payload carrying a chat id and a count; newStatus fills both and fixes state at 1, while
 * the public setters let callers build other states by hand.
 */
package com.zennotec.cocall.model.event;

public class StatusEvent {
    private String chatId;
    /**
     * Stored exactly as given; the factory performs no range check, so zero or negative counts
     * pass through unchanged.
     */
    private int count;
    private int state;

    public static StatusEvent newStatus(String chatId, int count) {
        StatusEvent evt = new StatusEvent();
        evt.setChatId(chatId);
        evt.setCount(count);
        evt.setState(1);
        return evt;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
