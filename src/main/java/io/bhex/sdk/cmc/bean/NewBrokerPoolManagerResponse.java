/*
 * Response with one page of pool member rows. Paging markers say whether more pages follow, and
 * each row carries team power, destruction and count figures.
 */
package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

public class NewBrokerPoolManagerResponse extends BaseResponse {

    public NewBrokerPoolManager data;

    public static class NewBrokerPoolManager {
        public int endRow;
        public boolean hasNextPage;
        public boolean isLastPage;
        public List<NewBrokerPoolManagerList> list;

        public static class NewBrokerPoolManagerList {
            public String userId;
            public String cmc;
            public String honeycombUserId; //蜂巢ID
            public String teamPowerValue; //	团队算力
            public String teamDestroyYesterday;  //团队昨日销毁
            public String teamDestroyTotal;   //团队历史销毁
            /**
             * The level code arrives as a string here, unlike the int brokerLevel in other
             * responses.
             */
            public String brokerLevel;//普通用户 1见习矿主 2实习矿主 3见习经纪人 4经纪人 5合伙人
            public String teamCount;  //累计采纳
            public String timestamp;
            public String teamDestroyToday;
            public String nodeCount;
            /**
             * This is the only int column in the row; the other figures are strings and need
             * parsing.
             */
            public int minerUserCount;//v2+
        }
    }

}
