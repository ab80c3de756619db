/*
 * Its mutable fields all start as empty strings rather than null, so a new event filters nothing
 * until they are set.
 */
package io.bhex.app.event;

/**
 * Posted when the orders to show change (the trade page's pair); the order pages reload with it.
 * An empty field does not filter.
 */
public class OrderFilterEvent {
    public String baseToken = "";
    public String quoteToken = "";
    public String orderStatus = "";
    public String priceMode = "";
}
