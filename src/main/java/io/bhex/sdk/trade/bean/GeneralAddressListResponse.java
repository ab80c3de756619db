/*
 * Wraps a list of per-chain address entries for tokens, each entry a flat bean of strings plus an
 * integer tag flag. The outer object only holds the list; readers reach it through getArray and
 * fill it through setArray, and each element is a GeneralAddressBean read through its own getters.
 */
package io.bhex.sdk.trade.bean;

import java.io.Serializable;
import java.util.List;

public class GeneralAddressListResponse {
    /**
     * Exposed under the accessor name array rather than items, so code using this class calls
     * getArray and setArray; a list that was never set stays null.
     */
    private List<GeneralAddressBean>  items;

    public List<GeneralAddressBean> getArray() {
        return items;
    }

    public void setArray(List<GeneralAddressBean> items) {
        this.items = items;
    }

    /**
     * Static nested, so entries can be created without an outer instance; it implements
     * Serializable while the outer wrapper does not, so a single entry can go through Java
     * serialization but the wrapper cannot.
     */
    public static class GeneralAddressBean  implements Serializable {
        private String chainName;

        private String abbrName;

        private String tokenSuffix;

        private String iconUrl;

        private String explorerUrl;

        private String coinType;

        /**
         * Availability times and pause times are stored as unparsed strings; no field here is
         * checked or compared against another.
         */
        private String withdrawTime;

        private String depositTime;

        private String withdrawPauseTime;

        private String depositPauseTime;

        /**
         * Kept as an int rather than a boolean; the class gives its values no meaning, so callers
         * decide how zero and nonzero are read.
         */
        private int needTag;

        private String node; // 提币网络

        public String getChainName() {
            return chainName;
        }

        public void setChainName(String chainName) {
            this.chainName = chainName;
        }

        public String getAbbrName() {
            return abbrName;
        }

        public void setAbbrName(String abbrName) {
            this.abbrName = abbrName;
        }

        public String getTokenSuffix() {
            return tokenSuffix;
        }

        public void setTokenSuffix(String tokenSuffix) {
            this.tokenSuffix = tokenSuffix;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getExplorerUrl() {
            return explorerUrl;
        }

        public void setExplorerUrl(String explorerUrl) {
            this.explorerUrl = explorerUrl;
        }

        public String getCoinType() {
            return coinType;
        }

        public void setCoinType(String coinType) {
            this.coinType = coinType;
        }

        public String getWithdrawTime() {
            return withdrawTime;
        }

        public void setWithdrawTime(String withdrawTime) {
            this.withdrawTime = withdrawTime;
        }

        public String getDepositTime() {
            return depositTime;
        }

        public void setDepositTime(String depositTime) {
            this.depositTime = depositTime;
        }

        public String getWithdrawPauseTime() {
            return withdrawPauseTime;
        }

        public void setWithdrawPauseTime(String withdrawPauseTime) {
            this.withdrawPauseTime = withdrawPauseTime;
        }

        public String getDepositPauseTime() {
            return depositPauseTime;
        }

        public void setDepositPauseTime(String depositPauseTime) {
            this.depositPauseTime = depositPauseTime;
        }

        public int getNeedTag() {
            return needTag;
        }

        public void setNeedTag(int needTag) {
            this.needTag = needTag;
        }

        public String getNode() {
            return node;
        }

        public void setNode(String node) {
            this.node = node;
        }
    }


}
