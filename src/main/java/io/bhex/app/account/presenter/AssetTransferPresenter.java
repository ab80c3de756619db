/*
 * Fetches the user's account list and the tokens each account may hold, and passes each response
 * to the screen as soon as it arrives. Both requests start in onUIReady after the base class has
 * run. They are independent, so either view may be filled first.
 */
package io.bhex.app.account.presenter;

import java.util.List;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.account.AccountInfoApi;
import io.bhex.sdk.account.bean.SubAccountListResponse;
import io.bhex.sdk.trade.bean.AssetBaseCoinTokens;
import io.bhex.sdk.trade.margin.bean.MarginTokenConfigResponse;

/**
 * Presenter of the transfer screen: the user's accounts and the tokens each can hold, loaded when
 * the screen is ready (and again for a new intent).
 */
public class AssetTransferPresenter extends BasePresenter<AssetTransferPresenter.AssetTransferUI> {

    @Override
    public void onUIReady(BaseCoreActivity activity, AssetTransferUI ui) {
        super.onUIReady(activity, ui);
        // Called after super.onUIReady. The two requests are not chained and may answer in either
        // order.
        getAccountList();
        getBaseCoinTokens();
    }

    public void getAccountList() {
        AccountInfoApi.RequestSubAccountList(new SimpleResponseListener<SubAccountListResponse>() {
            @Override
            public void onSuccess(SubAccountListResponse response) {
                super.onSuccess(response);
                // Before touching the screen, this checks that the UI exists and is still alive. A
                // response that arrives after the screen closed is dropped without effect.
                if (CodeUtils.isSuccess(response, true) && getUI() != null && getUI().isAlive()) {
                    getUI().showAccountList(response);
                }
            }
        });
    }

    /**
     * Public, so the screen can reload the token list by itself, for example for a new intent,
     * without reloading the accounts.
     */
    public void getBaseCoinTokens() {
        AccountInfoApi.RequestBaseCoinTokens(new SimpleResponseListener<AssetBaseCoinTokens>() {
            @Override
            public void onSuccess(AssetBaseCoinTokens response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true) && getUI() != null && getUI().isAlive()) {
                    getUI().showBaseCoinTokens(response);
                }
            }
        });
    }

    public interface AssetTransferUI extends AppUI {
        void showAccountList(SubAccountListResponse subAccountList);

        void showBaseCoinTokens(AssetBaseCoinTokens baseCoinTokens);

        void updateMarginTokens(List<MarginTokenConfigResponse.MarginToken> tokens);
    }
}
