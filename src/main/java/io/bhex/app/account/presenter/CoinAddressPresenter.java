/*
 * Once the screen is ready, loads the tokens for which the user keeps withdraw addresses and shows
 * them in the screen's list.
 */
package io.bhex.app.account.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.UISafeKeeper;
import io.bhex.sdk.quote.bean.QuoteTokensBean;
import io.bhex.sdk.trade.AssetApi;

import java.util.List;

/**
 * The tokens with the count of the user's withdraw addresses of each.
 */
public class CoinAddressPresenter extends BasePresenter<CoinAddressPresenter.CoinAddressUI> {

    @Override
    public void onUIReady(BaseCoreActivity activity, CoinAddressUI ui) {
        super.onUIReady(activity, ui);
        // Starts after super.onUIReady. getUI() is passed to UISafeKeeper.guard together with the
        // listener.
        AssetApi.RequestAddressTokens(UISafeKeeper.guard(getUI(), new SimpleResponseListener<QuoteTokensBean>() {
            @Override
            public void onSuccess(QuoteTokensBean response) {
                super.onSuccess(response);
                // A failed code or a missing array leaves the list untouched.
                if (CodeUtils.isSuccess(response, true) && response.getArray() != null) {
                    getUI().showQuotaTokens(response.getArray());
                }
            }
        }));
    }

    public interface CoinAddressUI extends AppUI {
        void showQuotaTokens(List<QuoteTokensBean.TokenItem> tokens);
    }
}
