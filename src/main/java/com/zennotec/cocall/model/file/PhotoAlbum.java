/*
 * Album with a name, a path and a list of PhotoItem entries that can pass through an Android
 * Parcel. writeToParcel writes the name, then the path, then the photos, and the Parcel
 * constructor reads them back in that same order. CREATOR connects the constructor to the platform
 * so albums can be rebuilt from a parcel.
 */
package com.zennotec.cocall.model.file;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PhotoAlbum implements Parcelable {
    private String albumName;

    private String albumPath;

    /**
     * Starts as an empty list, so getPhotos never returns null and callers add photos straight
     * into the returned list; the Parcel constructor fills this same list.
     */
    private List<PhotoItem> photos = new ArrayList<>();

    public PhotoAlbum() {
    }

    protected PhotoAlbum(Parcel in) {
        albumName = in.readString();
        albumPath = in.readString();
        // readList appends into the existing list and uses PhotoItem's class loader, so each
        // element written by writeList is rebuilt through PhotoItem.CREATOR.
        in.readList(photos, PhotoItem.class.getClassLoader());
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumPath() {
        return albumPath;
    }

    public void setAlbumPath(String paths) {
        this.albumPath = paths;
    }

    public List<PhotoItem> getPhotos() {
        return photos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumName);
        dest.writeString(albumPath);
        dest.writeList(photos);
    }

    public static final Creator<PhotoAlbum> CREATOR = new Creator<PhotoAlbum>() {
        @Override
        public PhotoAlbum createFromParcel(Parcel in) {
            return new PhotoAlbum(in);
        }

        @Override
        public PhotoAlbum[] newArray(int size) {
            return new PhotoAlbum[size];
        }
    };
}
