/*
 * Wraps the orders under the JSON key array, which stays null when the reply has no such key.
 */
package io.bhex.sdk.otc.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/** A page of the user's OTC orders. */
public class OtcOrderListResponse extends BaseResponse {
    public List<OtcOrderInfoResponse> array;
}
