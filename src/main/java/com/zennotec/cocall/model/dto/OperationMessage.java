/*
 * Gson-mapped operation notice: five fields come from the JSON keys in their annotations,
 * including oper for operation, and they expose getters only.
 */
package com.zennotec.cocall.model.dto;

import com.google.gson.annotations.SerializedName;

public class OperationMessage {
    @SerializedName("type")
    private String type;
    @SerializedName("oper")
    private String operation;
    @SerializedName("key")
    private String key;
    @SerializedName("content")
    private String content;
    @SerializedName("operator")
    private String operator;

    /**
     * muted and pinned carry no annotation and are the only fields with setters, so app code sets
     * them after parsing. Gson still maps them by field name.
     */
    private boolean muted;
    private boolean pinned;

    public String getType() {
        return type;
    }

    public String getOperation() {
        return operation;
    }

    public String getKey() {
        return key;
    }

    public String getContent() {
        return content;
    }

    public String getOperator() {
        return operator;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }
}
