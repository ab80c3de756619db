/*
 * Deposit-address reply kept in private fields with plain getters and setters; none of them checks
 * or converts its value.
 */
package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The user's deposit address of a token on a chain, with its tag (addressExt) when the chain
 * needs one, and the deposit rules: minimum, confirmations, QR code (base64 image).
 */
public class CoinAddressBean extends BaseResponse {
    private String address;
    private String addressExt;
    private String qrcode;
    /**
     * A decimal string, unlike the int counts below. Compare it as a number, not as text, since as
     * text "10" sorts before "9".
     */
    private String minQuantity;
    private String tokenType;
    /**
     * The confirmation counts are ints and are 0 when nothing sets them, so a 0 cannot be told
     * apart from a missing value.
     */
    private int requiredConfirmNum;
    private int canWithdrawConfirmNum;
    /**
     * False by default, so an unset reply reads as needing no tag.
     */
    private boolean needAddressTag;

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getAddressExt() { return addressExt; }
    public void setAddressExt(String addressExt) { this.addressExt = addressExt; }
    public String getQrcode() { return qrcode; }
    public void setQrcode(String qrcode) { this.qrcode = qrcode; }
    public String getMinQuantity() { return minQuantity; }
    public void setMinQuantity(String minQuantity) { this.minQuantity = minQuantity; }
    public String getTokenType() { return tokenType; }
    public void setTokenType(String tokenType) { this.tokenType = tokenType; }
    public int getRequiredConfirmNum() { return requiredConfirmNum; }
    public void setRequiredConfirmNum(int requiredConfirmNum) { this.requiredConfirmNum = requiredConfirmNum; }
    public int getCanWithdrawConfirmNum() { return canWithdrawConfirmNum; }
    public void setCanWithdrawConfirmNum(int canWithdrawConfirmNum) { this.canWithdrawConfirmNum = canWithdrawConfirmNum; }
    public boolean isNeedAddressTag() { return needAddressTag; }
    public void setNeedAddressTag(boolean needAddressTag) { this.needAddressTag = needAddressTag; }
}
