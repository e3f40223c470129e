/*
 * Mutable holder for one file's path, byte size, last-modified value, MIME type and display name,
 * each with a plain getter and setter and no validation. The long fields read as zero and the
 * strings as null until their setters run, so readers must allow for unset values.
 */
package com.zennotec.cocall.model.file;

public class FileInfo {
    private String path;

    private long size;

    private long lastModified;

    private String mimeType;

    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }


}
