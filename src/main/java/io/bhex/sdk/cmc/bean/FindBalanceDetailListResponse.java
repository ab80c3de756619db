/*
 * Response carrying a single balance record for one account and token. The total, available and
 * locked amounts are strings, alongside ownership ids and timestamps.
 */
package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

public class FindBalanceDetailListResponse extends BaseResponse {
    public FindBalanceDetailResponse data;
    public static class FindBalanceDetailResponse{
        public long balanceId;//	唯一ID
        public long createdAt;//	创建时间
        public long updatedAt;//	更新时间
        public String brokerUserId;//	用户ID
        public String orgId;//	机构ID(合约券商ID)
        public String accountId;//	BH账户ID
        public int accountType;//	账户类型
        /**
         * Declared as Number rather than a primitive, so any numeric form of the hash value fits.
         */
        public Number cmcHash;//	CMC哈希值
        public String tokenId;// coinId
        public String total;	//总数
        public String available;	//可用资产
        public String locked;	//委托成交中锁定资产
        public String powerRateCmc;//	CMC购买权力
    }
}
