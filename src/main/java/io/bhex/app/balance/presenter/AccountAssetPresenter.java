/*
 * Shared presenter for account tabs whose balances come from a single request keyed by account
 * type. Subclasses fix the type in their constructor, getCMCAsset fetches, and the result is both
 * cached in cmcDataList and pushed to the view.
 */
package io.bhex.app.balance.presenter;

import java.util.ArrayList;
import java.util.List;

import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.trade.AssetApi;
import io.bhex.sdk.trade.bean.AssetDataResponse;

/**
 * Loads the balances of one account (by its ACCOUNT_TYPE) for a tab of the assets page, keeping
 * them whole in cmcDataList for the tab's search and filter.
 */
public class AccountAssetPresenter<V extends AccountAssetPresenter.AccountAssetUI> extends BaseBalancePresenter<V> {
    /**
     * Replaced wholesale on each successful load and never null. It stays empty before the first
     * load and while logged out.
     */
    public List<AssetDataResponse.ArrayBean> cmcDataList = new ArrayList<>();
    private final int accountType;

    public AccountAssetPresenter(int accountType) {
        this.accountType = accountType;
    }

    /** Loads the account's balances (logged in only) and shows them. */
    public void getCMCAsset() {
        if (!UserInfo.isLogin()) {
            return;
        }
        AssetApi.RequestAccountAsset(accountType, new SimpleResponseListener<AssetDataResponse>() {
            @Override
            public void onSuccess(AssetDataResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response) && getUI() != null && getUI().isAlive()) {
                    // A null array becomes an empty list, so the view and later filters never see
                    // null. A failed reply, or one arriving after the view is gone, is dropped and
                    // leaves the last list in place.
                    cmcDataList = response.getArray() == null ? new ArrayList<>() : response.getArray();
                    getUI().showAssetList(cmcDataList);
                }
            }
        });
    }

    public interface AccountAssetUI extends BaseBalancePresenter.BaseBalanceUI {
        void showAssetList(List<AssetDataResponse.ArrayBean> list);
    }
}
