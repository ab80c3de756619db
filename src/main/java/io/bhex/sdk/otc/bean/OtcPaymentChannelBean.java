/*
 * Plain data for one receipt account, filled from JSON and read through getters.
 */
package io.bhex.sdk.otc.bean;

/**
 * A receipt account of the user: paymentType 0 bank card (bankCode names the bank), 1 Alipay,
 * 2 WeChat; qrcode is a path on the OTC host; visible 1 shows it to counterparties, 0 hides it.
 */
public class OtcPaymentChannelBean {
    public String id;
    public int paymentType;
    public String realName;
    public String accountNo;
    public String bankCode;
    public String qrcode;
    public int visible;

    public String getId() { return id; }
    public int getPaymentType() { return paymentType; }
    public String getRealName() { return realName; }
    public String getAccountNo() { return accountNo; }
    public String getBankCode() { return bankCode; }
    public String getQrcode() { return qrcode; }
    public int getVisible() { return visible; }
    /**
     * visible is the one field with a setter, so the client can switch an account between shown
     * (1) and hidden (0) in place without reloading the list.
     */
    public void setVisible(int visible) { this.visible = visible; }
}
