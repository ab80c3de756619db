/*
 * Holds one depth book in which each level is a two-element list of strings, e.g. ["101.5","3"],
 * price first, then quantity.
 */
package io.bhex.sdk.quote.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One side-by-side depth book of a symbol: asks (a) and bids (b) as [price, quantity] pairs; f is
 * true for a full snapshot.
 */
public class DepthDataBean implements Serializable {
    /**
     * f is public while the other fields use getters; it stays false unless the JSON sets it.
     */
    public boolean f;
    private String s;
    private List<List<String>> a;
    private List<List<String>> b;

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public List<List<String>> getA() {
        return a;
    }

    public void setA(List<List<String>> a) {
        this.a = a;
    }

    public List<List<String>> getB() {
        return b;
    }

    public void setB(List<List<String>> b) {
        this.b = b;
    }
}
