package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * Index prices of a contract's underlying; the chart keeps the latest one (KlineViewModel), no
 * screen reads its values.
 */
public class IndicesBean extends BaseResponse {
}
