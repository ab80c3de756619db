/*
 * Holds one chain entry of a token, with a getter and setter per field so it can be filled from
 * JSON and edited; having only String and boolean fields, it serializes whole.
 */
package io.bhex.sdk.quote.bean;

import java.io.Serializable;

/**
 * A chain a token can be deposited or withdrawn on, with its deposit minimum, times, withdraw fee
 * and whether an address on it needs a tag; select marks the chosen one in a list.
 */
public class ChainType implements Serializable {
    private String chainType;
    private boolean allowDeposit;
    private boolean allowWithdraw;
    private String iconUrl;
    /**
     * Quantities, fees and times are strings as sent, so callers parse or show them as they are.
     */
    private String minDepositQuantity;
    private String depositTime;
    private String withdrawTime;
    private String commissionFee;
    private boolean needTag;
    /**
     * select is client state, false on a new object; nothing here clears it on the other chains
     * when one is chosen.
     */
    private boolean select;

    public String getChainType() { return chainType; }
    public void setChainType(String chainType) { this.chainType = chainType; }
    public boolean isAllowDeposit() { return allowDeposit; }
    public void setAllowDeposit(boolean allowDeposit) { this.allowDeposit = allowDeposit; }
    public boolean isAllowWithdraw() { return allowWithdraw; }
    public void setAllowWithdraw(boolean allowWithdraw) { this.allowWithdraw = allowWithdraw; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getMinDepositQuantity() { return minDepositQuantity; }
    public void setMinDepositQuantity(String minDepositQuantity) { this.minDepositQuantity = minDepositQuantity; }
    public String getDepositTime() { return depositTime; }
    public void setDepositTime(String depositTime) { this.depositTime = depositTime; }
    public String getWithdrawTime() { return withdrawTime; }
    public void setWithdrawTime(String withdrawTime) { this.withdrawTime = withdrawTime; }
    public String getCommissionFee() { return commissionFee; }
    public void setCommissionFee(String commissionFee) { this.commissionFee = commissionFee; }
    public boolean isNeedTag() { return needTag; }
    public void setNeedTag(boolean needTag) { this.needTag = needTag; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
