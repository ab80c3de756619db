/*
 * Public fields read by LoginApi.RequestLogin, which sends each one as a form parameter.
 */
package io.bhex.sdk.account.bean;

/**
 * Second step of a login: the first step's requestId and the code of the second factor.
 */
public class LoginRequestBean {
    public String requestId;
    public int authType;
    public String orderId;
    public String verifyCode;
}
