/*
 * Declares only the nested MarginToken type and adds no field to BaseResponse, so a token's
 * settings are read from MarginToken objects.
 */
package io.bhex.sdk.trade.margin.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.io.Serializable;

/**
 * Margin settings of the tokens that can be borrowed.
 */
public class MarginTokenConfigResponse extends BaseResponse {

    /** One token: whether it can be borrowed and its leverage (e.g. "5" for 5X). */
    public static class MarginToken implements Serializable {
        private String leverage;
        /**
         * canBorrow is a primitive boolean and is false when the value is never set; leverage is a
         * String and stays null.
         */
        private boolean canBorrow;

        public String getLeverage() {
            return leverage;
        }

        public void setLeverage(String leverage) {
            this.leverage = leverage;
        }

        public boolean isCanBorrow() {
            return canBorrow;
        }

        public void setCanBorrow(boolean canBorrow) {
            this.canBorrow = canBorrow;
        }
    }
}
