/*
 * Holds one trading symbol in two parts: fields parsed from the server's symbol list, and
 * client-side fields set afterwards, such as the ticker attached when quotes arrive and the
 * selection flags. Every field is private with a getter and setter, except baseTokenFutures and
 * baseTokenOption, which are public and filled straight from JSON. Because the class is
 * Serializable, every non-transient field's type must be serializable too; the ticker, label and
 * option beans all implement Serializable, and any new field must as well.
 */
package io.bhex.sdk.quote.bean;

import java.io.Serializable;

/**
 * A trading symbol of the exchange (spot, option or futures by coinType) with its precisions and,
 * once quotes arrive, its ticker. needSwitchTradeTab and buyMode ask the main screen to open the
 * trade tab on it.
 */
public class CoinPairBean implements Serializable {
    /**
     * Joined with a dot, exchangeId and symbolId give the "exchangeId.symbolId" string the quote
     * subscriptions take, e.g. "1.BTCUSDT".
     */
    private String exchangeId;
    private String symbolId;
    private String symbolName;
    private String baseTokenId;
    private String baseTokenName;
    private String quoteTokenId;
    private String quoteTokenName;
    /**
     * Precisions, minimums and digitMerge stay decimal strings as sent; callers parse them before
     * rounding prices or quantities.
     */
    private String basePrecision;
    private String quotePrecision;
    private String minPricePrecision;
    private String minTradeQuantity;
    private String minTradeAmount;
    private String digitMerge;
    private String firstLevelUnderlyingId;
    /**
     * category and coinType are kept as the server's int codes; nothing here maps them to names.
     */
    private int category;
    private int coinType;
    private boolean allowMargin;
    private boolean reverse;
    /**
     * Starts true, so a symbol whose JSON omits showStatus is shown; only an explicit false hides
     * it.
     */
    private boolean showStatus = true;
    private LabelBean label;
    /**
     * Filled straight from JSON; each is null when the reply has no such block, so check before
     * reading isCall or dataCategory.
     */
    public FuturensBaseToken baseTokenFutures;
    public BaseTokenOption baseTokenOption;

    // set on the client
    private TickerBean ticker;
    private String tokenId;
    private String tokenName;
    private String tokenFullName;
    private String tabName;
    /**
     * select and recommendFavoriteSelectStatus start false and, like the other client fields, are
     * serialized with the bean.
     */
    private boolean select;
    private boolean recommendFavoriteSelectStatus;
    private boolean needSwitchTradeTab;
    private boolean buyMode;
    private int itemShowType;

    public String getExchangeId() { return exchangeId; }
    public void setExchangeId(String exchangeId) { this.exchangeId = exchangeId; }
    public String getSymbolId() { return symbolId; }
    public void setSymbolId(String symbolId) { this.symbolId = symbolId; }
    public String getSymbolName() { return symbolName; }
    public void setSymbolName(String symbolName) { this.symbolName = symbolName; }
    public String getBaseTokenId() { return baseTokenId; }
    public void setBaseTokenId(String baseTokenId) { this.baseTokenId = baseTokenId; }
    public String getBaseTokenName() { return baseTokenName; }
    public void setBaseTokenName(String baseTokenName) { this.baseTokenName = baseTokenName; }
    public String getQuoteTokenId() { return quoteTokenId; }
    public void setQuoteTokenId(String quoteTokenId) { this.quoteTokenId = quoteTokenId; }
    public String getQuoteTokenName() { return quoteTokenName; }
    public void setQuoteTokenName(String quoteTokenName) { this.quoteTokenName = quoteTokenName; }
    public String getBasePrecision() { return basePrecision; }
    public void setBasePrecision(String basePrecision) { this.basePrecision = basePrecision; }
    public String getQuotePrecision() { return quotePrecision; }
    public void setQuotePrecision(String quotePrecision) { this.quotePrecision = quotePrecision; }
    public String getMinPricePrecision() { return minPricePrecision; }
    public void setMinPricePrecision(String minPricePrecision) { this.minPricePrecision = minPricePrecision; }
    public String getMinTradeQuantity() { return minTradeQuantity; }
    public void setMinTradeQuantity(String minTradeQuantity) { this.minTradeQuantity = minTradeQuantity; }
    public String getMinTradeAmount() { return minTradeAmount; }
    public void setMinTradeAmount(String minTradeAmount) { this.minTradeAmount = minTradeAmount; }
    public String getDigitMerge() { return digitMerge; }
    public void setDigitMerge(String digitMerge) { this.digitMerge = digitMerge; }
    public String getFirstLevelUnderlyingId() { return firstLevelUnderlyingId; }
    public void setFirstLevelUnderlyingId(String firstLevelUnderlyingId) { this.firstLevelUnderlyingId = firstLevelUnderlyingId; }
    public int getCategory() { return category; }
    public void setCategory(int category) { this.category = category; }
    public int getCoinType() { return coinType; }
    public void setCoinType(int coinType) { this.coinType = coinType; }
    public boolean isAllowMargin() { return allowMargin; }
    public void setAllowMargin(boolean allowMargin) { this.allowMargin = allowMargin; }
    public boolean isReverse() { return reverse; }
    public void setReverse(boolean reverse) { this.reverse = reverse; }
    public boolean isShowStatus() { return showStatus; }
    public void setShowStatus(boolean showStatus) { this.showStatus = showStatus; }
    public LabelBean getLabel() { return label; }
    public void setLabel(LabelBean label) { this.label = label; }
    /**
     * Null until a ticker is attached, so read it with a null check.
     */
    public TickerBean getTicker() { return ticker; }
    public void setTicker(TickerBean ticker) { this.ticker = ticker; }
    public String getTokenId() { return tokenId; }
    public void setTokenId(String tokenId) { this.tokenId = tokenId; }
    public String getTokenName() { return tokenName; }
    public void setTokenName(String tokenName) { this.tokenName = tokenName; }
    public String getTokenFullName() { return tokenFullName; }
    public void setTokenFullName(String tokenFullName) { this.tokenFullName = tokenFullName; }
    public String getTabName() { return tabName; }
    public void setTabName(String tabName) { this.tabName = tabName; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
    public boolean isRecommendFavoriteSelectStatus() { return recommendFavoriteSelectStatus; }
    public void setRecommendFavoriteSelectStatus(boolean status) { this.recommendFavoriteSelectStatus = status; }
    public boolean isNeedSwitchTradeTab() { return needSwitchTradeTab; }
    public void setNeedSwitchTradeTab(boolean needSwitchTradeTab) { this.needSwitchTradeTab = needSwitchTradeTab; }
    public boolean isBuyMode() { return buyMode; }
    public void setBuyMode(boolean buyMode) { this.buyMode = buyMode; }
    public int getItemShowType() { return itemShowType; }
    public void setItemShowType(int itemShowType) { this.itemShowType = itemShowType; }

    /** A coloured tag shown beside the symbol name. */
    public static class LabelBean implements Serializable {
        /**
         * Both values are kept exactly as the server sends them; a symbol sent without a label has
         * label null.
         */
        private String labelValue;
        private String colorCode;

        public String getLabelValue() { return labelValue; }
        public void setLabelValue(String labelValue) { this.labelValue = labelValue; }
        public String getColorCode() { return colorCode; }
        public void setColorCode(String colorCode) { this.colorCode = colorCode; }
    }

    /** Option data of an option symbol; isCall is "true" for a call. */
    public static class BaseTokenOption implements Serializable {
        /**
         * isCall is a string, so test "true".equals(isCall) rather than reading it as a boolean.
         */
        public String isCall;
        public String categoryName;
        public int dataCategory;
    }
}
