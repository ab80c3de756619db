/*
 * Loads the chains a token can be withdrawn on and, as a separate call, the withdraw fee for a
 * list of chains. Each result goes to the chain picker. getChains reports failure for a failed or
 * empty response and for a network error alike, so the screen hears back in both cases.
 */
package io.bhex.app.account.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.UISafeKeeper;
import io.bhex.sdk.quote.bean.ChainType;
import io.bhex.sdk.trade.AssetApi;
import io.bhex.sdk.trade.bean.ChainTypeListResponse;
import io.bhex.sdk.trade.bean.WithdrawFeeResponse;

import java.util.List;

/**
 * The chains of a token, and their withdraw fees, for the chain picker.
 */
public class ChooseChainPresenter extends BasePresenter<ChooseChainPresenter.ChooseChainUI> {

    public void getChains(String tokenId) {
        AssetApi.RequestChainTypes(tokenId, UISafeKeeper.guard(getUI(), new SimpleResponseListener<ChainTypeListResponse>() {
            @Override
            public void onSuccess(ChainTypeListResponse response) {
                super.onSuccess(response);
                // A failed code or a null array counts as failure, the same as the network error
                // handled below.
                if (CodeUtils.isSuccess(response, true) && response.array != null) {
                    getUI().getChainsOk(response.array);
                } else {
                    getUI().getChainsFail();
                }
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                getUI().getChainsFail();
            }
        }));
    }

    /** The withdraw fee of the token on each of the chains (comma-separated). */
    public void requestFee(String tokenId, String chainTypes) {
        AssetApi.RequestWithdrawChainFee(tokenId, chainTypes, UISafeKeeper.guard(getUI(), new SimpleResponseListener<WithdrawFeeResponse>() {
            @Override
            public void onSuccess(WithdrawFeeResponse response) {
                super.onSuccess(response);
                // The fee response is passed on with no success or null check. Any such test is
                // left to requestFeeOk.
                getUI().requestFeeOk(response);
            }
        }));
    }

    public interface ChooseChainUI extends AppUI {
        void getChainsOk(List<ChainType> data);

        void requestFeeOk(WithdrawFeeResponse withdrawFeeResponse);

        void getChainsFail();
    }
}
