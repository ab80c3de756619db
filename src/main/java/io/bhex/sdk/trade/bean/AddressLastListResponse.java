/*
 * Reply of AssetApi.RequestLastAddressList; array has no initial value, so it is null until the
 * parser sets it, and callers check it before use.
 */
package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

/**
 * The addresses the user withdrew a token on a chain to lately ({"array":[...]}), latest first.
 */
public class AddressLastListResponse extends BaseResponse {
    public List<AddressLastBean> array;

    public List<AddressLastBean> getArray() {
        return array;
    }

    /** A recent withdraw address. */
    public static class AddressLastBean {
        /**
         * Only the address is kept for each entry, with no tag or chain.
         */
        private String address;

        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
    }
}
