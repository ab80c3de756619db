/*
 * Turns a candle's Date into axis text and gives an empty string for null instead of throwing.
 */
package com.ralvevio.kline.formatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a candle's time for the chart's time axis and selection box ("MM/dd HH:mm").
 */
public class DateFormatter {
    /**
     * SimpleDateFormat keeps state while formatting, so one instance must not be used from several
     * threads at once.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());

    public String format(Date date) {
        return date == null ? "" : format.format(date);
    }
}
