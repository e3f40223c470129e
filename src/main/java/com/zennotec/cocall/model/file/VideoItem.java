/*
 * Mutable bean for one media-library video, filled field by field through its setters with no
 * validation. Numeric fields stay 0 and strings stay null until set, and getters return the stored
 * values unchanged, so callers must handle a null path or MIME type.
 */
package com.zennotec.cocall.model.file;

/**
 * 媒体库中的一个视频
 */
public class VideoItem {
    private long videoID;
    private String path;
    private long size;
    // 时长（毫秒）
    private long duration;
    private String mimeType;

    public long getVideoID() {
        return videoID;
    }

    public void setVideoID(long videoID) {
        this.videoID = videoID;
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

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
