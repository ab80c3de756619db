/*
 * Wraps a list of PlanOrderBean with a getter and a setter; the getter returns null when no list
 * was set.
 */
package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

/** A page of trigger (plan) orders, newest first. */
public class PlanOrderResponse extends BaseResponse {
    private List<PlanOrderBean> array;

    public List<PlanOrderBean> getArray() {
        return array;
    }

    public void setArray(List<PlanOrderBean> array) {
        this.array = array;
    }
}
