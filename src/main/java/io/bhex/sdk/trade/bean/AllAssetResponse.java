/*
 * Reply of AssetApi.RequstAllAsset; every amount is kept as the String the reply sends, which
 * leaves precision to the caller, and any account the reply leaves out stays null.
 */
package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The user's total assets, valued in unit (the quote token the server values them in): the
 * total, and the value of each account.
 */
public class AllAssetResponse extends BaseResponse {
    public String totalAsset;
    public String unit;
    /** The wallet (spot) account. */
    public String coinAsset;
    public String futuresCoinAsset;
    public String optionAsset;
    public String optionCoinAsset;
    public String financeAsset;
    public String stakingAsset;
    public String minerCoinAsset;
    public String gameCoinAsset;
}
