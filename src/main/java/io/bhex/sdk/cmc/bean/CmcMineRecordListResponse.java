/*
 * Response listing mining records with id, type code, token, changed amount, running total and
 * creation time, with amounts kept as strings.
 */
package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

public class CmcMineRecordListResponse extends BaseResponse {
    public List<CmcMineRecordResponseList> data;

    public static class CmcMineRecordResponseList{
        public int id;
        public String total;
        public int type;
        public String tokenId;
        public String changed;
        public long createdAt;
    }
}
