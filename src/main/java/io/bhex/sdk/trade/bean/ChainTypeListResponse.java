/*
 * Reply whose public array holds one ChainType per chain; it stays null if nothing sets it.
 */
package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.sdk.quote.bean.ChainType;

import java.util.List;

/**
 * The chains of a token, with their deposit and withdraw rules ({"array":[...]}).
 */
public class ChainTypeListResponse extends BaseResponse {
    public List<ChainType> array;
}
