/*
 * Formats a Date, or epoch milliseconds wrapped in a Date, with a caller's SimpleDateFormat
 * pattern in the simplified Chinese locale.
 */
package com.zennotec.cocall.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatDate(Date date, String pattern) {
        // Stays null and is returned as null when the pattern is invalid or formatting throws; the
        // exception is logged.
        String s = null;
        try {
            DateFormat formatter = new SimpleDateFormat(pattern, Locale.SIMPLIFIED_CHINESE);
            s = formatter.format(date);
        } catch (Exception ex) {
            com.orhanobut.logger.Logger.e(ex, "datetime format error");
        }
        return s;
    }

    public static String formatDate(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }
}
