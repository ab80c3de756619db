/*
 * Reordering these constants changes what stored settings mean, because the ordinal is the stored
 * value.
 */
package com.ralvevio.kline.draw;

/**
 * What the main chart draws over the candles; the ordinal is the stored setting's value
 * (0 MA, 1 BOLL, 2 none).
 */
public enum Status {
    MA,
    BOLL,
    NONE
}
