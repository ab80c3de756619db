/*
 * Mutable form that AssetApi.RequestAddWithdrawAddressV2 reads field by field. verifyBean is
 * created with the request, so callers set the verification through its setters without
 * constructing one, and null addressExt, remark and order_id are sent as empty strings there.
 */
package io.bhex.sdk.trade.bean;

/**
 * A new address for the withdraw address book, with the verification of the user (auth_type 1:
 * mobile, 2: email, 3: GA; the code's order and the code).
 */
public class AddWithdrawAddressRequest {
    public String tokenId;
    public String chainType;
    public String address;
    public String addressExt;
    public String remark;
    public VerifyBean verifyBean = new VerifyBean();

    public static class VerifyBean {
        /**
         * auth_type is a primitive int, so it is sent as 0 until a caller sets it.
         */
        private int auth_type;
        private String order_id;
        private String verify_code;

        public int getAuth_type() { return auth_type; }
        public void setAuth_type(int auth_type) { this.auth_type = auth_type; }
        public String getOrder_id() { return order_id; }
        public void setOrder_id(String order_id) { this.order_id = order_id; }
        public String getVerify_code() { return verify_code; }
        public void setVerify_code(String verify_code) { this.verify_code = verify_code; }
    }
}
