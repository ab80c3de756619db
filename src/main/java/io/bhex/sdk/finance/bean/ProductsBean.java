/*
 * Holds one financial product record from the network layer. It carries identifiers, token, type
 * and dividend codes, rates, lot limits and sales, status, date strings, the user's holding,
 * ordering values and a nested SubscribeLimitBean of subscription requirements. Extending
 * BaseResponse lets the object go wherever a BaseResponse is expected. Every method is a plain
 * getter or setter that stores or returns the field unchanged, so any parsing or checking of the
 * textual numbers and dates is left to the caller.
 */
package io.bhex.sdk.finance.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.io.Serializable;

public class ProductsBean extends BaseResponse {

    private String productId;
    private String productName;
    private String tokenId;
    private String tokenName;
    /**
     * These codes (type, dividendType, dividendTimes, timeLimit, and status further down) are ints
     * that read 0 until set, and this class defines no constants for their values, so 0 cannot be
     * told apart from "never filled".
     */
    private int type;
    private int dividendType;
    private int dividendTimes;
    private int timeLimit;
    /**
     * Rates are kept as strings, so whatever decimal text is supplied stays exact. Convert them,
     * for example with BigDecimal, before any arithmetic, and expect null when they are absent.
     */
    private String referenceApr;
    private String weeklyApr;
    /**
     * Lot quantities are also text, so parse them before comparing: as strings,
     * "10".compareTo("9") is negative and would order 10 before 9.
     */
    private String perUsrLowLots;
    private String perUsrUpLots;
    private String upLimitLots;
    private String perLotAmount;
    private String soldLots;
    private int status;
    /**
     * Dates are raw strings with no format enforced here. Sorting or comparing them needs parsing
     * first, and each one is null until set.
     */
    private String subscribeStartDate;
    private String subscribeEndDate;
    private String interestStartDate;
    private String productEndDate;
    /**
     * timeToSubscribe is text like the dates, with no format or unit checked by this class.
     */
    private String timeToSubscribe;
    private String usrSubscribeLots; // 当前用户持有总量
    private String protocolUrl; // 理财产品协议链接
    private String productDetails; // 理财产品详情
    /**
     * arrposid and sort are plain ints that default to 0, and this class attaches no behaviour to
     * them.
     */
    private int arrposid;
    private int sort;
    private String remainTimeContent;// 距离上架剩余时间
    /**
     * Stays null until setSubscribeLimit is called, so callers must null-check it before reading
     * its verify values.
     */
    private SubscribeLimitBean subscribeLimit;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTokenName() {
        return tokenName;
    }

