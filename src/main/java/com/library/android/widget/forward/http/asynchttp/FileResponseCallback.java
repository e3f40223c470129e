/*
 * Adds file-download results to the JSON callbacks. DownloadResponseHandler calls onFileSuccess
 * with a Bundle, and calls onFileFailure with the status, headers, error and file.
 */
package com.library.android.widget.forward.http.asynchttp;

import android.os.Bundle;

import java.io.File;

import org.apache.http.Header;

/**
 * 文件请求返回
 */
public interface FileResponseCallback extends JsonResponseCallback {

    public void onFileFailure(int statusCode, Header[] headers, Throwable e, File file);

    public void onFileSuccess(Bundle data);

}
