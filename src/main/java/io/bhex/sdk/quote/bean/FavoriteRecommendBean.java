/*
 * Plain data holders for a recommended token: the outer bean describes one token, `ChainType`
 * describes the deposit and withdrawal settings on one chain, and `BaseTokenSymbol` describes one
 * trading symbol that uses the token. The outer bean holds lists of both nested types. Values go
 * in only through the setters and come out through the getters. Nothing is validated, converted,
 * sorted or cross-checked, so any meaning beyond storage lives in the calling code. Unset
 * reference fields read as null, unset booleans as false and unset longs as 0.
 */
package io.bhex.sdk.quote.bean;

import java.util.List;

public class FavoriteRecommendBean {

    /**
     * The nested objects carry their own token ids (`ChainType.tokenId`,
     * `BaseTokenSymbol.baseTokenId`). Nothing here checks that they match this value.
     */
    private String tokenId;
    private String tokenType;
    private String tokenName;
    private String tokenFullName;
    /**
     * Both flags default to false, so a bean whose setters never ran reports deposit and
     * withdrawal as not allowed. The per-chain flags in `ChainType` are separate and are never
     * merged with these.
     */
    private boolean allowDeposit;
    private boolean allowWithdraw;
    private boolean needAddressTag;
    private String iconUrl;
    /**
     * Kept as a String and never parsed here. A caller comparing amounts must parse first, since
     * text comparison puts "10" before "9".
     */
    private String needKycQuantity;
    /**
     * The three `is`-named booleans are exposed through get-prefixed accessors (`getIsEOS`,
     * `getIsHotToken`, `getIsHighRiskToken`) rather than `isX()`. Renaming them changes the names
     * callers depend on.
     */
    private boolean isEOS;
    private boolean isHotToken;
    private boolean isHighRiskToken;
    private String orgId;
    /**
     * Both ordering values are stored as given, defaulting to 0. No comparison or sort happens in
     * this class.
     */
    private long customOrder;
    private long recommendFlag;
    /**
     * Both lists stay null until set. The setters store the given list object itself, so later
     * changes to that list by the caller show through the getters.
     */
    private List<ChainType> chainTypes;
    private List<BaseTokenSymbol> baseTokenSymbols;

    public long getRecommendFlag() {
        return recommendFlag;
    }

    public void setRecommendFlag(long recommendFlag) {
        this.recommendFlag = recommendFlag;
    }

    public boolean getIsEOS() {
        return isEOS;
    }

