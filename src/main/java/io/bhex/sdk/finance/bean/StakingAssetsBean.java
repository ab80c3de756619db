/*
 * One staking balance per token, with every value held as a string behind a plain getter. Unlike
 * the response classes beside it, it does not extend BaseResponse.
 */
package io.bhex.sdk.finance.bean;

/**
 * One token held in staking products: total = free + locked; usdtValue values the total in USDT.
 */
public class StakingAssetsBean {
    public String tokenId;
    public String tokenName;
    /**
     * free "3" and locked "2" should give total "5". Nothing here checks that sum.
     */
    public String total;
    public String free;
    public String locked;
    public String usdtValue;

    public String getTokenId() {
        return tokenId;
    }

    public String getTokenName() {
        return tokenName;
    }

    public String getTotal() {
        return total;
    }

    public String getFree() {
        return free;
    }

    public String getLocked() {
        return locked;
    }

    public String getUsdtValue() {
        return usdtValue;
    }
}
