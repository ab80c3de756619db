/*
 * Response listing team commission amounts per user id, with amounts kept as strings.
 */
package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.ArrayList;

public class CommissionDetailsResponse extends BaseResponse {
    public ArrayList<CommissionDetailsResponseList> data;

    public class CommissionDetailsResponseList {
        public String teamCommission;
        public long userId;
    }
}
