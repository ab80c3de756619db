/*
 * Plain holder for one trade, filled from JSON through its setters.
 */
package io.bhex.sdk.quote.bean;

import java.io.Serializable;

/**
 * One trade of a symbol: price p, quantity q, time t (ms) and m, true when the buyer was the maker.
 */
public class DealPriceItem implements Serializable {
    /**
     * Price, quantity and time are strings as sent, so t must be parsed to a long before it is
     * used as milliseconds; only m is a real boolean.
     */
    private String p;
    private String q;
    private String t;
    private boolean m;

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public boolean isM() {
        return m;
    }

    public void setM(boolean m) {
        this.m = m;
    }
}
