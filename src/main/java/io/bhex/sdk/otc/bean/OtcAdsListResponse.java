/*
 * Carries a page of ads as AdBean rows, with side and status as ints and price and quantities as
 * strings.
 */
package io.bhex.sdk.otc.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/** A page of the user's own OTC ads. */
public class OtcAdsListResponse extends BaseResponse {
    public List<AdBean> array;

    /**
     * An ad of the user: side 0 buys, 1 sells; status 1 is online, 2 taken offline, 3 finished.
     * lastQuantity is what is left of quantity.
     */
    public static class AdBean {
        public String id;
        public int side;
        public String tokenId;
        public String currencyId;
        public String price;
        public String quantity;
        /**
         * The part already traded is quantity minus lastQuantity; for example, quantity "10" and
         * lastQuantity "4" give 6. Parse both before subtracting.
         */
        public String lastQuantity;
        /**
         * These codes differ from the "0" and "1" groups that getAdsList takes: group "0" holds
         * the status 1 ads.
         */
        public int status;

        public String getId() { return id; }
        public int getSide() { return side; }
        public String getTokenId() { return tokenId; }
        public String getCurrencyId() { return currencyId; }
        public String getPrice() { return price; }
        public String getQuantity() { return quantity; }
        public String getLastQuantity() { return lastQuantity; }
        public int getStatus() { return status; }
    }
}
