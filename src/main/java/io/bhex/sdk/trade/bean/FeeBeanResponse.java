/*
 * Withdraw-settings reply held in private fields with plain getters and setters. Every amount is a
 * decimal string, while minPrecision is an int and the flags are booleans. Comparing amounts, for
 * instance an entered quantity against minQuantity or available, therefore needs numeric parsing
 * first.
 */
package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The withdraw rules of a token on a chain for the user: available amount, fees, minimum, precision, daily quota, KYC limit.
 */
public class FeeBeanResponse extends BaseResponse {
    /**
     * Kept as the text received. Parse it to BigDecimal rather than double, so that values such as
     * 0.1 stay exact.
     */
    private String available;
    private String fee;
    /**
     * The fee's token is a field of its own. Code that adds fee to the amount should first check
     * that feeTokenId matches the withdrawn token.
     */
    private String feeTokenId;
    private String convertFee;
    private String convertRate;
    /**
     * The miner fee has its own token and a range. minMinerFee, maxMinerFee and suggestMinerFee
     * are all strings, so checking that a chosen fee lies between min and max needs numeric
     * parsing.
     */
    private String minerFeeTokenId;
    private String minMinerFee;
    private String maxMinerFee;
    private String suggestMinerFee;
    private String brokerFee;
    private String platformFee;
    private String otherFeePercent;
    private String internalWithdrawFee;
    /**
     * A boolean kept beside internalWithdrawFee. When the reply leaves them out, the flag reads
     * false and the fee reads null.
     */
    private boolean internalWithdrawHasFee;
    /**
     * An int, unlike the string amounts around it, and 0 when nothing sets it.
     */
    private int minPrecision;
    private String minQuantity;
    /**
     * Both are kept as strings and no remaining amount is held here. A caller wanting one
     * subtracts usedQuota from dayQuota; for example, 10 minus 2.5 gives 7.5.
     */
    private String dayQuota;
    private String usedQuota;
    private String needKycQuantity;
    /**
     * needKycCheck and allowWithdraw are booleans that read false when the reply leaves them out.
     * refuseReason, a string, sits beside allowWithdraw.
     */
    private boolean needKycCheck;
    private boolean allowWithdraw;
    private String refuseReason;
    private String riskBalanceBtcValue;

    public String getAvailable() { return available; }
    public void setAvailable(String available) { this.available = available; }
    public String getFee() { return fee; }
    public void setFee(String fee) { this.fee = fee; }
    public String getFeeTokenId() { return feeTokenId; }
    public void setFeeTokenId(String feeTokenId) { this.feeTokenId = feeTokenId; }
    public String getConvertFee() { return convertFee; }
    public void setConvertFee(String convertFee) { this.convertFee = convertFee; }
    public String getConvertRate() { return convertRate; }
    public void setConvertRate(String convertRate) { this.convertRate = convertRate; }
    public String getMinerFeeTokenId() { return minerFeeTokenId; }
    public void setMinerFeeTokenId(String minerFeeTokenId) { this.minerFeeTokenId = minerFeeTokenId; }
    public String getMinMinerFee() { return minMinerFee; }
    public void setMinMinerFee(String minMinerFee) { this.minMinerFee = minMinerFee; }
    public String getMaxMinerFee() { return maxMinerFee; }
    public void setMaxMinerFee(String maxMinerFee) { this.maxMinerFee = maxMinerFee; }
    public String getSuggestMinerFee() { return suggestMinerFee; }
    public void setSuggestMinerFee(String suggestMinerFee) { this.suggestMinerFee = suggestMinerFee; }
    public String getBrokerFee() { return brokerFee; }
    public void setBrokerFee(String brokerFee) { this.brokerFee = brokerFee; }
    public String getPlatformFee() { return platformFee; }
    public void setPlatformFee(String platformFee) { this.platformFee = platformFee; }
    public String getOtherFeePercent() { return otherFeePercent; }
    public void setOtherFeePercent(String otherFeePercent) { this.otherFeePercent = otherFeePercent; }
    public String getInternalWithdrawFee() { return internalWithdrawFee; }
    public void setInternalWithdrawFee(String internalWithdrawFee) { this.internalWithdrawFee = internalWithdrawFee; }
    public boolean isInternalWithdrawHasFee() { return internalWithdrawHasFee; }
    public void setInternalWithdrawHasFee(boolean internalWithdrawHasFee) { this.internalWithdrawHasFee = internalWithdrawHasFee; }
    public int getMinPrecision() { return minPrecision; }
    public void setMinPrecision(int minPrecision) { this.minPrecision = minPrecision; }
    public String getMinQuantity() { return minQuantity; }
    public void setMinQuantity(String minQuantity) { this.minQuantity = minQuantity; }
    public String getDayQuota() { return dayQuota; }
    public void setDayQuota(String dayQuota) { this.dayQuota = dayQuota; }
    public String getUsedQuota() { return usedQuota; }
    public void setUsedQuota(String usedQuota) { this.usedQuota = usedQuota; }
    public String getNeedKycQuantity() { return needKycQuantity; }
    public void setNeedKycQuantity(String needKycQuantity) { this.needKycQuantity = needKycQuantity; }
    public boolean isNeedKycCheck() { return needKycCheck; }
    public void setNeedKycCheck(boolean needKycCheck) { this.needKycCheck = needKycCheck; }
    public boolean isAllowWithdraw() { return allowWithdraw; }
    public void setAllowWithdraw(boolean allowWithdraw) { this.allowWithdraw = allowWithdraw; }
    public String getRefuseReason() { return refuseReason; }
    public void setRefuseReason(String refuseReason) { this.refuseReason = refuseReason; }
    public String getRiskBalanceBtcValue() { return riskBalanceBtcValue; }
    public void setRiskBalanceBtcValue(String riskBalanceBtcValue) { this.riskBalanceBtcValue = riskBalanceBtcValue; }
}
