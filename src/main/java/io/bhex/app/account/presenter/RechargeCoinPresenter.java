/*
 * Fetches the deposit address of one token on one chain and shows it. A progress dialog is shown
 * while the request runs.
 */
package io.bhex.app.account.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.UISafeKeeper;
import io.bhex.sdk.trade.AssetApi;
import io.bhex.sdk.trade.bean.CoinAddressBean;

/**
 * The user's deposit address of a token on a chain, for the deposit screens.
 */
public class RechargeCoinPresenter extends BasePresenter<RechargeCoinPresenter.RechargeCoinUI> {

    public void getRechargeAddress(String tokenId, String chainType) {
        // Callers pass the chain chosen for the token. The listener is wrapped by
        // UISafeKeeper.guard with the current UI.
        AssetApi.RequestCoinAddress(tokenId, chainType, UISafeKeeper.guard(getUI(), new SimpleResponseListener<CoinAddressBean>() {
            @Override
            public void onBefore() {
                super.onBefore();
                // The dialog is shown with empty title and message and is dismissed in onFinish.
                getUI().showProgressDialog("", "");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

            @Override
            public void onSuccess(CoinAddressBean response) {
                super.onSuccess(response);
                // On a failed code nothing is shown, but the dialog is still dismissed by
                // onFinish.
                if (CodeUtils.isSuccess(response, true)) {
                    getUI().showCoinAddress(response);
                }
            }
        }));
    }

    public interface RechargeCoinUI extends AppUI {
        void showCoinAddress(CoinAddressBean addressBean);
    }
}
