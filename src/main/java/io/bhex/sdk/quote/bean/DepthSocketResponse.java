/*
 * f here and the f inside each DepthDataBean are separate fields, and data may be null or empty.
 */
package io.bhex.sdk.quote.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

/**
 * A depth push (or poll) of a symbol: f = full snapshot, data.get(0) holds the levels; a quantity
 * of 0 removes a level.
 */
public class DepthSocketResponse extends BaseResponse {
    public boolean f;
    public String symbol;
    public List<DepthDataBean> data;
}
