/*
 * Wraps the positions returned for a request together with the contract id that the request asked
 * for.
 */
package io.bhex.sdk.trade.futures.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

public class FuturesPositionOrderResponse extends BaseResponse {

    private String reqSymbolId;

    public String getReqSymbolId() {
        return reqSymbolId;
    }

    public void setReqSymbolId(String reqSymbolId) {
        this.reqSymbolId = reqSymbolId;
    }

    private List<FuturesPositionOrder> array;

    /**
     * Returns the stored list itself, not a copy, or null if none was ever set.
     */
    public List<FuturesPositionOrder> getArray() {
        return array;
    }

    public void setArray(List<FuturesPositionOrder> array) {
        this.array = array;
    }
}
