/*
 * Response listing quote tokens as `TokenItem` entries in `array`. Each `TokenItem` is a
 * serializable token record with its symbols, chains and flags. Most accessors store and return
 * values as given, with two exceptions. `getCoinPairMap` creates and keeps an empty map on first
 * read. `isAllowWithdraw` consults the current user in `UserManager` before falling back to the
 * stored flag, so its answer can change with login state while the item itself stays the same.
 */
package io.bhex.sdk.quote.bean;

import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.sdk.account.UserManager;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class QuoteTokensBean extends BaseResponse {

    /**
     * Null until set. The getter returns the same list object the setter received.
     */
    private List<TokenItem> array;

    public List<TokenItem> getArray() {
        return array;
    }

    public void setArray(List<TokenItem> array) {
        this.array = array;
    }

    /**
     * Serializing an item also serializes its `CoinPairBean` and `ChainType` contents, so those
     * types must be serializable for writing to succeed.
     */
    public static class TokenItem implements Serializable {
        private String tokenId;
        private String tokenName;
        private String tokenFullName;
        private String firstLetter;
        /**
         * A `LinkedHashMap` keeps keys in insertion order, so iteration follows the order entries
         * were put.
         */
        private LinkedHashMap<String, CoinPairBean> coinPairMap;
        private String iconUrl;
        private boolean allowWithdraw;
        private boolean allowDeposit;
        private String minDepositQuantity;
        private List<CoinPairBean> baseTokenSymbols;
        private String orgId;
        private int customOrder;
        /**
         * This simple name resolves to a `ChainType` type in this package, not to
         * `FavoriteRecommendBean.ChainType`, which would need the outer class name.
         */
        private List<ChainType> chainTypes;
        private String tabName;
        private boolean isEOS;
        private boolean isHotToken;
        private boolean isHighRiskToken;
        private String tokenType;
        private String needKycQuantity;
        private List<CoinPairBean> quoteTokenSymbols;

        private boolean needAddressTag;
        /**
         * Defaults to 0 until set.
         */
        private int addressCount;

        /**
         * The accessors for `isHotToken` are `isHotToken()`/`setHotToken`, while `isEOS` and
         * `isHighRiskToken` use `isIsEOS`/`isIsHighRiskToken`. Callers must use these exact names.
         */
        public boolean isHotToken() {
            return isHotToken;
        }

        public void setHotToken(boolean hotToken) {
            isHotToken = hotToken;
        }

        public boolean isNeedAddressTag() {
            return needAddressTag;
        }

        public void setNeedAddressTag(boolean needAddressTag) {
            this.needAddressTag = needAddressTag;
        }

        public int getAddressCount() {
            return addressCount;
        }

        public void setAddressCount(int addressCount) {
            this.addressCount = addressCount;
        }

        public String getTokenId() {
            return tokenId;
        }

        public void setTokenId(String tokenId) {
            this.tokenId = tokenId;
        }

        public String getTokenName() {
            return tokenName;
        }

        public void setTokenName(String tokenName) {
            this.tokenName = tokenName;
        }

        public String getTokenFullName() {
            return tokenFullName;
        }

        public void setTokenFullName(String tokenFullName) {
            this.tokenFullName = tokenFullName;
        }

        public String getFirstLetter() {
            return firstLetter;
        }

        public void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }

        /**
         * Never returns null. A null field is replaced by a new empty map that is stored, so later
         * calls return that same instance and entries put into it persist. For example, after
         * `setCoinPairMap(null)`, the next call yields a fresh empty map.
         */
        public LinkedHashMap<String, CoinPairBean> getCoinPairMap() {
            if (coinPairMap == null) {
                coinPairMap = new LinkedHashMap<>();
            }

            return coinPairMap;
        }

        public void setCoinPairMap(LinkedHashMap<String, CoinPairBean> coinPairMap) {
            this.coinPairMap = coinPairMap;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        /**
         * When a user is present and has a `whiteConfig`, the user's `canWithdraw` wins and the
         * stored flag is ignored. Example: stored false, user `canWithdraw` true gives true. With
         * no user info or no `whiteConfig`, the stored flag is returned.
         */
        public boolean isAllowWithdraw() {
            if (UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().whiteConfig != null) {
                return UserManager.getInstance().getUserInfo().whiteConfig.canWithdraw;
            }
            return allowWithdraw;
        }

        public void setAllowWithdraw(boolean allowWithdraw) {
            this.allowWithdraw = allowWithdraw;
        }

        /**
         * Unlike withdrawal, this returns only the stored flag, with no per-user override.
         */
        public boolean isAllowDeposit() {
            return allowDeposit;
        }

        public void setAllowDeposit(boolean allowDeposit) {
            this.allowDeposit = allowDeposit;
        }

        public String getMinDepositQuantity() {
            return minDepositQuantity;
        }

        public void setMinDepositQuantity(String minDepositQuantity) {
            this.minDepositQuantity = minDepositQuantity;
        }

        public List<CoinPairBean> getBaseTokenSymbols() {
            return baseTokenSymbols;
        }

        public void setBaseTokenSymbols(List<CoinPairBean> baseTokenSymbols) {
            this.baseTokenSymbols = baseTokenSymbols;
        }

        public String getOrgId() {
            return orgId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public int getCustomOrder() {
            return customOrder;
        }

        public void setCustomOrder(int customOrder) {
            this.customOrder = customOrder;
        }

        public List<ChainType> getChainTypes() {
            return chainTypes;
        }

        public void setChainTypes(List<ChainType> chainTypes) {
            this.chainTypes = chainTypes;
        }

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public boolean isIsEOS() {
            return isEOS;
        }

        public void setIsEOS(boolean isEOS) {
            this.isEOS = isEOS;
        }

        public String getTokenType() {
            return tokenType;
        }

        public void setTokenType(String tokenType) {
            this.tokenType = tokenType;
        }

        public String getNeedKycQuantity() {
            return needKycQuantity;
        }

        public void setNeedKycQuantity(String needKycQuantity) {
            this.needKycQuantity = needKycQuantity;
        }

        public List<CoinPairBean> getQuoteTokenSymbols() {
            return quoteTokenSymbols;
        }

        public void setQuoteTokenSymbols(List<CoinPairBean> quoteTokenSymbols) {
            this.quoteTokenSymbols = quoteTokenSymbols;
        }

        public boolean isIsHighRiskToken() {
            return isHighRiskToken;
        }

        public void setIsHighRiskToken(boolean isHighRiskToken) {
            this.isHighRiskToken = isHighRiskToken;
        }
    }


}
