/*
 * Four Strings filled from the reply of QueryMarginProfit and read through the getters, with no
 * parsing here.
 */
package io.bhex.sdk.trade.margin.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The margin account's profit, kept by AssetUtilsManager for the asset screens: of today and of
 * the current round, each as an amount and as a rate (a fraction).
 */
public class MarginProfitResponse extends BaseResponse {
    public String todayProfit;
    /**
     * The rate fields are fractions, so showing one as a percent means multiplying by 100: "0.025"
     * is 2.5%.
     */
    public String todayProfitRate;
    public String broundProfit;
    public String broundProfitRate;

    public String getTodayProfit() {
        return todayProfit;
    }

    public String getTodayProfitRate() {
        return todayProfitRate;
    }

    public String getBroundProfit() {
        return broundProfit;
    }

    public String getBroundProfitRate() {
        return broundProfitRate;
    }
}
