/*
 * The status sits in a nested data object, so getData() can be null and must be checked before
 * reading applyStatus. An unset applyStatus stays 0, the same as none.
 */
package io.bhex.sdk.account.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The user's application to reset the security settings: applyStatus 0 none, 1 under review,
 * 2 done, 3 rejected (with the reason).
 */
public class ResetApplyGetResponse extends BaseResponse {
    private ApplyData data;

    public ApplyData getData() { return data; }
    public void setData(ApplyData data) { this.data = data; }

    public static class ApplyData {
        private int applyStatus;
        private String rejectReason;

        public int getApplyStatus() { return applyStatus; }
        public void setApplyStatus(int applyStatus) { this.applyStatus = applyStatus; }
        /**
         * Only meaningful with applyStatus 3; nothing here enforces that.
         */
        public String getRejectReason() { return rejectReason; }
        public void setRejectReason(String rejectReason) { this.rejectReason = rejectReason; }
    }
}
