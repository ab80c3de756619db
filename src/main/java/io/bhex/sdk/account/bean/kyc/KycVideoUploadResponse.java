package io.bhex.sdk.account.bean.kyc;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The answer to the upload of a KYC video.
 */
public class KycVideoUploadResponse extends BaseResponse {
}
