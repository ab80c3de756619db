package io.bhex.sdk.account.bean.kyc;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The user's current KYC level and the levels it can rise to.
 */
public class KycLevelsResponse extends BaseResponse {
}
