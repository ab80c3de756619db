/*
 * Maps the two history lists to the values 0 and 1 that getOrderType returns, which equal the
 * constants' ordinals.
 */
package io.bhex.sdk.enums;

/**
 * The two lists of the order history: ordinary orders and trigger (plan) orders.
 */
public enum ORDER_TYPE {
    ORDER_TYPE_HISTOREY_GENERAL_ENTRUSTMENT(0),
    ORDER_TYPE_HISTOREY_PLANNING_ENTRUSTMENT(1);

    private final int orderType;

    ORDER_TYPE(int orderType) {
        this.orderType = orderType;
    }

    public int getOrderType() {
        return orderType;
    }
}
