/*
 * Reply with a public list of OptionDeliveryRecordBean; each bean is Serializable and all its
 * fields are strings.
 */
package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The user's settled (delivered) option positions.
 */
public class OptionDeliveryRecordResponse extends BaseResponse {

    public List<OptionDeliveryRecordBean> array;

    /**
     * One settled option position: the amount held (available, negative for a short one), entry
     * price (averagePrice) and settlement price, the result in the quote token (changed) and as a
     * percent (changedRate); optionType 1 call, 0 put.
     */
    public static class OptionDeliveryRecordBean implements Serializable {
        public String symbolId;
        public String symbolName;
        /**
         * optionType is text, so compare it with "1" or "0" as strings.
         */
        public String optionType;
        /**
         * Parse it as a number before testing the sign; for example, "-2" parses to -2 and marks a
         * short position.
         */
        public String available;
        public String averagePrice;
        public String settlementPrice;
        public String changed;
        public String changedRate;
        public String quoteTokenId;
        public String quoteTokenName;
    }
}
