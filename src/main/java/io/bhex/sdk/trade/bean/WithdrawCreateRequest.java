/*
 * Withdrawal request parameters as public mutable fields with no accessors or validation; callers
 * set fields directly, and two groups of order id, code and auth type carry the two verification
 * steps.
 */
package io.bhex.sdk.trade.bean;

public class WithdrawCreateRequest {
    public String addressId;
    public String address;
    public String tag; //只有在 needTag 为 true 时需要
    public String amount;
    public String token;
    public String tradePasswd;
    public String chainType;
    public String minerFee;
    public boolean isNeedTag;
    public String verifyCode;
    public String convertRate; // 转换比例 浮点数
    public String orderId;

    public int authType;

    // 双重验证
    public long first_order_id;
    public String first_verify_code;
    public int first_auth_type;

    public long second_order_id;
    public String second_verify_code;
    public int second_auth_type;
    public String withDrawRemark; // 提币备注


}
