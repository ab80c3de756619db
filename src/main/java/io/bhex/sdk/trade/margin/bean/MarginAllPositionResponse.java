package io.bhex.sdk.trade.margin.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The margin account's positions, kept by AssetUtilsManager for the asset screens.
 */
public class MarginAllPositionResponse extends BaseResponse {
}
