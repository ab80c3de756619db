/*
 * Both RequestAccountSafety and SubMarginSafety deliver this reply; safety is text and must be
 * parsed before it is compared.
 */
package io.bhex.sdk.trade.margin.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The margin account's safety: its value over its debt (a fraction; "1.5" is 150%).
 */
public class MarginSafetyResponse extends BaseResponse {
    public String safety;

    public String getSafety() {
        return safety;
    }
}
