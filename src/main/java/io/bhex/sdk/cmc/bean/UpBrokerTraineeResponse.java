/*
 * Response wrapping one data object that carries only a certificate number string.
 */
package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

public class UpBrokerTraineeResponse extends BaseResponse {

    public UpBrokerTrainee data;
    public static class UpBrokerTrainee{
        public String certificateNumber;//	证书编号
    }
}
