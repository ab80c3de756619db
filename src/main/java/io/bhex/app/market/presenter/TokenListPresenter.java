/*
 * Loads the full token list once the UI is ready, then lets the screen narrow it by a
 * case-insensitive substring of each token's name. getTokens stores the server result in
 * currentTokens and shows it at once. search then does one of two things: for empty text it shows
 * that full list again, and for other text it rebuilds the shared filterList and shows it. Until
 * the request succeeds, currentTokens is null and search shows nothing. getUserInfo separately
 * fetches the user's profile, saves it through UserManager and hands it to the UI.
 */
package io.bhex.app.market.presenter;

import android.text.TextUtils;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.UISafeKeeper;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.LoginApi;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.quote.bean.QuoteTokensBean;
import io.bhex.sdk.trade.AssetApi;

import java.util.ArrayList;
import java.util.List;

public class TokenListPresenter extends BasePresenter<TokenListPresenter.TokenListUI> {
    //过滤后的集合fillterList
    private List<QuoteTokensBean.TokenItem> currentTokens;
    /**
     * Reused across searches: each non-empty query clears and refills it, so the UI receives the
     * same list object every time rather than a new one.
     */
    private List<QuoteTokensBean.TokenItem> filterList = new ArrayList<>();
    public TokenListPresenter() {
    }

    /**
     * Empty or null text restores the unfiltered list; any other text filters it. Before tokens
     * load, empty text shows nothing, and startFilter's null check skips the filtering.
     */
    public void search(String text) {
        if(TextUtils.isEmpty(text)){
            if(currentTokens != null){
                getUI().showTokenList(currentTokens);
            }
        }else {
            filterSearchList(text);
        }
    }

    private void filterSearchList(String searchText) {
        startFilter(currentTokens, searchText);
    }

    /**
     * Does nothing when the list is null or empty, so the UI keeps whatever it last showed.
     * Example: tokens BTC, USDT and BCH with the query "b" give filterList [BTC, BCH].
     */
    private void startFilter(List<QuoteTokensBean.TokenItem> list, String searchText) {
        if (list != null && !list.isEmpty()) {
            filterList.clear();
            for (QuoteTokensBean.TokenItem fromMarketVo : list) {
                if (isMatch(searchText, fromMarketVo)) {
                    filterList.add(fromMarketVo);
                }
            }
            getUI().showTokenList(filterList);
        }
    }

    /**
     * Upper-cases both sides, so "btc" matches "BTC". A token with an empty name never matches.
     */
    private boolean isMatch(String search, QuoteTokensBean.TokenItem fromMarketVo) {
        String symbol = fromMarketVo.getTokenName();
        if (!TextUtils.isEmpty(search)) {
            search = search.toUpperCase();
        }
        if(!TextUtils.isEmpty(symbol)){
            return (symbol.toUpperCase().contains(search));
        }
        return false;
    }

    /**
     * Starting the request here means it only begins once the presenter has a UI to report to.
     */
    @Override
    public void onUIReady(BaseCoreActivity activity, TokenListUI ui) {
        super.onUIReady(activity, ui);
        getTokens();
    }

    public void getTokens() {
        // The listener is passed through UISafeKeeper.guard with the current UI. onSuccess
        // replaces currentTokens, so a later search filters the newest list.
        AssetApi.RequestTokens(UISafeKeeper.guard(getUI(), new SimpleResponseListener<List<QuoteTokensBean.TokenItem>>(){

            @Override
            public void onBefore() {
                super.onBefore();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(List<QuoteTokensBean.TokenItem> tokenItems) {
                super.onSuccess(tokenItems);
                currentTokens = tokenItems;
                getUI().showTokenList(currentTokens);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }));

    }

    /**
     * Checks connectivity first, and when offline shows a toast instead of sending the request.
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
                // Only a response that CodeUtils.isSuccess accepts is saved and shown; the second
                // argument is passed as true.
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
     * Implemented by the view. showTokenList receives either the full list or the filter results.
     * showUserInfo receives a profile that has already been saved to UserManager.
     */
    public interface TokenListUI extends AppUI {

        void showTokenList(List<QuoteTokensBean.TokenItem> coinPairList);
        void showUserInfo(UserInfoBean userInfoBean);
    }

}
