/*
 * Reply to a level-two KYC submission. On top of what BaseResponse carries, it adds a
 * face-comparison flag and a nested SdkPrepareInfoBean, which is null until assigned.
 */
package io.bhex.sdk.account.bean.kyc;

import io.bhex.baselib.network.response.BaseResponse;

public class LvTwoSubmitResponse extends BaseResponse {
    private boolean faceCompare;
    private SdkPrepareInfoBean sdkPrepareInfo;

    public boolean isFaceCompare() {
        return faceCompare;
    }

    public void setFaceCompare(boolean faceCompare) {
        this.faceCompare = faceCompare;
    }

    public SdkPrepareInfoBean getSdkPrepareInfo() {
        return sdkPrepareInfo;
    }

    public void setSdkPrepareInfo(SdkPrepareInfoBean sdkPrepareInfo) {
        this.sdkPrepareInfo = sdkPrepareInfo;
    }
}
