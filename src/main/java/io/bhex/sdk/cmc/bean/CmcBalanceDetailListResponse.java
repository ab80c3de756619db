/*
 * Standalone response, not a BaseResponse, declaring its own code, msg and account-type data.
 */
package io.bhex.sdk.cmc.bean;

public class CmcBalanceDetailListResponse{
    public String code;
    public String msg;
    public CmcBalanceDetailResponse data;

    public static class CmcBalanceDetailResponse{
        public int accountType;//	账户类型
    }
}
