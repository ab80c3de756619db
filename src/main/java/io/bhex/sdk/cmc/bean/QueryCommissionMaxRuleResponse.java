/*
 * Response giving the maximum commission rates for spot and contract trading, both as strings.
 */
package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

public class QueryCommissionMaxRuleResponse extends BaseResponse {

    public QueryCommissionMaxRule data;

    public class QueryCommissionMaxRule{
        public String coinCommissionMaxRate;//币币交易最高佣金比例
        public String contractCommissionMaxRate;//合约交易最高佣金比例
    }
}
