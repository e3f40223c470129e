/*
 * Immutable holder pairing a chat target's id and type with a time value; the constructor fixes
 * all three and getters only read them.
 */
package com.zennotec.cocall.model.event;

public class ChatTarget {
    private String targetId;
    private int targetType;
    private long targetTime;

    public ChatTarget(String targetId, int targetType, long targetTime) {
        this.targetId = targetId;
        this.targetType = targetType;
        this.targetTime = targetTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public long getTargetTime() {
        return targetTime;
    }

}
