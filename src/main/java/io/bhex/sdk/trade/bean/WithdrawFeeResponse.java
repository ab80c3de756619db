/*
 * Holds a list of withdrawal fee entries, each giving a fee token, a chain type and a total fee as
 * strings.
 */
package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

public class WithdrawFeeResponse {
    private List<WithdrawFeeList> feeList;
    public List<WithdrawFeeList> getFeeList() {
        return feeList;
    }

    public void setFeeList(List<WithdrawFeeList> feeList) {
        this.feeList = feeList;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing WithdrawFeeResponse to be
     * created with new; each entry extends BaseResponse while the outer list holder does not.
     */
    public class WithdrawFeeList extends BaseResponse {
        private String feeTokenId;
        private String chainType;
        private String totalFee;

        public String getFeeTokenId() {
            return feeTokenId;
        }

        public void setFeeTokenId(String feeTokenId) {
            this.feeTokenId = feeTokenId;
        }

        public String getChainType() {
            return chainType;
        }

        public void setChainType(String chainType) {
            this.chainType = chainType;
        }

        public String getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(String totalFee) {
            this.totalFee = totalFee;
        }
    }
}
