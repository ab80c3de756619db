/*
 * Final withdrawal reply: two flags and a nested OrderInfo, all reached through plain accessors.
 */
package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The answer to a withdrawal with its codes: whether it is done and succeeded, and the order's
 * amount that arrives and fee.
 */
public class WithDrawCreateTwoBean extends BaseResponse {
    /**
     * Both flags are false when nothing sets them, so a reply without them reads as not ended and
     * not successful.
     */
    private boolean success;
    private boolean processIsEnd;
    /**
     * Null when absent, so check it before reading arriveQuantity or fee, both of which are
     * strings.
     */
    private OrderInfo orderInfo;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public boolean isProcessIsEnd() { return processIsEnd; }
    public void setProcessIsEnd(boolean processIsEnd) { this.processIsEnd = processIsEnd; }
    public OrderInfo getOrderInfo() { return orderInfo; }
    public void setOrderInfo(OrderInfo orderInfo) { this.orderInfo = orderInfo; }

    /**
     * Static nested, so it can be built on its own without an outer instance.
     */
    public static class OrderInfo {
        private String arriveQuantity;
        private String fee;

        public String getArriveQuantity() { return arriveQuantity; }
        public void setArriveQuantity(String arriveQuantity) { this.arriveQuantity = arriveQuantity; }
        public String getFee() { return fee; }
        public void setFee(String fee) { this.fee = fee; }
    }
}
