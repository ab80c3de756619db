/*
 * Response listing commission ranges per level, with separate contract and spot ranges held as
 * strings.
 */
package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

public class QueryCommissionRangeBean extends BaseResponse {
    public List<QueryCommissionRangeData> data;

    public class QueryCommissionRangeData{
        public int level;//等级
        public String contractRange;//合约区间
        public String coinRange;//币币区间
    }
}
