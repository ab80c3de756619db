/*
 * Messages pass through String.valueOf, so a null one is logged as the text "null".
 */
package io.bhex.baselib.utils;

import android.util.Log;

/**
 * Logcat, with the tag "BHEX" unless one is given.
 */
public class DebugLog {

    /**
     * Used by every method that takes no tag.
     */
    private static final String TAG = "BHEX";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        // The throwable's toString is the message, and its stack trace follows.
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void e(String msg, Throwable e) {
        // Here msg is passed as it is, without String.valueOf.
        Log.e(TAG, msg, e);
    }
}
