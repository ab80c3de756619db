/*
 * Feeds the token picker. When the UI is ready it requests all tokens. showTokens sorts them by
 * name, collects the hot ones, and builds the grouped list with one header per first letter, plus
 * the letters for the index bar. The search history is read from shared preferences under
 * SEARCH_HISTORY as a JSON SearchTokenBean, and it can be cleared. getUserInfo refreshes and saves
 * the user's info when the device is online.
 */
package io.bhex.app.market.presenter;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.market.bean.MultiItemWrapperBean;
import io.bhex.app.market.bean.SearchTokenBean;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.Utils.Convert;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.UISafeKeeper;
import io.bhex.baselib.utils.SP;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.LoginApi;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.quote.bean.QuoteTokensBean;
import io.bhex.sdk.trade.AssetApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The token picker's lists: the search history (as TokenSearchPresenter keeps it), the hot
 * tokens, and every token in letter groups, each group under a header row of its letter.
 */
public class NewTokenListPresenter extends BasePresenter<NewTokenListPresenter.TokenListUI> {

    /**
     * Preference key of the stored search history; whatever writes the history must use the same
     * key and format.
     */
    private static final String SEARCH_HISTORY = "SEARCH_HISTORY_COINPAIR";

    @Override
    public void onUIReady(BaseCoreActivity activity, TokenListUI ui) {
        super.onUIReady(activity, ui);
        getTokens();
    }

    public void getTokens() {
        AssetApi.RequestTokens(UISafeKeeper.guard(getUI(), new SimpleResponseListener<List<QuoteTokensBean.TokenItem>>() {
            @Override
            public void onSuccess(List<QuoteTokensBean.TokenItem> tokens) {
                super.onSuccess(tokens);
                showTokens(tokens);
            }
        }));
    }

    private void showTokens(List<QuoteTokensBean.TokenItem> tokens) {
        List<QuoteTokensBean.TokenItem> sorted = new ArrayList<>(tokens);
        // Sorting ignores case, so 'btc' comes before 'ETH'; when the letter comes from the name,
        // tokens of one letter sit next to each other.
        Collections.sort(sorted, (a, b) -> a.getTokenName().compareToIgnoreCase(b.getTokenName()));
        List<QuoteTokensBean.TokenItem> hot = new ArrayList<>();
        List<MultiItemEntity> items = new ArrayList<>();
        List<String> letters = new ArrayList<>();
        for (QuoteTokensBean.TokenItem token : sorted) {
            // Hot tokens also stay in the full list, in the sorted order.
            if (token.isHotToken()) {
                hot.add(token);
            }
            String letter = letterOf(token);
            // A header row is added only the first time a letter is met, just before that token,
            // and letters keeps the order of first appearance. For example, tokens ADA, BNB and
            // BTC give the letters A and B and the rows A, ADA, B, BNB, BTC.
            if (!letters.contains(letter)) {
                letters.add(letter);
                items.add(new MultiItemWrapperBean(MultiItemWrapperBean.TYPE_HEADER, letter));
            }
            items.add(new MultiItemWrapperBean(token));
        }
        getUI().showHotTokenList(hot);
        getUI().showTokenList(items);
        getUI().showLatterIndexList(letters);
    }

    /** The token's first letter as the config gives it, else the first of its name. */
    private static String letterOf(QuoteTokensBean.TokenItem token) {
        String letter = token.getFirstLetter();
        if (TextUtils.isEmpty(letter)) {
            letter = token.getTokenName().substring(0, 1);
        }
        // Upper-cased so 'a' and 'A' fall under one header.
        return letter.toUpperCase();
    }

    public void showHistory() {
        List<QuoteTokensBean.TokenItem> history = new ArrayList<>();
        try {
            // A missing or unreadable record, or one with no data, leaves the empty list, so the
            // UI always gets a list.
            SearchTokenBean record = Convert.fromJson(SP.get(SEARCH_HISTORY, ""), SearchTokenBean.class);
            if (record != null && record.getData() != null) {
                history = record.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getUI().showHistory(history);
    }

    public void clearHistory() {
        // The UI gets an empty list directly instead of reading the store again.
        SP.set(SEARCH_HISTORY, "");
        getUI().showHistory(new ArrayList<>());
    }

    public void getUserInfo() {
        // When offline, only a toast is shown and no request is made.
        if (!NetWorkStatus.isConnected(getActivity())) {
            ToastUtils.showShort(getActivity(), getResources().getString(R.string.hint_network_not_connect));
            return;
        }
        LoginApi.GetUserInfo(UISafeKeeper.guard(getUI(), new SimpleResponseListener<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean response) {
                super.onSuccess(response);
                // Stored in UserManager first, then shown; a failed response changes neither.
                if (CodeUtils.isSuccess(response, true)) {
                    UserManager.getInstance().saveUserInfo(response);
                    getUI().showUserInfo(response);
                }
            }
        }));
    }

    public interface TokenListUI extends AppUI {
        void showUserInfo(UserInfoBean userInfo);

        void showHistory(List<QuoteTokensBean.TokenItem> tokens);

        void showTokenList(List<MultiItemEntity> items);

        void showHotTokenList(List<QuoteTokensBean.TokenItem> tokens);

        void showLatterIndexList(List<String> indexList);
    }
}
