/*
 * Requests the staking holdings and flattens them. The reply groups assets by product kind, and
 * the tab receives one list holding every group's assets in reply order. Nothing is cached here,
 * so each call shows only the newest reply.
 */
package io.bhex.app.balance.presenter;

import java.util.ArrayList;
import java.util.List;

import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.finance.bean.StakingAssetResponse;
import io.bhex.sdk.finance.bean.StakingAssetsBean;
import io.bhex.sdk.trade.AssetApi;

/**
 * Presenter of the assets page's staking tab: the tokens held in staking products, of every kind.
 */
public class StakingBalancePresenter extends BaseBalancePresenter<StakingBalancePresenter.StakingBalanceUI> {

    public void getAsset() {
        if (!UserInfo.isLogin()) {
            return;
        }
        AssetApi.RequestStakingAsset(new SimpleResponseListener<StakingAssetResponse>() {
            @Override
            public void onSuccess(StakingAssetResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response) && getUI() != null && getUI().isAlive()) {
                    // Example: kinds holding [A, B] and [C], plus one kind with null assets, give
                    // [A, B, C]. A null kind list gives an empty list, so the tab shows its empty
                    // state.
                    List<StakingAssetsBean> assets = new ArrayList<>();
                    if (response.getAssetInfoList() != null) {
                        for (StakingAssetResponse.AssetInfoListBean kind : response.getAssetInfoList()) {
                            if (kind.getAssets() != null) {
                                assets.addAll(kind.getAssets());
                            }
                        }
                    }
                    getUI().showAssetList(assets);
                }
            }
        });
    }

    public interface StakingBalanceUI extends BaseBalancePresenter.BaseBalanceUI {
        void showAssetList(List<StakingAssetsBean> list);
    }
}
