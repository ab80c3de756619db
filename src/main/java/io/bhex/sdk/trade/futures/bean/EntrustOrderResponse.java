/*
 * Carries the orders under the key array as FuturesOrderResponse items, beside BaseResponse's
 * fields; array stays null when it is never set.
 */
package io.bhex.sdk.trade.futures.bean;

import io.bhex.baselib.network.response.BaseResponse;
import java.util.List;

/**
 * A page of futures orders, newest first.
 */
public class EntrustOrderResponse extends BaseResponse {

    private List<FuturesOrderResponse> array;

    public List<FuturesOrderResponse> getArray() {
        return array;
    }

    public void setArray(List<FuturesOrderResponse> array) {
        this.array = array;
    }
}
