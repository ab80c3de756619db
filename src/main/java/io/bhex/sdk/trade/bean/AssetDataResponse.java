/*
 * Parsed reply of both AssetApi.RequestAccountAsset and RequestTokenIdAsset, where array holds one
 * ArrayBean per token. Amounts stay as Strings, so precision is left to the caller.
 */
package io.bhex.sdk.trade.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The balances of one account (mining, game, or one token of it), one per token.
 */
public class AssetDataResponse extends BaseResponse {

    public List<ArrayBean> array;

    public List<ArrayBean> getArray() {
        return array;
    }

    /** One token's balance: total = free + locked; usdtValue values the total in USDT. */
    public static class ArrayBean {
        /**
         * The fields are public and also have getters, with no setters, so either way of access
         * reads the same value that the parser filled in. The sum is not checked here: free "1.5"
         * and locked "0.5" go with total "2", and adding them needs decimal arithmetic on the
         * strings.
         */
        public String tokenId;
        public String tokenName;
        public String tokenIcon;
        public String total;
        public String free;
        public String locked;
        public String usdtValue;

        public String getTokenId() {
            return tokenId;
        }

        public String getTokenName() {
            return tokenName;
        }

        public String getTokenIcon() {
            return tokenIcon;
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

        public String getUsdtValue() {
            return usdtValue;
        }
    }
}
