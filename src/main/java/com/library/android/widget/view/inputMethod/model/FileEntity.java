/*
 * Serializable description of one file sent from the input method: path, size, duration and a type
 * code, with no logic.
 */
package com.library.android.widget.view.inputMethod.model;

import java.io.Serializable;

/**
 * 输入法发送的文件（图片、语音、档案）
 */
public class FileEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String path;
    private long size;
    private long duration;
    /**
     * An int code rather than a MIME string; no codes are defined here, and it is 0 until set.
     */
    private int mimeType;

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

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getMimeType() {
        return mimeType;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }
}
