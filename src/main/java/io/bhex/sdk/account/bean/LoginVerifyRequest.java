/*
 * Public fields read by LoginApi.RequestLoginVerify; pwd is sent only as its MD5.
 */
package io.bhex.sdk.account.bean;

/**
 * First step of a login: account, password and the human check's result.
 */
public class LoginVerifyRequest {
    public String account;
    public String pwd;
    public String captcha_response;
    public String challenge;
    public String captcha_id;
}
