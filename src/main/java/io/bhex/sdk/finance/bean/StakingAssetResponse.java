/*
 * Carries a staking asset summary: two valuation totals as text, plus a list of AssetInfoListBean
 * groups, each pairing an int type with its own list of StakingAssetsBean entries.
 */
package io.bhex.sdk.finance.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

public class StakingAssetResponse extends BaseResponse {

    private String usdtValue;
    private String btcValue;

    /**
     * Null until set, and null is distinct from an empty list, so check for null before iterating.
     */
    private List<AssetInfoListBean> assetInfoList;

    public String getUsdtValue() {
        return usdtValue;
    }

    public void setUsdtValue(String usdtValue) {
        this.usdtValue = usdtValue;
    }

    public String getBtcValue() {
        return btcValue;
    }

    public void setBtcValue(String btcValue) {
        this.btcValue = btcValue;
    }

    public List<AssetInfoListBean> getAssetInfoList() {
        return assetInfoList;
    }

    public void setAssetInfoList(List<AssetInfoListBean> assetInfoList) {
        this.assetInfoList = assetInfoList;
    }

    /**
     * A static nested group that is not Serializable, unlike the nested bean in ProductsBean. Its
     * type reads 0 until set.
     */
    public static class AssetInfoListBean {
        private int type;
        private List<StakingAssetsBean> assets;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<StakingAssetsBean> getAssets() {
            return assets;
        }

        public void setAssets(List<StakingAssetsBean> assets) {
            this.assets = assets;
        }
    }
}
