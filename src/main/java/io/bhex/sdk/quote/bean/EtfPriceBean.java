/*
 * Holds one symbol's ETF price as a decimal string, filled from JSON.
 */
package io.bhex.sdk.quote.bean;

import java.io.Serializable;

/**
 * Price of an ETF token.
 */
public class EtfPriceBean implements Serializable {
    public String symbolId;
    public String etfPrice;
}
