/*
 * Holds one chat message for display and for passing between Android components, and the nested
 * TextSegment holds one piece of its displayed content. Several fields carry values other than
 * their names suggest, as the alias getters record, so readers should go by those getters. Only
 * sendTime, msgType, direction, subType, serial, content and richElements travel through the
 * Parcel, and the other fields come back at their defaults after unparceling.
 */
package com.zennotec.cocall.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import com.zennotec.cocall.model.chat.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class ChatRecord implements Parcelable {
    private long sendTime;
    private int msgType;
    private int subType;
    private UserProfile message;
    private int direction;
    private long serial;
    private boolean read;
    private int status;
    private String sender;
    /**
     * Starts as an empty list rather than null, so callers can add segments without a check.
     * setSegments replaces the list instance, and a null passed there is returned as is.
     */
    private List<TextSegment> segments = new ArrayList<>();
    private String content;
    private java.util.List<MsgRichEl> richElements = new java.util.ArrayList<>();

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public UserProfile getMessage() {
        return message;
    }

    public void setMessage(UserProfile message) {
        this.message = message;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public long getSerial() {
        return serial;
    }

    public void setSerial(long serial) {
        this.serial = serial;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public List<TextSegment> getSegments() {
        return segments;
    }

    public void setSegments(List<TextSegment> segments) {
        this.segments = segments;
    }

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }

    public java.util.List<MsgRichEl> getRichElements() { return richElements; }
    public void setRichElements(java.util.List<MsgRichEl> richElements) { this.richElements = richElements; }

    /** the message id, kept in sendTime (buildChatRecord fills it from the task's id) */
    public long getId() { return sendTime; }
    /** the send time, kept in serial */
    public long getTs() { return serial; }
    /** the sender's user id, kept in msgType */
    public int getSenderId() { return msgType; }
    /** the template text, kept in content */
    public String getText() { return content; }
    /**
     * Returns the same list instance as getRichElements, so changes made through either getter are
     * shared.
     */
    public java.util.List<MsgRichEl> getRichEls() { return richElements; }
    /** whether a time label shows above the record, kept in read (the adapter reads isRead()) */
    public void setShowTime(boolean showTime) { this.read = showTime; }

    public ChatRecord() {

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, field for
        // field. Swapping two writes of the same type would silently swap their values.
        dest.writeLong(this.sendTime);
        dest.writeInt(this.msgType);
        dest.writeInt(this.direction);
        dest.writeInt(this.subType);
        dest.writeLong(this.serial);
        dest.writeString(this.content);
        dest.writeList(this.richElements);
    }

    /**
     * Field initializers run before this body, so richElements is already an empty list when
     * readList appends the parceled elements to it.
     */
    protected ChatRecord(Parcel in) {
        this.sendTime = in.readLong();
        this.msgType = in.readInt();
        this.direction = in.readInt();
        this.subType = in.readInt();
        this.serial = in.readLong();
        this.content = in.readString();
        in.readList(this.richElements, MsgRichEl.class.getClassLoader());
    }

    /**
     * Lets Android rebuild a ChatRecord from a Parcel, for example when one is passed in an Intent
     * extra or a Bundle.
     */
    public static final Parcelable.Creator<ChatRecord> CREATOR = new Parcelable.Creator<ChatRecord>() {
        @Override
        public ChatRecord createFromParcel(Parcel source) {
            return new ChatRecord(source);
        }

        @Override
        public ChatRecord[] newArray(int size) {
            return new ChatRecord[size];
        }
    };

    /**
     * Holds one piece of a record's display content, and kind tells the pieces apart; fromText
     * sets it to 1 for plain text. This class is not Parcelable, so segments are not carried when
     * a ChatRecord is parceled.
     */
    public static class TextSegment {
        private int kind;
        private CharSequence text;
        private String imageUrl;
        private String altText;
        private int width;

        public int getKind() { return kind; }
        public void setKind(int kind) { this.kind = kind; }
        public CharSequence getText() { return text; }
        public void setText(CharSequence text) { this.text = text; }
        public String getImageUrl() { return imageUrl; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public String getAltText() { return altText; }
        public void setAltText(String altText) { this.altText = altText; }
        public int getWidth() { return width; }
        public void setWidth(int width) { this.width = width; }
        /** a file segment's upload progress, kept in width */
        public void setProgress(int progress) { this.width = progress; }

        /**
         * Copies the text into a new SpannableStringBuilder, so spans can later be set on the
         * segment without touching the caller's CharSequence.
         */
        public static TextSegment fromText(CharSequence text) {
            TextSegment segment = new TextSegment();
            segment.setKind(1);
            segment.setText(new SpannableStringBuilder(text));
            return segment;
        }
    }
}
