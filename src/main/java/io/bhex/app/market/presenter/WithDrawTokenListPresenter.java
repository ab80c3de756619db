/*
 * Backs a token picker for withdrawals. Once the UI is ready, it first shows the search history
 * stored locally, then requests the account's asset balances and passes the raw response to the
 * view. The history is read from the same SP key "SEARCH_HISTORY_COINPAIR", as JSON of a
 * SearchTokenBean. clearHistory empties that key and shows an empty history. getUserInfo fetches
 * the profile, saves it through UserManager and shows it; when offline it shows a toast instead.
 */
package io.bhex.app.market.presenter;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.market.bean.SearchTokenBean;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.Utils.Convert;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.SP;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.LoginApi;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.quote.bean.QuoteTokensBean;
import io.bhex.sdk.trade.TradeApi;
import io.bhex.sdk.trade.bean.AssetListResponse;

import java.util.ArrayList;
import java.util.List;

public class WithDrawTokenListPresenter extends BasePresenter<WithDrawTokenListPresenter.TokenListUI> {
    private List<QuoteTokensBean.TokenItem> currentTokens;

    public WithDrawTokenListPresenter() {
    }

    @Override
    public void onUIReady(BaseCoreActivity activity, TokenListUI ui) {
        super.onUIReady(activity, ui);
        // The history comes from local storage and is shown before the balance request starts, so
        // it appears without waiting for the network.
        showHistory();
        getTokens();
    }

    /**
     * If parsing returns null, the UI gets no history call at all. If reading or parsing throws,
     * the UI is given null. Otherwise it gets the stored list, which may itself be null.
     */
    public void showHistory() {
        try {
            String searchStr = SP.get("SEARCH_HISTORY_COINPAIR", "");
            SearchTokenBean light = Convert.fromJson(searchStr, SearchTokenBean.class);
            if (light != null) {
                List<QuoteTokensBean.TokenItem> currentHistory = light.getData();
                getUI().showHistory(currentHistory);
            }
        } catch (Exception e) {
            e.printStackTrace();
            getUI().showHistory(null);
        }
    }

    public void getTokens(){

        // The balance response is forwarded whole, and only when CodeUtils.isSuccess accepts it.
        // Errors and rejected responses produce no UI call here.
        TradeApi.RequestBalanceData(new SimpleResponseListener<AssetListResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(AssetListResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response)) {
                    getUI().showAsset(response);

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

    }

    /**
     * Offline, shows a toast and returns without sending the request.
     */
    public void getUserInfo(){
        if (!NetWorkStatus.isConnected(getActivity())) {
            ToastUtils.showShort(getActivity(), getResources().getString(R.string.hint_network_not_connect));
            return;
        }
        LoginApi.GetUserInfo(new SimpleResponseListener<UserInfoBean>(){
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(UserInfoBean response) {
                super.onSuccess(response);
                // Only an accepted response is saved to UserManager and then passed to the view.
                if (CodeUtils.isSuccess(response, true)) {
                    //刷新信息
                    UserManager.getInstance().saveUserInfo(response);
                    getUI().showUserInfo(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Stores an empty string under the history key, then gives the UI a new empty list rather than
     * null so the view can draw an empty history.
     */
    public void clearHistory() {
        try {
            SP.set("SEARCH_HISTORY_COINPAIR", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        getUI().showHistory(new ArrayList<>());
    }

    /**
     * showAsset receives the full balance response, and showHistory may receive null on a read
     * failure.
     */
    public interface TokenListUI extends AppUI {

        void showAsset(AssetListResponse dataList);
        void showHistory(List<QuoteTokensBean.TokenItem> datalist);
        void showUserInfo(UserInfoBean userInfoBean);
    }

}
