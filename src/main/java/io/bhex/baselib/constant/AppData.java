package io.bhex.baselib.constant;

/**
 * App-wide state flags.
 */
public class AppData {
    /** The home screen waits for the fingerprint unlock. */
    public static boolean HOME_LOCKED = false;
    /** The home screen is in front. */
    public static boolean isHome = false;
    /** Balances below this are hidden when "hide small balances" is on. */
    public static double HIDE_MIN_VALUE = 0.001;
}
