/*
 * One class parses socket pushes and HTTP replies of tickers; data is null when the reply has no
 * data key.
 */
package io.bhex.sdk.quote.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

/**
 * A push or reply of tickers: one TickerBean per symbol.
 */
public class TickerListBean extends BaseResponse {
    private List<TickerBean> data;

    public List<TickerBean> getData() {
        return data;
    }

    public void setData(List<TickerBean> data) {
        this.data = data;
    }
}
