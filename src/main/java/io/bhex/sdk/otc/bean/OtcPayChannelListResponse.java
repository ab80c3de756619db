/*
 * Wraps the receipt accounts under the key array; getArray may return null when that key is
 * absent.
 */
package io.bhex.sdk.otc.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/** The user's receipt accounts. */
public class OtcPayChannelListResponse extends BaseResponse {
    public List<OtcPaymentChannelBean> array;

    public List<OtcPaymentChannelBean> getArray() { return array; }
}
