/*
 * Holds the balance as a string in data, so parse it before comparing it with a bet amount.
 */
package io.bhex.sdk.game.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The user's game balance of one token (code "200", data: the amount).
 */
public class GameGetBalanceBean extends BaseResponse {
    public String data;
}
