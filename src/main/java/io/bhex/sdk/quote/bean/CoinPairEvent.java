/*
 * Carries the newly picked pair by reference, so receivers see later changes made to that same
 * bean.
 */
package io.bhex.sdk.quote.bean;

/**
 * Posted when the user picks another pair for the open chart.
 */
public class CoinPairEvent {
    public CoinPairBean coinPairBean;

    public CoinPairEvent(CoinPairBean coinPairBean) {
        this.coinPairBean = coinPairBean;
    }
}
