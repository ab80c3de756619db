/*
 * Thin wrappers over Logcat. String.valueOf turns a null message into the text "null", so Log
 * never receives null.
 */
package com.ralvevio.tools;

import android.util.Log;

/**
 * Logcat for the ralvevio libraries, tag "ralvevio" unless one is given.
 */
public class DebugLog {

    private static final String TAG = "ralvevio";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Logs the throwable's text as the message, followed by its stack trace.
     */
    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
