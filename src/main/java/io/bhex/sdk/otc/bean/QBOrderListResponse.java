/*
 * Wraps the quick-buy orders under the JSON key array, null when that key is missing.
 */
package io.bhex.sdk.otc.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/** A page of the user's quick-buy orders. */
public class QBOrderListResponse extends BaseResponse {
    public List<QBOrderBean> array;
}
