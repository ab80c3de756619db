/*
 * Response that adds only a string code field to BaseResponse.
 */
package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

public class ConfigurationResponse extends BaseResponse {
    public String code;
}
