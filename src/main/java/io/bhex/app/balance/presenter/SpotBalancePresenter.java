/*
 * Fetches the logged-in user's wallet balances with one request and hands them to the spot tab.
 * The last successful list is kept in tokenList, and nothing is requested while logged out.
 */
package io.bhex.app.balance.presenter;

import java.util.ArrayList;
import java.util.List;

import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.trade.TradeApi;
import io.bhex.sdk.trade.bean.AssetListResponse;

/**
 * Presenter of the assets page's spot tab: the wallet account's balances, kept whole in
 * tokenList for the tab's search and filter.
 */
public class SpotBalancePresenter extends BaseBalancePresenter<SpotBalancePresenter.SpotBalanceUI> {
    /**
     * Never null: a missing balance array is stored as an empty list.
     */
    public List<AssetListResponse.BalanceBean> tokenList = new ArrayList<>();

    public void getAsset() {
        if (!UserInfo.isLogin()) {
            return;
        }
        TradeApi.RequestBalanceData(new SimpleResponseListener<AssetListResponse>() {
            @Override
            public void onSuccess(AssetListResponse response) {
                super.onSuccess(response);
                // Replies arriving after the view is gone are ignored, and failed ones leave the
                // previous tokenList.
                if (CodeUtils.isSuccess(response) && getUI() != null && getUI().isAlive()) {
                    tokenList = response.getBalance() == null ? new ArrayList<>() : response.getBalance();
                    getUI().showAssetList(tokenList);
                }
            }
        });
    }

    public interface SpotBalanceUI extends BaseBalancePresenter.BaseBalanceUI {
        void showAssetList(List<AssetListResponse.BalanceBean> list);
    }
}
