/*
 * Parses both candle pushes and the HTTP history and poll replies.
 */
package io.bhex.sdk.quote.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

/**
 * Candles of a symbol and interval, oldest first.
 */
public class KLineSocketResponse extends BaseResponse {
    public String symbol;
    public List<LineData> data;

    /** One candle: start time t (ms), open, high, low, close and volume. */
    public static class LineData {
        public long t;
        /**
         * Prices and volume are floats of about seven significant digits, so 123456.78 is held as
         * 123456.78125.
         */
        public float o;
        public float h;
        public float l;
        public float c;
        public float v;
    }
}
