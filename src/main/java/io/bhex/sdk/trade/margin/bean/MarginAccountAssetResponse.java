/*
 * Carries the margin balances under array, one DataBean per token, beside BaseResponse's fields.
 * The fields are public and also have getters, and nothing here parses the amount Strings.
 */
package io.bhex.sdk.trade.margin.bean;

import java.io.Serializable;
import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The margin account's balances, one per token, with the amount borrowed of each.
 */
public class MarginAccountAssetResponse extends BaseResponse {
    public List<DataBean> array;

    public List<DataBean> getArray() {
        return array;
    }

    /** One token: total = free + locked; loanAmount is what is borrowed of it. */
    public static class DataBean implements Serializable {
        public String tokenId;
        public String tokenName;
        /**
         * total, free and locked arrive as separate Strings, and nothing here checks that they
         * agree; e.g. free "3" and locked "2" go with a total of "5".
         */
        public String total;
        public String free;
        public String locked;
        public String loanAmount;

        public String getTokenId() {
            return tokenId;
        }

        public String getTokenName() {
            return tokenName;
        }

        public String getTotal() {
            return total;
        }

        public String getFree() {
            return free;
        }

        public String getLocked() {
            return locked;
        }

        public String getLoanAmount() {
            return loanAmount;
        }
    }
}
