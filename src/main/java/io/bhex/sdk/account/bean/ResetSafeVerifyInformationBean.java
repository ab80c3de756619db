/*
 * A Serializable holder filled across the reset screens and read when the reset is sent, with
 * getters and setters only and no checks between fields.
 */
package io.bhex.sdk.account.bean;

import java.io.Serializable;

/**
 * What a reset of the security settings sends (SecurityApi.resetApply): the factors to reset, the
 * identity and, per factor, the new mobile or email with its code.
 */
public class ResetSafeVerifyInformationBean implements Serializable {
    private String account;
    /**
     * type is a String kept as sent; the factors it names are not parsed here.
     */
    private String type;
    private String firstName;
    private String lastName;
    /**
     * selectChina and countryCode are set together by callers; nothing here keeps them in step.
     */
    private boolean selectChina;
    private String countryCode;
    /**
     * An int index that is 0 when unset, which is also the first index, so an unset value cannot
     * be told apart from a choice.
     */
    private int certificateTypeIndex;
    private String certificate;
    /**
     * The uploaded images are held as URLs, not as local files.
     */
    private String frontImgUrl;
    private String handImgUrl;
    /**
     * Each new mobile travels with the orderId of the code sent to it and the code that was typed;
     * all three must come from the same send.
     */
    private String newMobile;
    private String mobileOrderId;
    private String mobileVerifyCode;
    /**
     * The same triple for a new email.
     */
    private String newEmail;
    private String emailOrderId;
    private String emailVerifyCode;
    /**
     * Only the code is kept for GA, with no orderId beside it.
     */
    private String gaVerifyCode;

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public boolean isSelectChina() { return selectChina; }
    public void setSelectChina(boolean selectChina) { this.selectChina = selectChina; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public int getCertificateTypeIndex() { return certificateTypeIndex; }
    public void setCertificateTypeIndex(int certificateTypeIndex) { this.certificateTypeIndex = certificateTypeIndex; }
    public String getCertificate() { return certificate; }
    public void setCertificate(String certificate) { this.certificate = certificate; }
    public String getFrontImgUrl() { return frontImgUrl; }
    public void setFrontImgUrl(String frontImgUrl) { this.frontImgUrl = frontImgUrl; }
    public String getHandImgUrl() { return handImgUrl; }
    public void setHandImgUrl(String handImgUrl) { this.handImgUrl = handImgUrl; }
    public String getNewMobile() { return newMobile; }
    public void setNewMobile(String newMobile) { this.newMobile = newMobile; }
    public String getMobileOrderId() { return mobileOrderId; }
    public void setMobileOrderId(String mobileOrderId) { this.mobileOrderId = mobileOrderId; }
    public String getMobileVerifyCode() { return mobileVerifyCode; }
    public void setMobileVerifyCode(String mobileVerifyCode) { this.mobileVerifyCode = mobileVerifyCode; }
    public String getNewEmail() { return newEmail; }
    public void setNewEmail(String newEmail) { this.newEmail = newEmail; }
    public String getEmailOrderId() { return emailOrderId; }
    public void setEmailOrderId(String emailOrderId) { this.emailOrderId = emailOrderId; }
    public String getEmailVerifyCode() { return emailVerifyCode; }
    public void setEmailVerifyCode(String emailVerifyCode) { this.emailVerifyCode = emailVerifyCode; }
    public String getGaVerifyCode() { return gaVerifyCode; }
    public void setGaVerifyCode(String gaVerifyCode) { this.gaVerifyCode = gaVerifyCode; }
}
