/*
 * Response listing commission totals per token, each with the token's icon, yesterday's amount and
 * the historical amount as strings.
 */
package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.ArrayList;

public class CommissionRecordStatistics extends BaseResponse {
    public ArrayList<CommissionRecordStatisticsData> data;

    public class CommissionRecordStatisticsData {
        public String tokenId;
        public String tokenIdIcon;
        public String yesterdayAllAmount;
        public String historyAllAmount;
    }
}
