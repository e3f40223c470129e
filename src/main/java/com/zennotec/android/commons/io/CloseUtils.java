/*
 * Closes any Closeable, doing nothing for null and swallowing IOException; other runtime
 * exceptions from close still propagate.
 */
package com.zennotec.android.commons.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭流，忽略关闭时的异常
 */
public class CloseUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }
}
