/*
 * Groups the pay channels under one quote currency, so every channel's rate and limits are in
 * quoteCurrency.
 */
package io.bhex.sdk.otc.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/** Quick buy's quote currency and the pay channels with their rates. */
public class QBExchangeRateResponse extends BaseResponse {
    public String quoteCurrency;
    public List<PayChannel> payChannels;
}
