/*
 * Two file helpers: a check for mounted, writable external storage, and a byte-for-byte copy that
 * creates the destination folder and overwrites any existing file.
 */
package com.zennotec.android.commons.io;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 存储相关工具
 */
public class StorageUtils {

    /**
     * 是否有可写的外部存储设备(sdcard)
     */
    public static boolean isExternalStorageAvailable() {
        // MEDIA_MOUNTED_READ_ONLY and every other state return false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 复制文件，目标文件已存在时覆盖
     */
    public static void copyFile(File source, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; a failure shows up as an exception when the
            // destination is opened.
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // The flush runs inside try so its failure is thrown, unlike errors from the quiet
            // closes in finally.
            out.flush();
        } finally {
            CloseUtils.closeQuietly(in);
            CloseUtils.closeQuietly(out);
        }
    }
}
