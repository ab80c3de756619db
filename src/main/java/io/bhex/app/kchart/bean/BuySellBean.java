/*
 * Holds one order-book row: bid and ask price strings, their amounts, progress values, and the
 * dealBuy/dealSell totals that BookListAdapter uses for its bars and for cumulative mode.
 */
package io.bhex.app.kchart.bean;

import io.bhex.baselib.network.response.BaseResponse;

public class BuySellBean extends BaseResponse {

    public String buyPrice;
    public float buyAmount;
    public String sellPrice;
    public float sellAmount;
    public float progressBuy;
    public float progressSell;
    public float dealBuy;
    public float dealSell;

    public BuySellBean() {
    }

    /**
     * dealBuy and dealSell are not set here and stay 0 until assigned.
     */
    public BuySellBean(String buyPrice, float buyAmount, String sellPrice, float sellAmount, float progressBuy, float progressSell) {
        this.buyAmount = buyAmount;
        this.buyPrice = buyPrice;
        this.sellPrice = sellPrice;
        this.sellAmount = sellAmount;
        this.progressBuy = progressBuy;
        this.progressSell = progressSell;
    }
}
