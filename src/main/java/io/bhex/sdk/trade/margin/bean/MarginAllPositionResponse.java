/*
 * Three USDT amounts kept as Strings, set from the reply's fields of the same names and read
 * through the getters. Nothing here adds them up or checks them, so any sum or difference is left
 * to the caller.
 */
package io.bhex.sdk.trade.margin.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The margin account's positions, kept by AssetUtilsManager for the asset screens: its whole
 * value, its own margin and the margin its positions hold, each valued in USDT.
 */
public class MarginAllPositionResponse extends BaseResponse {
    public String usdtTotal;
    public String usdtMarginAmount;
    public String usdtOccupyMargin;

    public String getUsdtTotal() {
        return usdtTotal;
    }

    public String getUsdtMarginAmount() {
        return usdtMarginAmount;
    }

    public String getUsdtOccupyMargin() {
        return usdtOccupyMargin;
    }
}
