/*
 * Response listing CMC flow records. Each record has a CMC change value, a type code, a balance
 * string, ids and timestamps.
 */
package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

public class CmcFlowMineRecordListResponse extends BaseResponse {
    public List<CmcFlowMineRecordResponseList> data;

    public static class CmcFlowMineRecordResponseList{
        public String id;//	唯一ID
        public String userId;//	用户Id
        public String orgId;//	交易所Id
        public String cmc;//		cmc变动值
        public int type;//		类型:1.提现销毁 2.滞留拍卖,3.黑洞,4.兑换
        public String balance;//		根据cmc变动值全网增发cmc当前平均值
        /**
         * createDate holds yyyyMMdd digits as a plain number, unlike gmtCreated and gmtUpdated.
         */
        public long createDate;//	创建时间 格式 yyyyMMdd
        public long gmtCreated;//	创建时间
        public long gmtUpdated;//	更新时间
    }
}
