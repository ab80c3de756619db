/*
 * Holds a placed bet's answer, with its payload in the single string field data.
 */
package io.bhex.sdk.game.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * Answer of a bet placed over HTTP (code "200" and data).
 */
public class GameBetBean extends BaseResponse {
    public String data;
}
