/*
 * Response listing miner orders. Each order ties a miner number and an order number to a user id,
 * a parent seller id, a type, a price and a token.
 */
package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

public class CmcMinersOrderNumListBean extends BaseResponse {
    public List<CmcMinersOrderNumListData> data;

    public class CmcMinersOrderNumListData {
        public long minerNumber;//矿机详情对应的编号
        public long gmtCreated; //挖矿系统时间戳
        public long orderNo;//订单号
        public long parentSellUserId;//归属人id
        public String type;// 类型
        public String price;//价格
        public String tokenId;// 币对名称
        public long userId;
    }
}
