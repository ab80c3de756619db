/*
 * Spot trading-pair picker built on the base dialog. After the view is created it fetches the app
 * config and builds an ordered tab map: a favorites tab first, then each quote token that has
 * symbols. It then creates one CoinTokenFragment per tab, selects the tab holding the current pair
 * and subscribes to ticker pushes. Page changes, search edits and ticker pushes all send the
 * current tab's token id and the trimmed search text to the visible page. Tab index i must match
 * the i-th value of bbTabMap, which holds because both come from one LinkedHashMap walk in
 * insertion order. Dismissal unsubscribes from tickers and then notifies the caller's listener.
 */
package io.bhex.app.market.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.util.Pair;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.ralvevio.tools.ToolUtils;

import io.bhex.app.R;
import io.bhex.app.kchart.callback.SimpleTextWatcher;
import io.bhex.app.market.helper.CoinPairHelper;
import io.bhex.app.market.helper.CoinPairViewModel;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.KeyBoardUtil;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.NewCoinPairListBean;
import io.bhex.sdk.quote.bean.QuoteTokensBean;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.quote.bean.TickerListBean;
import io.bhex.sdk.socket.NetWorkObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * BB交易对选择
 */
public class CoinDialogNewFragment extends BaseDialogNewFragment {

    private DialogInterface.OnDismissListener mOnDismissListener;
    private CoinPairBean mCoinPairBean;
    private CoinPairViewModel mCoinPairViewModel;
    private ChooseQuoteAdapter chooseQuoteAdapter;
    private int currentPage;

    /**
     * Copies the pair, flag and listener into fields. coinPairBean must be non-null because its
     * symbol id is read at once.
     */
    public static CoinDialogNewFragment getInstance(CoinPairBean coinPairBean,
                                                    boolean isExchange,
                                                    DialogInterface.OnDismissListener onDismissListener) {
        CoinDialogNewFragment coinDialogFragment = new CoinDialogNewFragment();
        coinDialogFragment.mCoinPairBean = coinPairBean;
        coinDialogFragment.isExchange = isExchange;
        coinDialogFragment.mSymbolId = coinPairBean.getSymbolId();
        coinDialogFragment.mOnDismissListener = onDismissListener;
        return coinDialogFragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_title.setText(getString(R.string.string_bb));

        inp_search_content.addTextChangedListener(new SearchTextWatcher());
        // The view model is scoped to this fragment and holds bbTabMap along with the
        // ticker-driven pair data.
        mCoinPairViewModel = ViewModelProviders.of(this).get(CoinPairViewModel.class);
        getCoinPairList();
    }

    /**
     * 通过 AppConfig 获取分区交易对
     */
    private void getCoinPairList() {
        SimpleResponseListener<NewCoinPairListBean> simpleResponseListener
                = new SimpleResponseListener<NewCoinPairListBean>() {
            @Override
            public void onSuccess(NewCoinPairListBean newCoinPairListBean) {
                super.onSuccess(newCoinPairListBean);
                if (!CodeUtils.isSuccess(newCoinPairListBean, true)) {
                    return;
                }

                // The order matters: the map must exist before tabs are built from it, and tabs
                // must exist before positioning and updating, which index into tab_fragments.
                if (newCoinPairListBean.customQuoteToken != null) {
                    // createTabMap reads string resources through the activity, so the fragment
                    // must still be attached.
                    if (getActivity() == null) {
                        return;
                    }
                    LinkedHashMap<String, QuoteTokensBean.TokenItem> tabMap = createTabMap(newCoinPairListBean.customQuoteToken);
                    showTabOfQuoteTokens(tabMap);
                    mCoinPairViewModel.handQuoteTokenList(newCoinPairListBean.customQuoteToken);
                    setTabPositiion(tabMap);
                    updateCoinPairFragment();
                    getRealTimeData();
                }
            }
        };
        AppConfigManager.GetInstance().getAppConfig(simpleResponseListener);
    }

