package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

/**
 * Per-user miner summary list.
 */
public class UserMinerListResponse extends BaseResponse {
    public List<UserMinerResponse> data;

    public static class UserMinerResponse {
        public int brokerLevel;//权益:0普通用户 1见习矿主 2实习矿主 3见习经纪人
        public String brokerName;//名称
        public String pendingCmc;//领取cmc 待领取CMC产出
        public String createDate;
        public String totalCmcIncrease;//总cmc增长
        public String yesterdayCmcIncrease;//昨日cmc增长
        /**
         * An int that defaults to 0 when the server omits it during the silent period.
         */
        public int unreceivedAllot;//静默期中 产出未领取不传，未领取数量
        public String minersCount;
        public String powerValue;//总算力
        public String timestamp;
        public String yesterdayPowerIncrease;//动力值
        public long timeDifferenceSeconds;//时间差
        /**
         * 1 means received and 0 means not, so a missing field reads as not received.
         */
        public int receivedActiveHashrate;//是否领取   静默期手动领取, 1领取0未领取
    }
}
