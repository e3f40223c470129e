/*
 * Gson-mapped chat message: each annotated field is filled from the JSON key named in its
 * annotation, with the text and rich elements nested under content. Only read has a setter, so the
 * other fields are set by deserialization alone and read back through getters.
 */
package com.zennotec.cocall.model.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatMessage {
    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private int type;
    @SerializedName("name")
    private String name;
    /**
     * Boxed so that a missing senderId stays null rather than becoming 0.
     */
    @SerializedName("senderId")
    private Integer senderId;
    @SerializedName("sender")
    private String sender;
    @SerializedName("content")
    private MessageContent content;
    @SerializedName("isOnline")
    private boolean isOnline;

    /**
     * Has no annotation, so Gson maps it under its own field name; app code changes it with
     * setRead.
     */
    private boolean read;


    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public String getSender() {
        return sender;
    }

    public MessageContent getContent() {
        return content;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }


    public static class MessageContent {

        @SerializedName("content")
        private String content;
        /**
         * Mapped from the JSON key richEls. It is null when the key is absent, so callers check
         * before iterating.
         */
        @SerializedName("richEls")
        private List<RichElement> richElements;

        public String getContent() {
            return content;
        }

        public List<RichElement> getRichElements() {
            return richElements;
        }
    }

    public static class RichElement {
        @SerializedName("pos")
        private int position;
        @SerializedName("type")
        private String type;

        public int getPosition() {
            return position;
        }

        public String getType() {
            return type;
        }
    }
}
