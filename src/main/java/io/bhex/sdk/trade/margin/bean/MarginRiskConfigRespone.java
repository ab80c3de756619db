/*
 * The reply of RequestRiskConfig: array holds DataBean items, and each item is one set of four
 * thresholds kept as Strings.
 */
package io.bhex.sdk.trade.margin.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The margin account's risk lines (safety values): above withdrawLine the user may withdraw,
 * below warnLine he is warned, below appendLine he must add margin, at stopLine positions close.
 */
public class MarginRiskConfigRespone extends BaseResponse {
    public List<DataBean> array;

    public List<DataBean> getArray() {
        return array;
    }

    /**
     * Each line is on the same scale as MarginSafetyResponse.safety, so, e.g., a safety of "1.25"
     * against a warnLine of "1.3" is below the warn line.
     */
    public static class DataBean {
        public String withdrawLine;
        public String warnLine;
        public String appendLine;
        public String stopLine;

        public String getWithdrawLine() {
            return withdrawLine;
        }

        public String getWarnLine() {
            return warnLine;
        }

        public String getAppendLine() {
            return appendLine;
        }

        public String getStopLine() {
            return stopLine;
        }
    }
}
