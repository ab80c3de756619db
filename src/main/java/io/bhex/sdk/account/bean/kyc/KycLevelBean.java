/*
 * Holds one user's KYC verification state and the limits tied to it, as a plain mutable bean with
 * one getter and one setter per field and no logic of its own. Every field is a primitive or a
 * String, so a whole instance can go through Java serialization. The limits are kept as Strings,
 * so a caller must parse them before doing any arithmetic and must handle null when a value was
 * never set.
 */
package io.bhex.sdk.account.bean.kyc;

import java.io.Serializable;

public class KycLevelBean implements Serializable {
    /**
     * Held as a bare int code rather than an enum. The bean does not restrict which values it
     * holds, and a fresh instance reports 0.
     */
    private int verifyStatus;
    private boolean allowVerify;
    /**
     * Like verifyStatus, this defaults to 0 when it is never set, so 0 cannot be told apart from
     * "not filled in".
     */
    private int kycLevel;
    private String countryCode;
    private boolean faceCompare;

    /**
     * A String held apart from the int kycLevel; nothing in the bean keeps the two in step.
     */
    private String displayLevel;

    /**
     * Pairs with otcLimitCurrency, as withdrawDailyLimit pairs with withdrawLimitToken. Each
     * amount is set separately from its unit, so both setters must be called for a complete value.
     */
    private String otcDailyLimit;
    private String otcLimitCurrency;

    private String withdrawDailyLimit;
    private String withdrawLimitToken;

    private String videoAgreement;

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public boolean isAllowVerify() {
        return allowVerify;
    }

    public void setAllowVerify(boolean allowVerify) {
        this.allowVerify = allowVerify;
    }

    public int getKycLevel() {
        return kycLevel;
    }

    public void setKycLevel(int kycLevel) {
        this.kycLevel = kycLevel;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public boolean isFaceCompare() {
        return faceCompare;
    }

    public void setFaceCompare(boolean faceCompare) {
        this.faceCompare = faceCompare;
    }

    public String getDisplayLevel() {
        return displayLevel;
    }

    public void setDisplayLevel(String displayLevel) {
        this.displayLevel = displayLevel;
    }

    public String getOtcDailyLimit() {
        return otcDailyLimit;
    }

    public void setOtcDailyLimit(String otcDailyLimit) {
        this.otcDailyLimit = otcDailyLimit;
    }

    public String getOtcLimitCurrency() {
        return otcLimitCurrency;
    }

    public void setOtcLimitCurrency(String otcLimitCurrency) {
        this.otcLimitCurrency = otcLimitCurrency;
    }

    public String getWithdrawDailyLimit() {
        return withdrawDailyLimit;
    }

    public void setWithdrawDailyLimit(String withdrawDailyLimit) {
        this.withdrawDailyLimit = withdrawDailyLimit;
    }

    public String getWithdrawLimitToken() {
        return withdrawLimitToken;
    }

    public void setWithdrawLimitToken(String withdrawLimitToken) {
        this.withdrawLimitToken = withdrawLimitToken;
    }

    public String getVideoAgreement() {
        return videoAgreement;
    }

    public void setVideoAgreement(String videoAgreement) {
        this.videoAgreement = videoAgreement;
    }
}
