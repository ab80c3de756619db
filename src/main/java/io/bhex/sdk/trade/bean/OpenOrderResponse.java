/*
 * Wraps a list of OrderBean. getArray returns it as held, so a reply without the list yields null.
 */
package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

/** A page of orders, newest first. */
public class OpenOrderResponse extends BaseResponse {
    private List<OrderBean> array;

    public List<OrderBean> getArray() {
        return array;
    }

    public void setArray(List<OrderBean> array) {
        this.array = array;
    }
}
