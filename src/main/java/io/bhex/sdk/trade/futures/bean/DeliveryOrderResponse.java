/*
 * Carries the fills under the key array, beside BaseResponse's fields; array stays null when it is
 * never set, so callers check it before iterating.
 */
package io.bhex.sdk.trade.futures.bean;

import io.bhex.baselib.network.response.BaseResponse;
import java.util.List;

/**
 * A page of futures fills, newest first.
 */
public class DeliveryOrderResponse extends BaseResponse {

    private List<DeliveryOrder> array;

    public List<DeliveryOrder> getArray() {
        return array;
    }

    public void setArray(List<DeliveryOrder> array) {
        this.array = array;
    }
}
