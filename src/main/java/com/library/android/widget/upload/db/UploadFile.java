/*
 * Row object for one file of an upload task. Each column is a field with a getter and setter and
 * no logic, so any rule about the values is kept by the code that fills it. Every field is a boxed
 * type or String, so each may be null to stand for an empty column, and reading a null Integer or
 * Long into a primitive throws NullPointerException. Besides its own position, size and times,
 * each file carries its own copy of upload settings that UploadTask also holds, and changing one
 * object never changes the other.
 */
package com.library.android.widget.upload.db;

/**
 * Entity mapped to table UPLOAD_FILE (see UploadFileDao): one file of an upload task.
 */
public class UploadFile {

    /**
     * Boxed so null is allowed; the no-arg constructor leaves it null and the full constructor
     * accepts null here.
     */
    private Long id;
    /**
     * A plain String; nothing in this class checks that a matching task exists.
     */
    private String taskId;
    private String fileId;
    /**
     * An Integer with no values defined here; it is null until set.
     */
    private Integer status;
    private String response;
    private String uploadParams;
    private String fileParamsKey;
    private String uploadURL;
    private String jsParams;
    private String jsCallback;
    private Integer type;
    private String localPath;
    /**
     * A Long that may be null, so callers summing sizes must skip or default nulls.
     */
    private Long fileSize;
    /**
     * Times are kept as Strings with no format enforced, so sorting them as text only works if
     * every writer uses one format.
     */
    private String startTime;
    private String doneTime;
    /**
     * part, partOrder and partAmount are independent Integers; nothing here keeps partOrder within
     * partAmount.
     */
    private Integer part;
    private Integer partOrder;
    private Integer partAmount;
    /**
     * An Integer, not a boolean, so it can hold any value or null.
     */
    private Integer valid;
    private String createdTime;
    private String updatedTime;

    /**
     * Leaves every field null.
     */
    public UploadFile() {
    }

    /**
     * Sets only the id; all other fields stay null.
     */
    public UploadFile(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the field order exactly. Many neighbours share a type (String or Integer),
     * so swapped arguments still compile and silently land in the wrong fields.
     */
    public UploadFile(Long id, String taskId, String fileId, Integer status, String response, String uploadParams, String fileParamsKey, String uploadURL, String jsParams, String jsCallback, Integer type, String localPath, Long fileSize, String startTime, String doneTime, Integer part, Integer partOrder, Integer partAmount, Integer valid, String createdTime, String updatedTime) {
        this.id = id;
        this.taskId = taskId;
        this.fileId = fileId;
        this.status = status;
        this.response = response;
        this.uploadParams = uploadParams;
        this.fileParamsKey = fileParamsKey;
        this.uploadURL = uploadURL;
        this.jsParams = jsParams;
        this.jsCallback = jsCallback;
        this.type = type;
        this.localPath = localPath;
        this.fileSize = fileSize;
        this.startTime = startTime;
        this.doneTime = doneTime;
        this.part = part;
        this.partOrder = partOrder;
        this.partAmount = partAmount;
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

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * Returns the boxed value; unboxing it while null, as in int s = getStatus(), throws
     * NullPointerException.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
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

    public Integer getPart() {
        return part;
    }

    public void setPart(Integer part) {
        this.part = part;
    }

    public Integer getPartOrder() {
        return partOrder;
    }

    public void setPartOrder(Integer partOrder) {
        this.partOrder = partOrder;
    }

    public Integer getPartAmount() {
        return partAmount;
    }

    public void setPartAmount(Integer partAmount) {
        this.partAmount = partAmount;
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
