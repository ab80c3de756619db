package io.bhex.baselib.mvp;

/**
 * A screen that a presenter drives.
 */
public interface BaseUI {
    /**
     * False once the screen is finishing or destroyed, so late callbacks can be dropped.
     */
    boolean isAlive();
}