    /**
     * 创建选项卡（选项卡对应的窗口内容，这里是指币种列表）
     * @param customQuoteTokens
     * @return
     */
    private LinkedHashMap<String, QuoteTokensBean.TokenItem> createTabMap(List<QuoteTokensBean.TokenItem> customQuoteTokens) {
        try {
            // Cleared first so each config response rebuilds the tabs from scratch. Favorites
            // always sit at index 0 under the key "KEY_FAVORITE". If a later token repeats an id,
            // its value replaces the earlier one while keeping that entry's position.
            mCoinPairViewModel.bbTabMap.clear();
            if (customQuoteTokens != null) {
                // 自选入口
                QuoteTokensBean.TokenItem optionItem = new QuoteTokensBean.TokenItem();
                optionItem.setTokenId("KEY_FAVORITE");
                optionItem.setTabName(getActivity().getResources().getString(R.string.string_favorite));
                optionItem.setTokenName(getActivity().getResources().getString(R.string.string_favorite));
                optionItem.setTokenFullName(getResources().getString(R.string.string_favorite));
                mCoinPairViewModel.bbTabMap.put(optionItem.getTokenId(), optionItem);

                // Example: quote tokens A (3 symbols), B (0 symbols) and C (1 symbol) give the map
                // [KEY_FAVORITE, A, C], which becomes tabs 0 to 2. If an exception occurs, the map
                // keeps whatever was added before it.
                for (QuoteTokensBean.TokenItem quoteToken : customQuoteTokens) {
                    // 过滤掉没有交易对的
                    if (quoteToken.getQuoteTokenSymbols() != null && quoteToken.getQuoteTokenSymbols().size() > 0) {
                        quoteToken.setTabName(quoteToken.getTokenName());
                        mCoinPairViewModel.bbTabMap.put(quoteToken.getTokenId(), quoteToken);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCoinPairViewModel.bbTabMap;
    }

    private void showTabOfQuoteTokens(LinkedHashMap<String, QuoteTokensBean.TokenItem> maps) {
        tab_fragments = new ArrayList<>();
        Iterator iterator = maps.keySet().iterator();
        while (iterator.hasNext()) {
            QuoteTokensBean.TokenItem token = (QuoteTokensBean.TokenItem) maps.get(iterator.next());
            // The favorites title is a placeholder; its text is cleared and replaced by an icon at
            // 512.
            String tabName = token.getTokenId().equals("KEY_FAVORITE")
                    ? "KEY_FAVORITE" : token.getTabName();

            // Every page gets the current symbol, the isExchange flag and the shared callback that
            // closes the dialog after a pick.
            CoinTokenFragment tokenFragment = CoinTokenFragment.getInstance(token.getTokenId(),
                    mCoinPairBean.getSymbolId(), isExchange, this::chooseTokenCallback);

            tab_fragments.add(new Pair<>(tabName, tokenFragment));
        }
        if (ToolUtils.checkListIsEmpty(tab_fragments)) {
            return;
        }
        chooseQuoteAdapter = new ChooseQuoteAdapter(getChildFragmentManager());
        vp_tab.setAdapter(chooseQuoteAdapter);
        // Keeps up to two pages on each side of the visible one alive.
        vp_tab.setOffscreenPageLimit(2);
        tab_quote.setupWithViewPager(vp_tab);
        // 配置自选图标
        if (maps != null && maps.size() > 0) {
            tab_quote.getTabAt(0).setText("");
            tab_quote.getTabAt(0).setIcon(R.mipmap.icon_favorite_checked);
        }
        vp_tab.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Shows the checked favorites icon only while tab 0 is selected; otherwise it
                // shows the theme's unselected icon.
                if (position == 0) {
                    tab_quote.getTabAt(0).setIcon(R.mipmap.icon_favorite_checked);
                } else {
                    tab_quote.getTabAt(0).setIcon(CommonUtil.isBlackMode() ? R.mipmap.icon_favorite_tab_night : R.mipmap.icon_favorite_tab);
                }
                // currentPage is synced to the pager before updating, because
                // updateCoinPairFragment picks the page through currentPage.
                currentPage = vp_tab.getCurrentItem();
                updateCoinPairFragment();
            }
        });
    }

    /**
     * 设置tab定位
     * @param maps
     */
    private void setTabPositiion(LinkedHashMap<String, QuoteTokensBean.TokenItem> maps) {
        // 获取BB交易对所在的tab选项卡位置（maps包含自选和所有BB tab选项卡），越界则定位到第一个tab
        currentPage = CoinPairHelper.getTabByCoinPair(maps, mCoinPairBean);
        // Example: with 3 tabs, a lookup result of -1 or 3 falls back to tab 0.
        if (currentPage < 0 || currentPage >= tab_fragments.size()) {
            currentPage = 0;
        }
        vp_tab.setCurrentItem(currentPage);
    }

    private void chooseTokenCallback(int position) {
        // 对话框显示中则隐藏键盘并关闭对话框
        if (getDialog().isShowing()) {
            KeyBoardUtil.closeKeybord(inp_search_content, getActivity());
            dismiss();
        }
    }

    /**
     * 订阅24hBB交易对socket接口
     */
    public void getRealTimeData() {
        // Subscribes once for the symbols of all tabs in bbTabMap, not just the visible one.
        QuoteApi.SubSlowBrokerTicker(CoinPairHelper.getSymbolsListStr(mCoinPairViewModel.bbTabMap),
                new NetWorkObserver<TickerListBean>() {
                    @Override
                    public void onShowUI(TickerListBean tickerListBean) {
                        if (!isVisible()) {
                            // 此fragment不可见，即退出选择币对Dialog
                            return;
                        }
                        if (tickerListBean != null) {
                            List<TickerBean> tickers = tickerListBean.getData();
                            if (tickers != null) {
                                for (TickerBean ticker : tickers) {
                                    // Ticker中数据处理
                                    mCoinPairViewModel.handleSocketMarketList(ticker);
                                }
                            }
                            // 更新
                            updateCoinPairFragment();
                        }
                    }

                    // Errors are ignored, so the lists keep their last data.
                    @Override
                    public void onError(String s) {
                    }
                });
    }

    /**
     * 更新币对列表
     */
    private void updateCoinPairFragment() {
        if (ToolUtils.checkListIsEmpty(tab_fragments)) {
            return;
        }
        // The token id is taken from the bbTabMap value at the pager's current index, while the
        // target page comes from currentPage. setTabPositiion and onPageSelected keep the two
        // equal.
        String key = new ArrayList<>(mCoinPairViewModel.bbTabMap.values()).get(vp_tab.getCurrentItem()).getTokenId();
        DebugLog.e("updateCoinPairFragment==" + vp_tab.getCurrentItem());
        String inputKey = inp_search_content.getText().toString().trim();

        ((CoinTokenFragment) tab_fragments.get(currentPage).second).
                updateCoinPair(key, inputKey);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismiss path ends the ticker subscription, including closing, mask taps, onStop
        // and a pair pick.
        QuoteApi.UnSubTickers();

        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Each edit re-filters the current page using the same tab-index-to-map-value lookup as
     * updateCoinPairFragment; it does nothing until tabs exist.
     */
    public class SearchTextWatcher extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);
            if (ToolUtils.checkListIsEmpty(tab_fragments)) {
                return;
            }
            String inputKey = inp_search_content.getText().toString().trim();
            String tokenId = new ArrayList<>(mCoinPairViewModel.bbTabMap.values())
                    .get(vp_tab.getCurrentItem())
                    .getTokenId();

            ((CoinTokenFragment) tab_fragments.get(currentPage).second).updateCoinPair(tokenId, inputKey);
        }
    }
}
