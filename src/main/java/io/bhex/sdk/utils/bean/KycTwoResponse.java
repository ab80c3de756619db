package io.bhex.sdk.utils.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The answer to an upload of KYC photos or an update of the KYC's second level.
 */
public class KycTwoResponse extends BaseResponse {
}
