/*
 * Carries a single amount, as text, in a public field that getAmount also returns.
 */
package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The amount of a token an account can transfer out now.
 */
public class CanTransferAssetResponse extends BaseResponse {
    public String amount;

    public String getAmount() {
        return amount;
    }
}
