/*
 * Callback pair for requests whose body is parsed as JSON. JsonResponseHandler calls one of these
 * two methods with the parsed object.
 */
package com.library.android.widget.forward.http.asynchttp;

import com.alibaba.fastjson.JSONObject;

import org.apache.http.Header;

/**
 * 回调
 */
public interface JsonResponseCallback {

    public void onJsonSuccess(int responseCode, Header[] headers, JSONObject response);

    public void onJsonFailure(int responseCode, Header[] headers, JSONObject response, Throwable e);

}
