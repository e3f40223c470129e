/*
 * Formats a byte count in 1024-based units, with one decimal up to 100 KB or 100 MB and none
 * above, e.g. 1536 gives 1.5 KB and 153600 gives 150 KB; GB always keeps one decimal and under
 * 1024 prints whole bytes.
 */
package com.zennotec.cocallmobile.util;

/**
 * 格式化文件大小
 */

public class FileSizeFormatter {

    public static String formatSize(long value) {
        String size;
        final long gb = 1024 * 1024 * 1024;
        final long mb = 1024 * 1024;
        final long kb = 1024;
        if (value >= gb) {
            size = String.format("%.1f GB", (float) value / gb);
        } else if (value >= mb) {
            float f = (float) value / mb;
            size = String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (value >= kb) {
            float f = (float) value / kb;
            size = String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else {
            size = String.format("%d B", value);
        }
        return size;
    }
}
