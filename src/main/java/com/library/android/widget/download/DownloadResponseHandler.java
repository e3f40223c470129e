/*
 * Per-download HTTP callback that turns transfer events into page notifications. DownloadManager
 * creates one for each DownloadModel, sets its path and model, and passes it to the async GET.
 * Progress events are throttled and reported through DownloadJsNotifier.notifyDownloadCompleted.
 * Success reports status 10 and, for the toBeOpen type, also offers to open the file, while
 * failure reports status 9.
 */
package com.library.android.widget.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.library.android.widget.basic.activity.ActivityStack;
import com.library.android.widget.download.model.DownloadModel;
import com.library.android.widget.file.FileUtils;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

/**
 * 下载回应处理，泛型为附带的下载对象
 */
public class DownloadResponseHandler<T> extends com.library.android.widget.forward.http.asynchttp.DownloadResponseHandler {
    /**
     * Stored generically but cast to DownloadModel in every callback, so it must hold a
     * DownloadModel.
     */
    private T model;
    private long lastUpdateTime;
    /**
     * Cleared when the download ends, so later progress callbacks send nothing after the final
     * status.
     */
    private boolean progressEnabled = true;

    public DownloadResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void onFileSuccess(Bundle bundle) {
        progressEnabled = false;
        // Read into a local so the dialog's click handler can open the same path later.
        String downloadFilePath = getDownloadPath();
        DownloadModel tDownloadModel = (DownloadModel) getModel();
        // Download types other than toBeOpen and onlyDownload get no notification and no dialog.
        if (StringUtils.equals(tDownloadModel.getDownloadType(), "toBeOpen")) {
            DownloadJsNotifier.notifyDownloadStatus(tDownloadModel, 10);

            new AlertDialog.Builder(ActivityStack.peekActivity())
                .setTitle("查看文件")
                .setMessage(tDownloadModel.getDescription())
                .setPositiveButton("确定查看", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FileUtils.openFile(ActivityStack.peekActivity(),
                            new File(downloadFilePath));
                    }
                })
                .setNegativeButton("暂时不看", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
        }
        else if (StringUtils.equals(tDownloadModel.getDownloadType(),
            "onlyDownload")) {
            DownloadJsNotifier.notifyDownloadStatus(tDownloadModel, 10);
        }

    }

    @Override
    public void onProgress(int currentLength, int allLength) {
        if (!progressEnabled) return;
        // lastTimestamp comes from the superclass; an update goes out only when it has moved more
        // than 1 past the value last sent, which limits how often the page is called.
        if (lastTimestamp - lastUpdateTime > 1) {
            lastUpdateTime = lastTimestamp;
            DownloadJsNotifier
                .notifyDownloadCompleted((DownloadModel) getModel());
        }
    }

    @Override
    public void onFileFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        progressEnabled = false;
        DownloadJsNotifier.notifyDownloadStatus((DownloadModel) getModel(), 9);
    }

    @Override
    public void onJsonFailure(int i, Header[] headers, JSONObject errorResponse,
        Throwable e) {

    }

    @Override
    public void onJsonSuccess(int i, Header[] headers, JSONObject response) {

    }

    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }
}
