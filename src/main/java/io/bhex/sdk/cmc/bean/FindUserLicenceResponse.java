/*
 * Response listing licences, each pairing an int miner number with its current holder as a string.
 */
package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

public class FindUserLicenceResponse extends BaseResponse {
    public List<FindUserLicence> data;

    public static class FindUserLicence {
        public int minerNumber;//	矿机编号
        public String currentHolder;//	当前持有者
    }
}
