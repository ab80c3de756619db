/*
 * Reply with a public array of futures balances, one bean of three strings per token. The bean is
 * Serializable, so it can be passed along.
 */
package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The futures account's balance of a token: the margin still free to add to positions.
 */
public class FuturesAssetListResponse extends BaseResponse {

    public List<FuturesAssetBean> array;

    public static class FuturesAssetBean implements Serializable {
        public String tokenId;
        public String total;
        public String availableMargin;
    }
}
