/*
 * The same class parses socket pushes and HTTP polls; data is null when a reply carries no trades.
 */
package io.bhex.sdk.quote.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

/**
 * A trades push (or poll) of a symbol, oldest first.
 */
public class DealPriceSocketResponse extends BaseResponse {
    public String symbol;
    public List<DealPriceItem> data;
}
