/*
 * Wraps another RequestBody so that writing it reports upload progress. Content type and length
 * are passed straight through. writeTo routes the bytes through a counting sink, whose running
 * total is posted to the ProgressListener on the Android main thread.
 */
package com.zennotec.cocall.model.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 带进度反馈的请求体
 */
public class ProgressRequestBody extends RequestBody {

    private RequestBody requestBody;
    private ProgressListener listener;
    private BufferedSink bufferedSink;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
        this.requestBody = requestBody;
        this.listener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    /**
     * Every writeTo call makes a new counting sink, so a body that is written again counts from
     * zero. The flush is required: the counter sits beneath the buffer, so bytes still held there
     * would be neither sent nor reported without it.
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        bufferedSink = Okio.buffer(wrapSink(sink));

        requestBody.writeTo(bufferedSink);

        bufferedSink.flush();
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long totalBytes = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);

                // Bytes are counted after they reach the underlying sink. For a 20000-byte body
                // written as 8192, 8192 and 3616 bytes, the listener receives 8192, 16384 and
                // 20000, each against a total of 20000.
                bytesWritten += byteCount;

                // The total is fetched on the first write. If contentLength() reports 0, it is
                // asked again on every write. A -1 for an unknown length is kept and passed to the
                // listener.
                if (totalBytes == 0) {
                    totalBytes = contentLength();
                }

                // report progress on the main thread
                Observable.just(bytesWritten)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                notifyProgress((Long) o);
                            }

                            public void notifyProgress(Long current) {
                                listener.onProgress(current, totalBytes);
                            }
                        });
            }
        };
    }

    public interface ProgressListener {
        void onProgress(long currentPos, long totalSize);
    }
}
