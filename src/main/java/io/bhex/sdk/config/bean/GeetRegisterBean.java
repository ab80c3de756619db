/*
 * Reply of getGeev3Register; the boxed success and new_captcha fields default to null, not 0 or
 * false.
 */
package io.bhex.sdk.config.bean;

import io.bhex.baselib.network.response.BaseResponse;

public class GeetRegisterBean extends BaseResponse {
    public String challenge;
    public Integer success;
    public String gt;
    public Boolean new_captcha;
}
