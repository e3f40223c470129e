/*
 * Row object for one upload task, holding its settings, progress counters, times and status as
 * getter/setter fields with no logic, so every rule about the values lies with the code that
 * writes them. All fields are boxed or String and start null unless a constructor sets them.
 * Unboxing a null one into a primitive throws NullPointerException.
 */
package com.library.android.widget.upload.db;

/**
 * Entity mapped to table UPLOAD_TASK (see UploadTaskDao): one upload task and its progress.
 */
public class UploadTask {

    /**
     * Boxed so null is allowed; only the id and full constructors set it.
     */
    private Long id;
    private String taskId;
    /**
     * status, zip and breakpoint are Integers with no values defined here; each is null until set.
     */
    private Integer status;
    private Integer zip;
    private Integer breakpoint;
    private String uploadParams;
    private String fileParamsKey;
    private String uploadURL;
    private String jsParams;
    private String jsCallback;
    /**
     * A Float with no unit defined here.
     */
    private Float speed;
    /**
     * uploaded and total are independent Longs; nothing here keeps uploaded within total or guards
     * against total being 0 or null.
     */
    private Long uploaded;
    private Long total;
    /**
     * Times are plain Strings with no format enforced, so ordering them as text holds only if all
     * writers use one format.
     */
    private String startTime;
    private String doneTime;
    /**
     * listForSearch and belong are free-form Strings; no structure is checked here.
     */
    private String listForSearch;
    private String belong;
    /**
     * An Integer rather than a boolean, so it may hold any value or null.
     */
    private Integer valid;
    private String createdTime;
    private String updatedTime;

    /**
     * Leaves every field null.
     */
    public UploadTask() {
    }

    /**
     * Sets only the id; the other fields stay null.
     */
    public UploadTask(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field order exactly. The long runs of String parameters mean swapped
     * arguments still compile and end up in the wrong fields.
     */
    public UploadTask(Long id, String taskId, Integer status, Integer zip, Integer breakpoint, String uploadParams, String fileParamsKey, String uploadURL, String jsParams, String jsCallback, Float speed, Long uploaded, Long total, String startTime, String doneTime, String listForSearch, String belong, Integer valid, String createdTime, String updatedTime) {
        this.id = id;
        this.taskId = taskId;
        this.status = status;
        this.zip = zip;
        this.breakpoint = breakpoint;
        this.uploadParams = uploadParams;
        this.fileParamsKey = fileParamsKey;
        this.uploadURL = uploadURL;
        this.jsParams = jsParams;
        this.jsCallback = jsCallback;
        this.speed = speed;
        this.uploaded = uploaded;
        this.total = total;
        this.startTime = startTime;
        this.doneTime = doneTime;
        this.listForSearch = listForSearch;
        this.belong = belong;
        this.valid = valid;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getZip() {
        return zip;
    }

    public void setZip(Integer zip) {
        this.zip = zip;
    }

    public Integer getBreakpoint() {
        return breakpoint;
    }

    public void setBreakpoint(Integer breakpoint) {
        this.breakpoint = breakpoint;
    }

    public String getUploadParams() {
        return uploadParams;
    }

    public void setUploadParams(String uploadParams) {
        this.uploadParams = uploadParams;
    }

    public String getFileParamsKey() {
        return fileParamsKey;
    }

    public void setFileParamsKey(String fileParamsKey) {
        this.fileParamsKey = fileParamsKey;
    }

    public String getUploadURL() {
        return uploadURL;
    }

    public void setUploadURL(String uploadURL) {
        this.uploadURL = uploadURL;
    }

    public String getJsParams() {
        return jsParams;
    }

    public void setJsParams(String jsParams) {
        this.jsParams = jsParams;
    }

    public String getJsCallback() {
        return jsCallback;
    }

    public void setJsCallback(String jsCallback) {
        this.jsCallback = jsCallback;
    }

    public Float getSpeed() {
        return speed;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    /**
     * Returns the stored object as is, so callers doing arithmetic must handle null first.
     */
    public Long getUploaded() {
        return uploaded;
    }

    public void setUploaded(Long uploaded) {
        this.uploaded = uploaded;
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDoneTime() {
        return doneTime;
    }

    public void setDoneTime(String doneTime) {
        this.doneTime = doneTime;
    }

    public String getListForSearch() {
        return listForSearch;
    }

    public void setListForSearch(String listForSearch) {
        this.listForSearch = listForSearch;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public Integer getValid() {
        return valid;
    }

    public void setValid(Integer valid) {
        this.valid = valid;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

}
