/*
 * Holds one upload entry: a name and local path fixed by the two-argument constructor, and a url
 * plus uploaded and total byte counts that only setters change. These start as null and zero, so a
 * ratio such as 512 of 2048 bytes is meaningful only after setTotalBytes has run.
 */
package com.zennotec.cocall.model.file;

public class UploadFile2 {
    private String name;

    private String url;

    private String path;

    private long uploadedBytes;

    private long totalBytes;

    public UploadFile2() {
    }

    public UploadFile2(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getUploadedBytes() {
        return uploadedBytes;
    }

    public void setUploadedBytes(long bytes) {
        uploadedBytes = bytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }
}
