package io.bhex.sdk.account.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The logged-in user's identity verification (KYC) as the exchange holds it.
 */
public class UserVerifyInfo extends BaseResponse {
}
