/*
 * Turns the JSON reply of one file upload into a success or failure report for the model set with
 * setModel.
 */
package com.library.android.widget.upload.support;

import com.alibaba.fastjson.JSONObject;
import com.library.android.widget.forward.http.asynchttp.JsonResponseHandler;
import com.library.android.widget.upload.model.UploadTaskModel;
import com.library.android.widget.upload.service.UploadTaskHelper;

import org.apache.http.Header;

public class UploadResponseHandler extends JsonResponseHandler {

    private UploadTaskModel model;

    @Override
    public void onRequestCancel() {
    }

    @Override
    public void onJsonFailure(int statusCode, Header[] headers, JSONObject json, Throwable throwable) {
        UploadTaskHelper.onFileFailure(model);
    }

    @Override
    public void onJsonSuccess(int statusCode, Header[] headers, JSONObject json) {
        // A reply the HTTP layer treats as a success still fails when its successful field is
        // false or absent; json must not be null here.
        if (json.getBooleanValue("successful")) {
            UploadTaskHelper.onFileSuccess(model, json);
        } else {
            UploadTaskHelper.onFileFailure(model);
        }
    }

    public void setModel(UploadTaskModel model) {
        this.model = model;
    }
}
