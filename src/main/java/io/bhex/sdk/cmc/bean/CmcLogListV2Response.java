package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

/**
 * Same shape as the flow record, but createDate is a string and id and orgId are ints.
 */
public class CmcLogListV2Response extends BaseResponse {
    public List<CmcLogListV2> data;
    public class CmcLogListV2{
        public int id;//：唯一ID
        public long userId;//用户Id
        public int orgId;//交易所Id
        public String cmc;//cmc变动值
        public int type;//类型:1.提现销毁 2.滞留拍卖,3.黑洞,4.兑换
        public long gmtCreated;//创建时间
        public long gmtUpdated;//更新时间
        public String balance;//根据cmc变动值全网增发cmc当前平均值
        /**
         * A yyyyMMdd string here, unlike the long used in CmcFlowMineRecordListResponse.
         */
        public String createDate;//创建时间 格式 yyyyMMdd
    }
}
