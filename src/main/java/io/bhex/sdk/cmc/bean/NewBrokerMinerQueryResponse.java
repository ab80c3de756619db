package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

public class NewBrokerMinerQueryResponse extends BaseResponse {
    public NewBrokerMinerQuery data;

    public static class NewBrokerMinerQuery {
        public long userId;//用户id
        /**
         * The value 0 means there is no inviter, so do not look this user up.
         */
        public long inviteDirectUserId;//直接邀请人的用户id,0-表示没有邀请人
        public int brokerLevel;
        public int minerCount;// int32    矿机数量
        public int waitingSell;// int32    待出售矿机
        public int inviteCount;// int32    邀请下级用户
        /**
         * The server sends a double, but this is kept as a string to preserve precision.
         */
        public String powerValue;// double    Hashrate总算力
        public int inviteDirectMinerCount;// int32     直接邀请人矿机数量
        public int inviteDirectVaildCount;// int32     直接邀请人满足条件人数
        public int inviteIndirectMinerCount;// int32    间接邀请人矿机数量
        public int inviteIndirectVaildCount;// int32    间接邀请人满足条件人数
        public String todayDestroySum;// double    今日销毁CMC
        public String yesterdayDestroySum;// double    昨日销毁CMC
        public String historyDestroySum;// double    总销毁CMC
        /**
         * An epoch int64, so it must stay a long.
         */
        public long registerDate;// int64       注册时间
    }
}