    public void setTokenName(String tokenName) {
        this.tokenName = tokenName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDividendType() {
        return dividendType;
    }

    public void setDividendType(int dividendType) {
        this.dividendType = dividendType;
    }

    public int getDividendTimes() {
        return dividendTimes;
    }

    public void setDividendTimes(int dividendTimes) {
        this.dividendTimes = dividendTimes;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getReferenceApr() {
        return referenceApr;
    }

    public void setReferenceApr(String referenceApr) {
        this.referenceApr = referenceApr;
    }

    public String getWeeklyApr() {
        return weeklyApr;
    }

    public void setWeeklyApr(String weeklyApr) {
        this.weeklyApr = weeklyApr;
    }

    public String getPerUsrLowLots() {
        return perUsrLowLots;
    }

    public void setPerUsrLowLots(String perUsrLowLots) {
        this.perUsrLowLots = perUsrLowLots;
    }

    public String getPerUsrUpLots() {
        return perUsrUpLots;
    }

    public void setPerUsrUpLots(String perUsrUpLots) {
        this.perUsrUpLots = perUsrUpLots;
    }

    public String getUpLimitLots() {
        return upLimitLots;
    }

    public void setUpLimitLots(String upLimitLots) {
        this.upLimitLots = upLimitLots;
    }

    public String getPerLotAmount() {
        return perLotAmount;
    }

    public void setPerLotAmount(String perLotAmount) {
        this.perLotAmount = perLotAmount;
    }

    public String getSoldLots() {
        return soldLots;
    }

    public void setSoldLots(String soldLots) {
        this.soldLots = soldLots;
    }

    public String getTimeToSubscribe() {
        return timeToSubscribe;
    }

    public void setTimeToSubscribe(String timeToSubscribe) {
        this.timeToSubscribe = timeToSubscribe;
    }

    public String getSubscribeStartDate() {
        return subscribeStartDate;
    }

    public void setSubscribeStartDate(String subscribeStartDate) {
        this.subscribeStartDate = subscribeStartDate;
    }

    public String getSubscribeEndDate() {
        return subscribeEndDate;
    }

    public void setSubscribeEndDate(String subscribeEndDate) {
        this.subscribeEndDate = subscribeEndDate;
    }

    public String getInterestStartDate() {
        return interestStartDate;
    }

    public void setInterestStartDate(String interestStartDate) {
        this.interestStartDate = interestStartDate;
    }

    public String getProductEndDate() {
        return productEndDate;
    }

    public void setProductEndDate(String productEndDate) {
        this.productEndDate = productEndDate;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getArrposid() {
        return arrposid;
    }

    public void setArrposid(int arrposid) {
        this.arrposid = arrposid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the held instance itself, not a copy, so changes made through it alter this
     * product's limits.
     */
    public SubscribeLimitBean getSubscribeLimit() {
        return subscribeLimit;
    }

    public void setSubscribeLimit(SubscribeLimitBean subscribeLimit) {
        this.subscribeLimit = subscribeLimit;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public String getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(String productDetails) {
        this.productDetails = productDetails;
    }

    public String getRemainTimeContent() {
        return remainTimeContent;
    }

    public void setRemainTimeContent(String remainTimeContent) {
        this.remainTimeContent = remainTimeContent;
    }

    public String getUsrSubscribeLots() {
        return usrSubscribeLots;
    }

    public void setUsrSubscribeLots(String usrSubscribeLots) {
        this.usrSubscribeLots = usrSubscribeLots;
    }

    /**
     * Being a static nested class, it holds no reference to an enclosing ProductsBean and can be
     * created on its own. Because it implements Serializable, renaming or retyping its fields
     * changes its serialized form.
     */
    public static class SubscribeLimitBean implements Serializable {
        /**
         * The four verify values are int codes that default to 0, and this class gives them no
         * meaning or constants.
         */
        private int verifyKyc;
        private int verifyBindPhone;
        private int verifyBalance;
        private int verifyAvgBalance;
        /**
         * balanceRuleJson keeps its content as one unparsed string, so any structure inside it
         * must be decoded by the reader. levelLimit is likewise plain text.
         */
        private String balanceRuleJson;
        private String levelLimit;

        public int getVerifyKyc() {
            return verifyKyc;
        }

        public void setVerifyKyc(int verifyKyc) {
            this.verifyKyc = verifyKyc;
        }

        public int getVerifyBindPhone() {
            return verifyBindPhone;
        }

        public void setVerifyBindPhone(int verifyBindPhone) {
            this.verifyBindPhone = verifyBindPhone;
        }

        public int getVerifyBalance() {
            return verifyBalance;
        }

        public void setVerifyBalance(int verifyBalance) {
            this.verifyBalance = verifyBalance;
        }

        public int getVerifyAvgBalance() {
            return verifyAvgBalance;
        }

        public void setVerifyAvgBalance(int verifyAvgBalance) {
            this.verifyAvgBalance = verifyAvgBalance;
        }

        public String getBalanceRuleJson() {
            return balanceRuleJson;
        }

        public void setBalanceRuleJson(String balanceRuleJson) {
            this.balanceRuleJson = balanceRuleJson;
        }

        public String getLevelLimit() {
            return levelLimit;
        }

        public void setLevelLimit(String levelLimit) {
            this.levelLimit = levelLimit;
        }
    }
}
