/*
 * Delegates straight to CloseUtils.closeQuietly and adds nothing.
 */
package com.zennotec.android.commons.io;

import java.io.Closeable;

/**
 * 同 {@link CloseUtils}
 */
public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        CloseUtils.closeQuietly(closeable);
    }
}
