package io.bhex.sdk.config.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * Response of ConfigApi; no screen reads its members.
 */
public class ConfigBean extends BaseResponse {
}
