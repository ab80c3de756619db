/*
 * Reply to FuturesApi.getFuturesCreateOrderConfig, holding one FuturesCreateOrderConfig per
 * symbol. getArray returns the list as held, null included.
 */
package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

/**
 * The order settings of the symbols asked for.
 */
public class FuturesCreateOrderConfigResponse extends BaseResponse {

    private List<FuturesCreateOrderConfig> array;

    public List<FuturesCreateOrderConfig> getArray() {
        return array;
    }

    public void setArray(List<FuturesCreateOrderConfig> array) {
        this.array = array;
    }
}
