/*
 * Response listing commission configurations per team type. Each entry gives current, minimum and
 * maximum rates for spot and contract trading, all as strings.
 */
package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class LevelConfigurationResponse extends BaseResponse {

    public ArrayList<LevelConfigurationData> data;

    /**
     * Serializable, so a whole configuration entry can be written out or handed on as one object.
     */
    public class LevelConfigurationData implements Serializable {
        public long userId;//用户id
        public int teamType;//1. 邀請團队 2. 1级下级团队 3. 所有下级团队
        public String coinCommissionRate;//币币交易佣金比例
        public String coinCommissionMinRate;//币币交易最低佣金比例
        public String coinCommissionMaxRate;//币币交易最高佣金比例
        public String contractCommissionRate;//合约交易佣金比例
        public String contractCommissionMinRate;//合约交易最低佣金比例
        public String contractCommissionMaxRate;//合约交易最高佣金比例
        /**
         * The level is a string here, whereas several other responses declare brokerLevel as an
         * int.
         */
        public String brokerLevel;//经纪人等级: 1:见习,2:实习,3:见习,4:经纪人, 5:合伙人
    }
}
