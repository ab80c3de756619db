/*
 * Response with network-wide pool statistics: total power, CMC produced and destroyed overall and
 * yesterday, and pool, super node and user counts.
 */
package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

public class FindCmcMiningPoolResponse extends BaseResponse {
    public FindCmcMiningPool data;
    public static class FindCmcMiningPool{
        public String totalPowerValue;//	总算力
        public String totalDestroyedCmc;//	总cmc销毁
        public String totalProducedCmc;//	总cmc产量
        /**
         * The counts are strings too, so they must be parsed before comparing or summing them.
         */
        public String hivePoolsCount;//	活动参与矿池数量
        public String yesterdayProducedCmc;//	昨日产出cmc
        public String yesterdayDestroyedCmc;// 	昨日销毁cmc
        public String yesterdayNewPowerValue;//	昨日挖出新矿数量
        public String superNodesCount;//	CMC超级节点数量
        public String totalUsersCount;//	总用户数量
    }

}
