/*
 * Holds only public string fields, so each one is null, not empty, until a caller sets it.
 */
package io.bhex.sdk.trade.bean;

/**
 * What an order list asks for: the pair (base and quote token), the side (orderStatus), the price
 * mode, and the order id after which the next page starts (empty for the first page).
 */
public class OpenOrderRequest {
    public String baseToken;
    public String quoteToken;
    public String orderPageId;
    public String orderStatus;
    public String priceMode;
}
