/*
 * Standalone response, not a BaseResponse. Its data holds a power balance and a list of hashrate
 * log entries, each with a type code, a balance, a hashrate, a direction flag, an id and a
 * creation time.
 */
package io.bhex.sdk.cmc.bean;

import java.util.List;

public class HashrateLogResponse {
    public HashrateLogList data;

    public static class HashrateLogList{
        public String balance;//动力值余额
        public List<HashrateLog> userHashrateLogVOList;
    }


    public static class HashrateLog{
        public int type;//类型:1.降低算力,2.划转,3.参与抽奖,4.采纳,5.算力边际显露,6.滞留,7.转表
        public String balance;// 根据hashrate变动值,说明:历史总量达到该值前,不进行算力排除
        public String hashrate;
        public boolean increase;//是否增加 true：增加;false:减小
        public long id;
        public long gmtCreated;//日志创建时间
    }
}
