/*
 * Photo path and byte size that can cross an Android Parcel, with no setters, so values come only
 * from a constructor. writeToParcel writes the path and then the size, and the Parcel constructor
 * reads them in that order.
 */
package com.zennotec.cocall.model.file;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoItem implements Parcelable {
    private String path;

    private long size;

    public PhotoItem() {
    }

    public PhotoItem(String path, long size) {
        this.path = path;
        this.size = size;
    }

    /**
     * Must read a string and then a long to match writeToParcel; reading them in another order
     * would corrupt every parcelled item, including those inside a PhotoAlbum list.
     */
    protected PhotoItem(Parcel in) {
        path = in.readString();
        size = in.readLong();
    }

    public long getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(size);
    }

    public static final Creator<PhotoItem> CREATOR = new Creator<PhotoItem>() {
        @Override
        public PhotoItem createFromParcel(Parcel in) {
            return new PhotoItem(in);
        }

        @Override
        public PhotoItem[] newArray(int size) {
            return new PhotoItem[size];
        }
    };


}
