/*
 * Response with one broker dashboard made of five nested sections: invite counts, hashrate,
 * hashrate brokerage, CMC destruction and CMC brokerage. The hashrate and destruction sections
 * share one shape of today, yesterday and total values plus a timestamp. The brokerage sections
 * pair a yesterday value with another value for each kind. Every amount is a string; only the
 * invite counts are ints.
 */
package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

public class NewBrokerDashResponse extends BaseResponse {
    public NewBrokerDash data;

    public static class NewBrokerDash {
        public InviteInfo inviteInfo;
        public HashrateInfo hashrateInfo;
        public HashrateBrokerageInfo hashrateBrokerageInfo;
        public CmcDestroyInfo cmcDestroyInfo;
        public CMCBrokerageInfo cmcBrokerageInfo;

        public static class HashrateInfo {
            public String todayHashrate;
            public String yesterdayHashrate;
            public String totalHashrate;
            public String timestamp;
        }

        public static class CmcDestroyInfo {
            public String todayCmcDestroy;
            public String yesterdayCmcDestroy;
            public String totalCmcDestroy;
            public String timestamp;
        }

        public static class InviteInfo {
            public int inviteSumCount;
            public int inviteCount;
            public int inviteIndirectCount;
        }

        public static class HashrateBrokerageInfo {
            public String yesterdayBrokerage;
            public String historyBrokerage;
        }

        /**
         * Four brokerage kinds, each given as a plain value and a matching yesterday value.
         */
        public static class CMCBrokerageInfo {
            public String honeycombBrokerage;
            public String yesterdayHoneycomb;
            public String superBrokerage;
            public String yesterdaySuperBrokerage;
            public String awardIncomeBrokerage;
            public String yesterdayAwardIncomeBrokerage;

            public String awardCommunityBrokerage;
            public String yesterdayAwardCommunityBrokerage;
        }
    }
}
