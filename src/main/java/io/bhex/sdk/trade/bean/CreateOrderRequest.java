/*
 * Plain holder of order input, with public fields, no checks, and both flags false until set.
 */
package io.bhex.sdk.trade.bean;

/**
 * A new order: pair, buy or sell, limit (with price) or market, and amount.
 */
public class CreateOrderRequest {
    public String exchangeId;
    public String symbol;
    public boolean isBuyMode;
    public boolean isLimitedPrice;
    public String price;
    public String amount;
}
