/*
 * Reply holding one page of fills as DealOrderBean. Each fill is Serializable and keeps every
 * value, including prices, quantities, fee and time, as a string with plain getters and setters.
 * Several fills can share one orderId, and tradeId tells them apart.
 */
package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/** A page of the user's fills, newest first. */
public class OrderDealDetailResponse extends BaseResponse {
    /**
     * Null until set, and getArray passes it through unchecked, so callers test for null before
     * iterating.
     */
    private List<DealOrderBean> array;

    public List<DealOrderBean> getArray() {
        return array;
    }

    public void setArray(List<DealOrderBean> array) {
        this.array = array;
    }

    /** One fill of an order: price and quantity, the fee and its token, time (epoch ms). */
    public static class DealOrderBean implements Serializable {
        /**
         * tradeId names this fill and orderId the order it belongs to, so grouping fills by
         * orderId gathers all fills of one order.
         */
        private String tradeId;
        private String orderId;
        private String symbolId;
        /**
         * Base and quote tokens each come as an id and a name; use the id for matching and the
         * name for display.
         */
        private String baseTokenId;
        private String baseTokenName;
        private String quoteTokenId;
        private String quoteTokenName;
        /**
         * side and type are plain strings, not enums.
         */
        private String side;
        private String type;
        /**
         * The fill's value in the quote token is price times quantity, which nothing here
         * computes; for example, price 2.5 and quantity 4 give 10.
         */
        private String price;
        private String quantity;
        /**
         * The fee's token comes only as a name, with no id, unlike the base and quote tokens,
         * which have both.
         */
        private String fee;
        private String feeTokenName;
        /**
         * Epoch milliseconds as text; parse it to a long before formatting.
         */
        private String time;

        public String getTradeId() {
            return tradeId;
        }

        public void setTradeId(String tradeId) {
            this.tradeId = tradeId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getSymbolId() {
            return symbolId;
        }

        public void setSymbolId(String symbolId) {
            this.symbolId = symbolId;
        }

        public String getBaseTokenId() {
            return baseTokenId;
        }

        public void setBaseTokenId(String baseTokenId) {
            this.baseTokenId = baseTokenId;
        }

        public String getBaseTokenName() {
            return baseTokenName;
        }

        public void setBaseTokenName(String baseTokenName) {
            this.baseTokenName = baseTokenName;
        }

        public String getQuoteTokenId() {
            return quoteTokenId;
        }

        public void setQuoteTokenId(String quoteTokenId) {
            this.quoteTokenId = quoteTokenId;
        }

        public String getQuoteTokenName() {
            return quoteTokenName;
        }

        public void setQuoteTokenName(String quoteTokenName) {
            this.quoteTokenName = quoteTokenName;
        }

        public String getSide() {
            return side;
        }

        public void setSide(String side) {
            this.side = side;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getFeeTokenName() {
            return feeTokenName;
        }

        public void setFeeTokenName(String feeTokenName) {
            this.feeTokenName = feeTokenName;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
