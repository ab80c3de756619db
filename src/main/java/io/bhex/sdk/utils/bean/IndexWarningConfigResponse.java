package io.bhex.sdk.utils.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * Response of ConfigApi.getCustomKVIndexWarningConfig; no screen reads its members.
 */
public class IndexWarningConfigResponse extends BaseResponse {
}
