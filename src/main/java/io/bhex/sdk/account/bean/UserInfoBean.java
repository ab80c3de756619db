/*
 * Response bean that UserManager keeps as JSON in SP and rebuilds with JsonUtils, so what is
 * stored here outlives a restart. It has getters and setters only, except whiteConfig, which is a
 * public field.
 */
package io.bhex.sdk.account.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

/**
 * The logged-in user as the server describes them. registerType 1 means registered by mobile,
 * otherwise by email.
 */
public class UserInfoBean extends BaseResponse {

    /**
     * Login hinges on this field: UserManager.isLogin is true only for a non-empty userId, and
     * saveUserInfo drops a bean without one.
     */
    private String userId;
    private String displayLevel;
    private String email;
    private String mobile;
    private String inviteUserId;
    /**
     * An int, so an unset value is 0 and reads as registered by email.
     */
    private int registerType;
    /**
     * A plain int defaulting to 0; its values are not defined here.
     */
    private int verifyStatus;
    private boolean bindGA;
    private boolean openMargin;
    private int brokerLevel;
    /**
     * Null when the answer has no labels; nothing here replaces it with an empty list.
     */
    private List<CustomLabelListBean> customLabelList;
    /**
     * Public and possibly null, so check it before reading canWithdraw.
     */
    public WhiteConfig whiteConfig;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDisplayLevel() {
        return displayLevel;
    }

    public void setDisplayLevel(String displayLevel) {
        this.displayLevel = displayLevel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getInviteUserId() {
        return inviteUserId;
    }

    public void setInviteUserId(String inviteUserId) {
        this.inviteUserId = inviteUserId;
    }

    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public boolean isBindGA() {
        return bindGA;
    }

    public void setBindGA(boolean bindGA) {
        this.bindGA = bindGA;
    }

    public boolean isOpenMargin() {
        return openMargin;
    }

    public void setOpenMargin(boolean openMargin) {
        this.openMargin = openMargin;
    }

    public int getBrokerLevel() {
        return brokerLevel;
    }

    public void setBrokerLevel(int brokerLevel) {
        this.brokerLevel = brokerLevel;
    }

    public List<CustomLabelListBean> getCustomLabelList() {
        return customLabelList;
    }

    public void setCustomLabelList(List<CustomLabelListBean> customLabelList) {
        this.customLabelList = customLabelList;
    }

    /** Exceptions the exchange grants this user. */
    public static class WhiteConfig implements java.io.Serializable {
        /**
         * Defaults to false when unset.
         */
        public boolean canWithdraw;
    }

    /** A label the exchange gives the user, shown as a coloured chip. */
    public static class CustomLabelListBean implements java.io.Serializable {
        private String labelValue;
        /**
         * Kept as a String as received; nothing here parses it into a colour.
         */
        private String colorCode;

        public String getLabelValue() {
            return labelValue;
        }

        public void setLabelValue(String labelValue) {
            this.labelValue = labelValue;
        }

        public String getColorCode() {
            return colorCode;
        }

        public void setColorCode(String colorCode) {
            this.colorCode = colorCode;
        }
    }
}
