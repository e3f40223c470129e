package com.zennotec.cocall.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息元素
 */
public class MsgRichEl implements Parcelable {
    private int type;
    private String text;
    private String url;
    private String fileName;
    private String thumbnail;

    /**
     * Empty constructor for building elements in code; CREATOR uses the Parcel constructor
     * instead.
     */
    public MsgRichEl() {
    }

    public String getThumbnail() {
        return thumbnail;
    }
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** the position in the text, kept in type (toRichEl fills it from the item's rank) */
    public int getPos() { return type; }
    /** the element's source, kept in url (from the item's content) */
    public String getSrc() { return url; }
    /** the element's extra value, kept in thumbnail (from the item's extra) */
    public String getExtra() { return thumbnail; }
    /** the element's meta value, kept in fileName (from the item's url) */
    public String getMeta() { return fileName; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match MsgRichEl(Parcel). Null strings are allowed and read back as
        // null.
        dest.writeInt(this.type);
        dest.writeString(text);
        dest.writeString(url);
        dest.writeString(fileName);
        dest.writeString(thumbnail);
    }

    protected MsgRichEl(Parcel in) {
        this.type = in.readInt();
        this.text = in.readString();
        this.url = in.readString();
        this.fileName = in.readString();
        this.thumbnail = in.readString();
    }

    /**
     * ChatRecord's readList finds this CREATOR through MsgRichEl's class loader, so the field must
     * keep this name and stay public static.
     */
    public static final Parcelable.Creator<MsgRichEl> CREATOR = new Parcelable.Creator<MsgRichEl>() {
        @Override
        public MsgRichEl createFromParcel(Parcel source) {
            return new MsgRichEl(source);
        }

        @Override
        public MsgRichEl[] newArray(int size) {
            return new MsgRichEl[size];
        }
    };
}
