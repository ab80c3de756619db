/*
 * Holds one candle's prices and volume plus the indicator values derived from it. Every indicator
 * field starts as NaN, so a candle that was never computed shows as missing rather than as zero.
 */
package com.ralvevio.kline;

import java.util.Arrays;

/**
 * One candle of the chart: time, open/high/low/close and volume, and the indicator values
 * DataHelper computed for it (Float.NaN where an indicator has too few candles or is off).
 */
public class KLineEntity {
    public long msec;
    public String Date;
    public float Open;
    public float High;
    public float Low;
    public float Close;
    public float Volume;

    /** MA of each of MA's six parameters (M1..M6). */
    public float[] ma = nan(6);
    public float bollUp = Float.NaN;
    public float bollMb = Float.NaN;
    public float bollDn = Float.NaN;
    public float dif = Float.NaN;
    public float dea = Float.NaN;
    public float macd = Float.NaN;
    public float k = Float.NaN;
    public float d = Float.NaN;
    public float j = Float.NaN;
    /** RSI of each of RSI's three parameters. */
    public float[] rsi = nan(3);
    /** WR of each of WR's three parameters. */
    public float[] wr = nan(3);

    /**
     * Returns the same value as the Close field.
     */
    public float getClosePrice() {
        return Close;
    }

    /**
     * Each call builds a new NaN-filled array, so every candle gets its own arrays instead of
     * sharing one.
     */
    private static float[] nan(int size) {
        float[] values = new float[size];
        Arrays.fill(values, Float.NaN);
        return values;
    }
}
