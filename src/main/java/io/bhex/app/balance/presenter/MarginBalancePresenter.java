/*
 * Drives the margin tab through separate requests, each of whose replies updates one part of the
 * view: account safety, the first risk config and the token list. Tokens are cached whole in
 * marginTokens, and the last search key and hide-small flag are remembered, so a fresh load is
 * shown through the filter the user set. getUserInfo saves the refreshed user first, then reloads
 * tokens and safety.
 */
package io.bhex.app.balance.presenter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import io.bhex.app.utils.NumberUtils;
import io.bhex.baselib.constant.AppData;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.account.LoginApi;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.data_manager.MarginDataManager;
import io.bhex.sdk.trade.margin.MarginApi;
import io.bhex.sdk.trade.margin.bean.MarginAccountAssetResponse;
import io.bhex.sdk.trade.margin.bean.MarginRiskConfigRespone;
import io.bhex.sdk.trade.margin.bean.MarginSafetyResponse;

/**
 * Presenter of the assets page's margin tab: the margin account's tokens, its safety and risk
 * lines, and the user info that tells whether the account is open.
 */
public class MarginBalancePresenter extends BaseBalancePresenter<MarginBalancePresenter.MarginBalanceUI> {
    /**
     * The unfiltered tokens of the last successful load; filterMarginTokens always works from this
     * list, never from what is on screen.
     */
    private List<MarginAccountAssetResponse.DataBean> marginTokens = new ArrayList<>();
    /**
     * The last filter used, reapplied after each load. It starts as no key with hide-small off, so
     * the first load shows every token.
     */
    private String filterKey = "";
    private boolean hideSmall;

    /**
     * Shows the account safety only when the reply succeeds and the view is alive; otherwise the
     * reply is dropped.
     */
    public void getSafety() {
        MarginApi.RequestAccountSafety(new SimpleResponseListener<MarginSafetyResponse>() {
            @Override
            public void onSuccess(MarginSafetyResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response) && getUI() != null && getUI().isAlive()) {
                    getUI().updateMarginSafety(response);
                }
            }
        });
    }

    public void getMarginRiskConfig() {
        MarginDataManager.GetInstance().getRiskConfig(new SimpleResponseListener<MarginRiskConfigRespone>() {
            @Override
            public void onSuccess(MarginRiskConfigRespone response) {
                // Only the first entry of the risk-config array is shown; a null or empty array
                // leaves the view unchanged.
                if (response.getArray() != null && !response.getArray().isEmpty() && getUI() != null && getUI().isAlive()) {
                    getUI().updateRiskConfig(response.getArray().get(0));
                }
            }
        });
    }

    /** Loads every token of the margin account, then shows them through the current filter. */
    public void getMarginTokens() {
        if (!UserInfo.isLogin()) {
            return;
        }
        MarginApi.RequestTokenIdAsset("", new SimpleResponseListener<MarginAccountAssetResponse>() {
            @Override
            public void onSuccess(MarginAccountAssetResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response) && getUI() != null && getUI().isAlive()) {
                    // A null array is kept as an empty list. The remembered key and flag are then
                    // reapplied, so the screen keeps the user's filter.
                    marginTokens = response.getArray() == null ? new ArrayList<>() : response.getArray();
                    filterMarginTokens(filterKey, hideSmall);
                }
            }
        });
    }

    /**
     * Shows the tokens whose id or name holds the key (any case), leaving out, when hideSmall, those
     * whose total is at most AppData.HIDE_MIN_VALUE.
     */
    public void filterMarginTokens(String key, boolean hideSmall) {
        // A null key counts as no key. Both values are stored so the next load reuses them.
        this.filterKey = key == null ? "" : key;
        this.hideSmall = hideSmall;
        List<MarginAccountAssetResponse.DataBean> shown = new ArrayList<>();
        // Upper-casing both sides makes the match case-blind: key "eth" matches token id "ETH".
        String upper = filterKey.toUpperCase();
        for (MarginAccountAssetResponse.DataBean token : marginTokens) {
            // With hideSmall on, a token with no total is skipped, and so is one whose total is at
            // or below the threshold. A total exactly equal to HIDE_MIN_VALUE gives a difference
            // of 0 and is hidden; only a strictly larger total is kept.
            if (hideSmall && (TextUtils.isEmpty(token.getTotal()) || NumberUtils.sub(token.getTotal(), String.valueOf(AppData.HIDE_MIN_VALUE)) <= 0)) {
                continue;
            }
            // String.valueOf turns a null id or name into text instead of throwing. An empty key
            // keeps every token that passed the size check.
            if (upper.isEmpty() || String.valueOf(token.getTokenId()).toUpperCase().contains(upper)
                    || String.valueOf(token.getTokenName()).toUpperCase().contains(upper)) {
                shown.add(token);
            }
        }
        // The list is built even when the view is gone, so the stored key and flag still update.
        if (getUI() != null && getUI().isAlive()) {
            getUI().showMarginLists(shown);
        }
    }

    /** Fetches the user info again (it tells whether margin is open), then the margin account. */
    public void getUserInfo() {
        LoginApi.GetUserInfo(new SimpleResponseListener<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean response) {
                super.onSuccess(response);
                // Tokens and safety are requested only after the new user info is saved; a failed
                // reply triggers neither.
                if (CodeUtils.isSuccess(response)) {
                    UserManager.getInstance().saveUserInfo(response);
                    getMarginTokens();
                    getSafety();
                }
            }
        });
    }

    public interface MarginBalanceUI extends BaseBalancePresenter.BaseBalanceUI {
        void showMarginLists(List<MarginAccountAssetResponse.DataBean> list);

        void updateMarginSafety(MarginSafetyResponse response);

        void updateRiskConfig(MarginRiskConfigRespone.DataBean riskConfigData);
    }
}
