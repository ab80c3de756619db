package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

/**
 * One page of a token's balance flow: each row is one change of the balance.
 */
public class BalanceFlowResponse extends BaseResponse {
    public List<BalanceFlow> rows;

    public List<BalanceFlow> getRows() {
        return rows;
    }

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

        public int getType() {
            return type;
        }

        public String getTokenId() {
            return tokenId;
        }

        public String getChanged() {
            return changed;
        }

        public String getTotal() {
            return total;
        }

        public long getCreatedAt() {
            return createdAt;
        }
    }
}
