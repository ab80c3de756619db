package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

/**
 * One page of a token's balance flow: each row is one change of the balance.
 */
public class BalanceFlowResponse extends BaseResponse {
    private List<BalanceFlow> rows;

    public List<BalanceFlow> getRows() {
        return rows;
    }

    public static class BalanceFlow {
        /** What changed the balance: 1 mining output, 2 transfer in, 3 destruction, 4 transfer out, ... */
        private int type;
        private String tokenId;
        /** The amount of the change. */
        private String changed;
        /** The balance after the change. */
        private String total;
        /** When the change was made, in milliseconds. */
        private long createdAt;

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
