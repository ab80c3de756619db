/*
 * Lists banks as BankBean rows of id and name. getBank returns the field's list itself.
 */
package io.bhex.sdk.otc.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/** The OTC service's settings: the banks a receipt account can be at. */
public class OtcConfigResponse extends BaseResponse {
    public List<BankBean> bank;

    public List<BankBean> getBank() { return bank; }

    public static class BankBean {
        /**
         * bankId is a string, so compare it with equals, not ==.
         */
        public String bankId;
        public String name;

        public String getBankId() { return bankId; }
        public String getName() { return name; }
    }
}
