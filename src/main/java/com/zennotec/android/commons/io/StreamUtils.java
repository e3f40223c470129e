/*
 * Another alias that simply forwards to CloseUtils.closeQuietly.
 */
package com.zennotec.android.commons.io;

import java.io.Closeable;

/**
 * 同 {@link CloseUtils}
 */
public class StreamUtils {

    public static void closeQuietly(Closeable closeable) {
        CloseUtils.closeQuietly(closeable);
    }
}
