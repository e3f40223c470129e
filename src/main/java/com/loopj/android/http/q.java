package com.loopj.android.http;

import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Handles responses whose body is decoded to a String with a configurable charset.
 */
public abstract class q extends d {
    private static final String LOG_TAG = "TextHttpResponseHandler";

    /**
     * Creates a new handler, with default charset "UTF-8"
     */
    public q() {
        this("UTF-8");
    }

    /**
     * Creates a new handler with given encoding charset
     *
     * @param encoding The encoding to decode the response with
     */
    public q(String encoding) {
        c(encoding);
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] responseBody) {
        // Decodes with this handler's charset before calling the String overload. A null body
        // reaches the callback as null.
        a(statusCode, headers, a(responseBody, m()));
    }

    /**
     * 成功时调用
     * @param statusCode   the status code of the response
     * @param headers      HTTP response headers
     * @param responseBody the body of the HTTP response from the server, decoded to a String based on the charset chosen.
     *                     For example, if the server returned an HTML document, the string will be of the HTML
     *                     contents.
     */
    public abstract void a(int statusCode, Header[] headers, String responseBody);

    @Override
    public void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The failure path decodes the same way, so the error callback gets a String, or null for
        // a null body or an unsupported charset.
        a(statusCode, headers, a(responseBody, m()), error);
    }

    /**
     * 失败时调用
     */
    public abstract void a(int statusCode, Header[] headers, String responseBody, Throwable error);

    /**
     * Returns null for a null body or an unsupported charset. The encoding error is only logged,
     * never thrown.
     */
    public static String a(byte[] responseBody, String encoding) {
        try {
            String responseString = responseBody == null ? null : new String(responseBody, encoding);
            // 去除 bom 字符
            if (responseString != null && responseString.startsWith("\ufeff")) {
                responseString = responseString.substring(1);
            }
            return responseString;
        } catch (UnsupportedEncodingException e) {
            Log.e(LOG_TAG, "Encoding response into string failed", e);
        }

        return null;
    }
}
