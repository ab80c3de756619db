/*
 * Response wrapping a broker level code and a certificate number in one nested data object.
 */
package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

public class BrokerUplevelResponse extends BaseResponse {
    public BrokerUplevel data;

    public static class BrokerUplevel {
        public int brokerLevel; // 0:普通用户 1:见习矿主 2:实习矿主 3:见习经纪人
        public String certificateNumber;
    }
}
