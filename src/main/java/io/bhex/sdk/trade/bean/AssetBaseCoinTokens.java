/*
 * Per-account lists of token names, one public list per account kind; each stays null when the
 * reply leaves it out, so callers check it before testing membership.
 */
package io.bhex.sdk.trade.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The tokens each account other than the wallet can hold (and so take by transfer).
 */
public class AssetBaseCoinTokens extends BaseResponse {
    public List<String> futuresCoinToken;
    public List<String> optionCoinToken;
    public List<String> marginCoinToken;
    public List<String> minerCoinToken;
    public List<String> gameCoinToken;
}
