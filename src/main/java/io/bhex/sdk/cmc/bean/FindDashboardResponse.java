/*
 * Response with one dashboard snapshot: power value, today's promotion CMC, super and hive node
 * yields with their totals, and the invite count, all as strings.
 */
package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

public class FindDashboardResponse extends BaseResponse {
    public FindDashboard data;
    public static class FindDashboard{
        public String powerValue;//	动力值
        public String cmcToday;//	推广CMC,利润+分账+邀请+动力值推广
        public String cmcSuper;//	超级节点,碳头昨日产出
        public String cmcHive;//	蜂窝节点,蜂巢昨日产出,分佣昨日产出
        public String totalCmcSuper;//	超级节点,利润+分账+邀请历史总收益
        public String totalCmcHive;//	蜂窝节点,蜂巢历史总产出, 分佣历史总产出
        public String inviteCount;//	邀请转化人数
    }
}
