/*
 * Holds the quick bet amounts as whole-number Integers in data. data is null when nothing set it.
 */
package io.bhex.sdk.game.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The five quick bet amounts of a game and token (code "200", data: the amounts).
 */
public class QuickBetListBean extends BaseResponse {
    public List<Integer> data;
}
