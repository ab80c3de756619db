/*
 * Reply wrapper whose single field is filled from JSON and read through getArray.
 */
package io.bhex.sdk.quote.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

/**
 * A list of symbols, as {"array":[...]}.
 */
public class CoinPairListBean extends BaseResponse {
    /**
     * Stays null when the reply lacks the key, so getArray can return null as well as an empty
     * list.
     */
    private List<CoinPairBean> array;

    public List<CoinPairBean> getArray() {
        return array;
    }

    public void setArray(List<CoinPairBean> array) {
        this.array = array;
    }
}
