/*
 * Response with one nested object holding the CMC and power value received so far, plus the
 * server-side receive date.
 */
package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

public class ActivityPowerResponse extends BaseResponse {
    public ActivityPower data;

    public class ActivityPower{
        public String cmc;//累计领取CMC数量
        public String rewardValue;//累计领取动力值 整数：900=9M
        public String receiveDate;//服务器时间
    }
}
