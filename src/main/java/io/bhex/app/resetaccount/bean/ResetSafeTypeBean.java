/*
 * Serializable holder for an account string, three flags that say whether email, mobile and GA
 * verification are on, the email and mobile values, and a nested ResetSafeVerifyInformationBean.
 * setEmail and setMobile are each overloaded: the boolean form sets the flag, and the String form
 * stores the value.
 */
package io.bhex.app.resetaccount.bean;

import io.bhex.sdk.account.bean.ResetSafeVerifyInformationBean;

import java.io.Serializable;

public class ResetSafeTypeBean implements Serializable {
    /**
     *   "email":false,
     *   "mobile":true,
     *   "ga": true,
     */
    private String account;
    private boolean isEmail;
    private boolean isMobile;
    private boolean isGa;
    private String email;
    private String mobile;
    private ResetSafeVerifyInformationBean resetSafeVerifyInformationBean;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isEmail() {
        return isEmail;
    }

    /**
     * The boolean overload writes only the isEmail flag, so a call with a boolean argument never
     * touches the stored email address.
     */
    public void setEmail(boolean email) {
        isEmail = email;
    }

    public boolean isMobile() {
        return isMobile;
    }

    /**
     * The boolean overload writes only the isMobile flag and leaves the stored mobile number as it
     * was.
     */
    public void setMobile(boolean mobile) {
        isMobile = mobile;
    }

    public boolean isGa() {
        return isGa;
    }

    public void setGa(boolean ga) {
        isGa = ga;
    }

    public String getEmail() {
        return email;
    }

    /**
     * The String overload stores the address and leaves the isEmail flag unchanged.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * The String overload stores the number and leaves the isMobile flag unchanged.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public ResetSafeVerifyInformationBean getResetSafeVerifyInformationBean() {
        return resetSafeVerifyInformationBean;
    }

    public void setResetSafeVerifyInformationBean(ResetSafeVerifyInformationBean resetSafeVerifyInformationBean) {
        this.resetSafeVerifyInformationBean = resetSafeVerifyInformationBean;
    }
}
