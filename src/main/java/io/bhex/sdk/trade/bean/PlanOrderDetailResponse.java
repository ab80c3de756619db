/*
 * Response carrying both a plan order and an ordinary order, plus whatever BaseResponse
 * contributes; either field stays null if never set.
 */
package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

public class PlanOrderDetailResponse extends BaseResponse {

    private PlanOrderBean  planOrder;

    private OrderBean      order;

    public PlanOrderBean getPlanOrder() {
        return planOrder;
    }

    public void setPlanOrder(PlanOrderBean planOrder) {
        this.planOrder = planOrder;
    }

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }
}
