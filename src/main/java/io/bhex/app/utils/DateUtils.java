/*
 * Formats server timestamps with SimpleDateFormat. Every call builds a new formatter in the
 * default locale, so no formatter is shared between threads. The seconds and string variants
 * convert their input and then pass it to the milliseconds method.
 */
package io.bhex.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the times the server sends (epoch milliseconds, or seconds where the name says so) in
 * the device's time zone.
 */
public class DateUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** A time in milliseconds in the given pattern, e.g. "HH:mm:ss yyyy/MM/dd". */
    public static String getSimpleTimeFormat(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm:ss". */
    public static String getSimpleTimeFormat(long timeMillis) {
        return getSimpleTimeFormat(timeMillis, DEFAULT_PATTERN);
    }

    /** A time in seconds in the given pattern. */
    public static String getSimpleTimeFormatSecond(long timeSeconds, String pattern) {
        // Seconds are scaled to milliseconds, so 1700000000 becomes 1700000000000.
        return getSimpleTimeFormat(timeSeconds * 1000L, pattern);
    }

    /** A time in milliseconds given as a string; "" when it is empty or not a number. */
    public static String getSimpleTimeFormatS(String timeMillis, String pattern) {
        try {
            // Surrounding spaces are trimmed before parsing. Null, empty or non-numeric input, as
            // well as an invalid pattern, all land in the catch.
            return getSimpleTimeFormat(Long.parseLong(timeMillis.trim()), pattern);
        } catch (Exception e) {
            return "";
        }
    }
}
