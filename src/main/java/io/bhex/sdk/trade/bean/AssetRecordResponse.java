/*
 * Wraps one page of balance-flow records, each a RecordBean of strings that is Serializable, so a
 * record can be passed on as it is. FuturesApi.RequestFuturesAssetDetail asks for such a page by
 * token and from id.
 */
package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * A page of balance changes of one token in an account, newest first.
 */
public class AssetRecordResponse extends BaseResponse {

    /**
     * Null until set, for example when the reply has no array. getArray passes it through without
     * a check.
     */
    private List<RecordBean> array;

    public List<RecordBean> getArray() {
        return array;
    }

    public void setArray(List<RecordBean> array) {
        this.array = array;
    }

    /**
     * Every field, the amount of change included, is kept as a string. Turning these values into
     * numbers or dates is left to the caller.
     */
    public static class RecordBean implements Serializable {
        private String id;
        private String tokenId;
        private String change;
        private String total;
        private String flowType;
        private String created;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTokenId() {
            return tokenId;
        }

        public void setTokenId(String tokenId) {
            this.tokenId = tokenId;
        }

        public String getChange() {
            return change;
        }

        public void setChange(String change) {
            this.change = change;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getFlowType() {
            return flowType;
        }

        public void setFlowType(String flowType) {
            this.flowType = flowType;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }
    }
}