    public void setIsEOS(boolean isEOS) {
        this.isEOS = isEOS;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getNeedKycQuantity() {
        return needKycQuantity;
    }

    public void setNeedKycQuantity(String needKycQuantity) {
        this.needKycQuantity = needKycQuantity;
    }

    public String getTokenName() {
        return tokenName;
    }

    public void setTokenName(String tokenName) {
        this.tokenName = tokenName;
    }

    public boolean getAllowDeposit() {
        return allowDeposit;
    }

    public void setAllowDeposit(boolean allowDeposit) {
        this.allowDeposit = allowDeposit;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public boolean getIsHighRiskToken() {
        return isHighRiskToken;
    }

    public void setIsHighRiskToken(boolean isHighRiskToken) {
        this.isHighRiskToken = isHighRiskToken;
    }

    /**
     * Returns the stored list object, or null if none was set. Mutating the result mutates this
     * bean's contents.
     */
    public List<BaseTokenSymbol> getBaseTokenSymbols() {
        return baseTokenSymbols;
    }

    public void setBaseTokenSymbols(List<BaseTokenSymbol> baseTokenSymbols) {
        this.baseTokenSymbols = baseTokenSymbols;
    }

    public boolean getNeedAddressTag() {
        return needAddressTag;
    }

    public void setNeedAddressTag(boolean needAddressTag) {
        this.needAddressTag = needAddressTag;
    }

    public long getCustomOrder() {
        return customOrder;
    }

    public void setCustomOrder(long customOrder) {
        this.customOrder = customOrder;
    }

    public String getTokenFullName() {
        return tokenFullName;
    }

    public void setTokenFullName(String tokenFullName) {
        this.tokenFullName = tokenFullName;
    }

    /**
     * Same sharing rule as the symbol list: null when never set, otherwise the very list passed to
     * the setter.
     */
    public List<ChainType> getChainTypes() {
        return chainTypes;
    }

    public void setChainTypes(List<ChainType> chainTypes) {
        this.chainTypes = chainTypes;
    }

    public boolean getAllowWithdraw() {
        return allowWithdraw;
    }

    public void setAllowWithdraw(boolean allowWithdraw) {
        this.allowWithdraw = allowWithdraw;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public boolean getIsHotToken() {
        return isHotToken;
    }

    public void setIsHotToken(boolean isHotToken) {
        this.isHotToken = isHotToken;
    }


    /**
     * Per-chain settings for one token. Being static, it is created without an outer instance.
     * Other classes in the package reach it as `FavoriteRecommendBean.ChainType`, because the
     * simple name alone would not resolve to this nested type.
     */
    public static class ChainType {
        private String tokenId;
        private String chainType;
        /**
         * `status` and the two allow flags are independent booleans, all defaulting to false. A
         * caller deciding whether a chain is usable must combine them itself.
         */
        private boolean allowDeposit;
        private boolean allowWithdraw;
        private boolean status;
        /**
         * The fee and the minimum quantities are Strings with no parsing or unit handling here, so
         * precision is whatever the supplier wrote.
         */
        private String minerFee;
        /**
         * A count held as a long, 0 until set.
         */
        private long withdrawConfirmCount;
        /**
         * The four time values are opaque Strings. Their format is not checked or parsed anywhere
         * in this class.
         */
        private String withdrawTime;
        private String withdrawPauseTime;
        private String depositTime;
        private String depositPauseTime;
        private String minWithdrawQuantity;
        private String minDepositQuantity;
        private String iconUrl;
        private String tokenType;
        /**
         * This per-chain tag flag and the outer `needAddressTag` are set separately and can
         * disagree.
         */
        private boolean needTag;
        /**
         * Free text stored as given, possibly null.
         */
        private String note;

        public String getMinerFee() {
            return minerFee;
        }

        public void setMinerFee(String minerFee) {
            this.minerFee = minerFee;
        }

        public boolean getNeedTag() {
            return needTag;
        }

        public void setNeedTag(boolean needTag) {
            this.needTag = needTag;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getDepositPauseTime() {
            return depositPauseTime;
        }

        public void setDepositPauseTime(String depositPauseTime) {
            this.depositPauseTime = depositPauseTime;
        }

        public long getWithdrawConfirmCount() {
            return withdrawConfirmCount;
        }

        public void setWithdrawConfirmCount(long withdrawConfirmCount) {
            this.withdrawConfirmCount = withdrawConfirmCount;
        }

        public String getTokenId() {
            return tokenId;
        }

        public void setTokenId(String tokenId) {
            this.tokenId = tokenId;
        }

        public String getChainType() {
            return chainType;
        }

        public void setChainType(String chainType) {
            this.chainType = chainType;
        }

        public boolean getAllowDeposit() {
            return allowDeposit;
        }

        public void setAllowDeposit(boolean allowDeposit) {
            this.allowDeposit = allowDeposit;
        }


        public String getMinWithdrawQuantity() {
            return minWithdrawQuantity;
        }

        public void setMinWithdrawQuantity(String minWithdrawQuantity) {
            this.minWithdrawQuantity = minWithdrawQuantity;
        }

        public String getDepositTime() {
            return depositTime;
        }

        public void setDepositTime(String depositTime) {
            this.depositTime = depositTime;
        }

        public String getMinDepositQuantity() {
            return minDepositQuantity;
        }

        public void setMinDepositQuantity(String minDepositQuantity) {
            this.minDepositQuantity = minDepositQuantity;
        }

        public boolean getAllowWithdraw() {
            return allowWithdraw;
        }

        public void setAllowWithdraw(boolean allowWithdraw) {
            this.allowWithdraw = allowWithdraw;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getWithdrawTime() {
            return withdrawTime;
        }

        public void setWithdrawTime(String withdrawTime) {
            this.withdrawTime = withdrawTime;
        }

        public String getTokenType() {
            return tokenType;
        }

        public void setTokenType(String tokenType) {
            this.tokenType = tokenType;
        }

        public String getWithdrawPauseTime() {
            return withdrawPauseTime;
        }

        public void setWithdrawPauseTime(String withdrawPauseTime) {
            this.withdrawPauseTime = withdrawPauseTime;
        }

        public boolean getStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }

    /**
     * Settings for one symbol that pairs this token as base with a quote token. Precisions,
     * minimum amounts and quantities are all Strings, with no numeric checks.
     */
    public static class BaseTokenSymbol {
        private String basePrecision;
        private String minTradeAmount;
        private String labelId;
        private String baseTokenName;
        private String exchangeId;
        private String quoteTokenId;
        private String minPricePrecision;
        /**
         * `indexRecommendOrder` and `customOrder` are ordering values defaulting to 0. Nothing in
         * this class sorts by them.
         */
        private long indexRecommendOrder;
        private String quotePrecision;
        private String symbolId;
        private String quoteTokenName;
        private long customOrder;
        private String symbolName;
        private boolean allowPlan;
        /**
         * The accessors for this field are `getIsAggregate`/`setIsAggregate`, and the setter's
         * parameter is named `aggregate`.
         */
        private boolean isAggregate;
        private boolean canTrade;
        /**
         * A long code stored without interpretation, 0 until set.
         */
        private long category;
        private String baseTokenId;
        private String orgId;
        private boolean allowMargin;
        /**
         * Kept as a single String, and nothing here splits or parses it.
         */
        private String digitMerge;
        /**
         * Like the other booleans here, `showStatus`, `canTrade`, `allowPlan` and `allowMargin`
         * read false until set.
         */
        private boolean showStatus;
        private String minTradeQuantity;

        public String getSymbolId() {
            return symbolId;
        }

        public void setSymbolId(String symbolId) {
            this.symbolId = symbolId;
        }

        public String getMinTradeQuantity() {
            return minTradeQuantity;
        }

        public void setMinTradeQuantity(String minTradeQuantity) {
            this.minTradeQuantity = minTradeQuantity;
        }

        public boolean getShowStatus() {
            return showStatus;
        }

        public void setShowStatus(boolean showStatus) {
            this.showStatus = showStatus;
        }

        public String getDigitMerge() {
            return digitMerge;
        }

        public void setDigitMerge(String digitMerge) {
            this.digitMerge = digitMerge;
        }

        public boolean getAllowMargin() {
            return allowMargin;
        }

        public void setAllowMargin(boolean allowMargin) {
            this.allowMargin = allowMargin;
        }

        public String getMinPricePrecision() {
            return minPricePrecision;
        }

        public void setMinPricePrecision(String minPricePrecision) {
            this.minPricePrecision = minPricePrecision;
        }

        public String getOrgId() {
            return orgId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public boolean getCanTrade() {
            return canTrade;
        }

        public void setCanTrade(boolean canTrade) {
            this.canTrade = canTrade;
        }

        public long getIndexRecommendOrder() {
            return indexRecommendOrder;
        }

        public void setIndexRecommendOrder(long indexRecommendOrder) {
            this.indexRecommendOrder = indexRecommendOrder;
        }

        public String getQuoteTokenName() {
            return quoteTokenName;
        }

        public void setQuoteTokenName(String quoteTokenName) {
            this.quoteTokenName = quoteTokenName;
        }

        public String getExchangeId() {
            return exchangeId;
        }

        public void setExchangeId(String exchangeId) {
            this.exchangeId = exchangeId;
        }

        public String getQuoteTokenId() {
            return quoteTokenId;
        }

        public void setQuoteTokenId(String quoteTokenId) {
            this.quoteTokenId = quoteTokenId;
        }

        public String getMinTradeAmount() {
            return minTradeAmount;
        }

        public void setMinTradeAmount(String minTradeAmount) {
            this.minTradeAmount = minTradeAmount;
        }

        public String getBasePrecision() {
            return basePrecision;
        }

        public void setBasePrecision(String basePrecision) {
            this.basePrecision = basePrecision;
        }

        public String getLabelId() {
            return labelId;
        }

        public void setLabelId(String labelId) {
            this.labelId = labelId;
        }

        public String getQuotePrecision() {
            return quotePrecision;
        }

        public void setQuotePrecision(String quotePrecision) {
            this.quotePrecision = quotePrecision;
        }

        public long getCustomOrder() {
            return customOrder;
        }

        public void setCustomOrder(long customOrder) {
            this.customOrder = customOrder;
        }

        public boolean getAllowPlan() {
            return allowPlan;
        }

        public void setAllowPlan(boolean allowPlan) {
            this.allowPlan = allowPlan;
        }

        public String getSymbolName() {
            return symbolName;
        }

        public void setSymbolName(String symbolName) {
            this.symbolName = symbolName;
        }

        public boolean getIsAggregate() {
            return isAggregate;
        }

        /**
         * The parameter name differs from the field name, so the assignment needs no `this.`
         * qualifier.
         */
        public void setIsAggregate(boolean aggregate) {
            isAggregate = aggregate;
        }

        public long getCategory() {
            return category;
        }

        public void setCategory(long category) {
            this.category = category;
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

    }
}
