package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The user's total assets, valued in unit (the quote token the server values them in).
 */
public class AllAssetResponse extends BaseResponse {
    public String totalAsset;
    public String unit;
}
