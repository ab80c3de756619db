/*
 * Holds one symbol's 24 h ticker with every value a string exactly as sent, so callers parse c, o,
 * h, l and m before comparing or colouring them.
 */
package io.bhex.sdk.quote.bean;

import java.io.Serializable;

/**
 * 24 h ticker of a symbol: s symbol id, c last, o open, h high, l low, v volume, qv quote volume,
 * m change rate.
 */
public class TickerBean implements Serializable {
    private String s;
    private String c;
    private String o;
    private String h;
    private String l;
    private String v;
    private String qv;
    /**
     * CoinPairBean keeps a TickerBean through setTicker, so this class must stay Serializable for
     * that bean to serialize.
     */
    private String m;

    public String getS() { return s; }
    public void setS(String s) { this.s = s; }
    public String getC() { return c; }
    public void setC(String c) { this.c = c; }
    public String getO() { return o; }
    public void setO(String o) { this.o = o; }
    public String getH() { return h; }
    public void setH(String h) { this.h = h; }
    public String getL() { return l; }
    public void setL(String l) { this.l = l; }
    public String getV() { return v; }
    public void setV(String v) { this.v = v; }
    public String getQv() { return qv; }
    public void setQv(String qv) { this.qv = qv; }
    public String getM() { return m; }
    public void setM(String m) { this.m = m; }
}
