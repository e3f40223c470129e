/*
 * Plain property holder for one H5 download query: fastjson, or any caller, fills it through the
 * setters, and handlers read it back through the getters, with no logic in between. Every field
 * starts null and stays null when its key is absent, so readers must check before use.
 */
package com.library.android.widget.browser.download;

import com.alibaba.fastjson.JSONObject;

/**
 * H5查询、打开已下载文件的请求参数（由json转换）
 */
public class DownloadRequest {

    private String type;

    private String action;

    private String accept;

    private String errorMessage;

    private String source;

    private String callback;

    /**
     * Kept as a fastjson JSONObject rather than a typed object, so the consumer reads its nested
     * keys itself.
     */
    private JSONObject data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAccept() {
        return accept;
    }

    public void setAccept(String accept) {
        this.accept = accept;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
