/*
 * Response bean with getters and setters only. resetStatus is a plain int: when unset it keeps
 * Java's default 0, which reads as none, and an unset bindGa reads as false.
 */
package io.bhex.sdk.account.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * What the check of an account (forgotten password) tells: the account's email and mobile, whether
 * it has GA, and where its reset of the security settings stands (0 none, 1 waiting, 2 done,
 * 3 refused).
 */
public class ForgetPasswordResetSafeBean extends BaseResponse {
    /**
     * email and mobile are kept as the server sends them; nothing here checks their form.
     */
    private String email;
    private String mobile;
    private int resetStatus;
    private boolean bindGa;

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public int getResetStatus() { return resetStatus; }
    public void setResetStatus(int resetStatus) { this.resetStatus = resetStatus; }
    public boolean isBindGa() { return bindGa; }
    public void setBindGa(boolean bindGa) { this.bindGa = bindGa; }
}
