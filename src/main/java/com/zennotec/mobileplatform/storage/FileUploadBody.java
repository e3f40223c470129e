/*
 * Builds an OkHttp request body that streams a file to the connection and reports upload progress.
 * The anonymous RequestBody takes its type and length from the arguments, and writeTo copies the
 * file in chunks, calling the ProgressListener after each chunk is written.
 */
package com.zennotec.mobileplatform.storage;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class  FileUploadBody {


    /**
     * 创建RequestBody
     */
    public static RequestBody createRequestBody(final MediaType mediaType,
                                      final File file, final ProgressListener listener) {

        return new RequestBody() {

            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                // Reads the file length on each call, so a file that changes between calls reports
                // different lengths.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {

                    source = Okio.source(file);
                    Buffer buf = new Buffer();
                    Long remaining = contentLength();
                    // Reads up to 2048 bytes per pass. For a 5000-byte file read as 2048, 2048 and
                    // 904 bytes, remaining goes 2952, 904, 0. The listener receives the full
                    // length and each chunk size, not a running total, and done is true only on
                    // the last call.
                    for (Long readCount; (readCount = source.read(buf, 2048)) != -1; ) {

                        sink.write(buf, readCount);
                        remaining -= readCount;
                        listener.onProgress(contentLength(), readCount,remaining == 0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Non-IO failures are wrapped, because writeTo may only throw IOException. The
                    // source is closed in finally either way.
                    throw e instanceof IOException ? (IOException) e : new IOException(e);
                } finally {
                    if (source != null) {
                        source.close();
                    }
                }
            }
        };
    }

    /**
     * 上传是的进度监听接口
     */
    public interface ProgressListener {

        /**
         * 上传时更新进度
         *
         * @param done 完成状态
         */
        void onProgress(long totalBytes, long bytesRead, boolean done);

    }

}
