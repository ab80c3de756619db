package io.bhex.sdk.trade.margin.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The margin account's profit, kept by AssetUtilsManager for the asset screens.
 */
public class MarginProfitResponse extends BaseResponse {
}
