/*
 * Holds one page of a token's balance changes. rows keeps the server's order, and each BalanceFlow
 * pairs the kind of change with its amount, the balance left after it and its time. Every field is
 * public and also has a getter and a setter, and both routes reach the same value.
 */
package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

/**
 * One page of a token's balance flow: each row is one change of the balance.
 */
public class BalanceFlowResponse extends BaseResponse {
    /**
     * Can be null when the answer carries no rows, so check it before iterating.
     */
    public List<BalanceFlow> rows;

    public List<BalanceFlow> getRows() { return rows; }
    public void setRows(List<BalanceFlow> rows) { this.rows = rows; }

    /**
     * changed and total stay decimal strings as sent, so parse them, for example with BigDecimal,
     * before doing arithmetic on them.
     */
    public static class BalanceFlow {
        /** What changed the balance: 1 mining output, 2 transfer in, 3 destruction, 4 transfer out, ... */
        public int type;
        public String tokenId;
        /** The amount of the change. */
        public String changed;
        /** The balance after the change. */
        public String total;
        /** When the change was made, in milliseconds. */
        public long createdAt;

        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public String getTokenId() { return tokenId; }
        public void setTokenId(String tokenId) { this.tokenId = tokenId; }
        public String getChanged() { return changed; }
        public void setChanged(String changed) { this.changed = changed; }
        public String getTotal() { return total; }
        public void setTotal(String total) { this.total = total; }
        public long getCreatedAt() { return createdAt; }
        public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }
    }
}
