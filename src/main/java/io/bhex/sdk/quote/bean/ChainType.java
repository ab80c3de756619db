package io.bhex.sdk.quote.bean;

import java.io.Serializable;

/**
 * A chain a token can be deposited or withdrawn on.
 */
public class ChainType implements Serializable {
    private String chainType;
    private boolean allowDeposit;
    private boolean allowWithdraw;

    public String getChainType() { return chainType; }
    public void setChainType(String chainType) { this.chainType = chainType; }
    public boolean isAllowDeposit() { return allowDeposit; }
    public void setAllowDeposit(boolean allowDeposit) { this.allowDeposit = allowDeposit; }
    public boolean isAllowWithdraw() { return allowWithdraw; }
    public void setAllowWithdraw(boolean allowWithdraw) { this.allowWithdraw = allowWithdraw; }
}
