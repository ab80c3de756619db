/*
 * judge lets callers state a precondition in one line; a true condition returns at once.
 */
package io.bhex.baselib.utils;

/**
 * Checks of arguments: a false condition throws IllegalArgumentException with the message.
 */
public class Assert {

    public static void judge(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
