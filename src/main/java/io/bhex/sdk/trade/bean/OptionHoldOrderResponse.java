/*
 * Reply with a public list of OptionHoldOrderBean, one Serializable bean of strings per position.
 */
package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The user's option positions.
 */
public class OptionHoldOrderResponse extends BaseResponse {

    public List<OptionHoldOrderBean> array;

    /**
     * One option position: position (negative for a short one) and the part free to close
     * (availPosition), entry price (averagePrice) and last price, the change in the quote token
     * (changed) and as a percent (changedRate); optionType 1 call, 0 put.
     */
    public static class OptionHoldOrderBean implements Serializable {
        public String symbolId;
        public String symbolName;
        public String optionType;
        /**
         * Both are strings, so parse them before comparing, since position carries the sign of a
         * short one.
         */
        public String position;
        public String availPosition;
        public String averagePrice;
        /**
         * The last price is held beside averagePrice. changed and changedRate are taken as given
         * and are not worked out here.
         */
        public String price;
        public String changed;
        public String changedRate;
        public String quoteTokenId;
        public String quoteTokenName;
    }
}
