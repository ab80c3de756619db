/*
 * Groups, for one token id, the available and total counts on the long and short sides with a
 * nested ProfitLossBean of balance, profit and loss, and margin figures. Both classes only store
 * values and hand them back through getters and setters, with no checks.
 */
package io.bhex.sdk.trade.futures.bean;

import java.io.Serializable;

public class TradableBean implements Serializable {

    /**
     * tokenId
     * longAvailable  // 可用多仓张数
     * shortAvailable  // 可用空仓张数
     * longTotal
     * shortTotal
     * profitLoss
     */

    private String tokenId;
    /**
     * Available and total are kept separately for each side, and nothing here enforces that
     * available stays at or below total, so callers comparing them must parse both strings first.
     */
    private String longAvailable;
    private String shortAvailable;
    private String longTotal;
    private String shortTotal;
    /**
     * This is null until set, so callers reading profit figures must check it before calling its
     * getters.
     */
    private ProfitLossBean profitLoss;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }


    public String getLongAvailable() {
        return longAvailable;
    }

    public void setLongAvailable(String longAvailable) {
        this.longAvailable = longAvailable;
    }

    public String getShortAvailable() {
        return shortAvailable;
    }

    public void setShortAvailable(String shortAvailable) {
        this.shortAvailable = shortAvailable;
    }

    public String getLongTotal() {
        return longTotal;
    }

    public void setLongTotal(String longTotal) {
        this.longTotal = longTotal;
    }

    public String getShortTotal() {
        return shortTotal;
    }

    public void setShortTotal(String shortTotal) {
        this.shortTotal = shortTotal;
    }

    public ProfitLossBean getProfitLoss() {
        return profitLoss;
    }

    public void setProfitLoss(ProfitLossBean profitLoss) {
        this.profitLoss = profitLoss;
    }

    /**
     * Static nested class so it can be created without an outer TradableBean instance. It
     * implements Serializable, so a TradableBean with this field set can be serialized.
     */
    public static class ProfitLossBean implements Serializable {

        /**
         * Each figure is text, so a value like 12.5 stays exactly as set and is parsed by whoever
         * uses it.
         */
        private String coinAvailable;
        private String realisedPnl;
        private String unrealisedPnl;
        /**
         * orderMargin and margin are two distinct figures held side by side; this class never
         * derives one from the other.
         */
        private String orderMargin;
        private String margin;

        public String getCoinAvailable() {
            return coinAvailable;
        }

        public void setCoinAvailable(String coinAvailable) {
            this.coinAvailable = coinAvailable;
        }

        public String getRealisedPnl() {
            return realisedPnl;
        }

        public void setRealisedPnl(String realisedPnl) {
            this.realisedPnl = realisedPnl;
        }

        public String getUnrealisedPnl() {
            return unrealisedPnl;
        }

        public void setUnrealisedPnl(String unrealisedPnl) {
            this.unrealisedPnl = unrealisedPnl;
        }

        public String getOrderMargin() {
            return orderMargin;
        }

        public void setOrderMargin(String orderMargin) {
            this.orderMargin = orderMargin;
        }

        public String getMargin() {
            return margin;
        }

        public void setMargin(String margin) {
            this.margin = margin;
        }
    }
}
