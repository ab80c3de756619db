/*
 * Carries one channel of the quick-buy rate reply, read through getters.
 */
package io.bhex.sdk.otc.bean;

/**
 * A quick-buy pay channel with its exchange rate: the price of 1 USDT in the quote currency, and
 * the smallest and largest amount (in the quote currency) one order may pay through it.
 */
public class PayChannel {
    public long channelRateId;
    public String name;
    /**
     * rate, minValue and maxValue are decimal strings that the caller parses; with a rate of 7,
     * paying 700 in the quote currency corresponds to 100 USDT.
     */
    public String rate;
    public String minValue;
    public String maxValue;

    public long getChannelRateId() { return channelRateId; }
    public String getName() { return name; }
    public String getRate() { return rate; }
    public String getMinValue() { return minValue; }
    public String getMaxValue() { return maxValue; }
}
