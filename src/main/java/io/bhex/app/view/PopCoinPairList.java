/*
 * Shows a drop-down popup that lists trading pairs in tabs, one tab per quote token, with a
 * favorites tab first. showPopList opens the window and calls getCoinPairList, which loads the app
 * config. From that config, createTabMap fills tabMap, initFragmentTab builds tabs in the same key
 * order, handCoinPairListData puts pairs into each tab's map, and getRealTimeData subscribes to
 * tickers. Every refresh reads the current pager index as a position in tabMap's keys and shows
 * that tab's pairs in the one RecyclerView; the pager's fragments are created empty. closePop
 * dismisses the window and cancels the ticker subscription.
 */
package io.bhex.app.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvevio.tools.PixelUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;

import io.bhex.app.R;
import io.bhex.app.market.ui.MarketListFragment;
import io.bhex.app.skin.view.SkinTabLayout;
import io.bhex.app.utils.AnimalUtils;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.KeyBoardUtil;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.SkinColorUtil;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PopCoinPairList implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private final ViewPager viewPager;
    private final SkinTabLayout tab;
    private final TopBar topBar;
    private MarketAdapter marketAdapter;
    private RelativeLayout searchRela;
    private EditText editSearch;
    private ImageView closeSearch;
    private PopWindow popWindow;
    private final View popView;
    private RecyclerView recyclerView;
    private Context mContext;
    private String currentSelectedContent = "";
    private Handler mHandler = new Handler();
    private MarketListAdapter adapter;
    LinkedHashMap<String, QuoteTokensBean.TokenItem> tabMap = new LinkedHashMap<>();
    private final String mSymbolId;
    private String currentExchangeId;
    private final int mViewHeight;
    private final FragmentManager mFragmentManager;
    private ListOnItemClick mListClick;

    private List<Pair<String, MarketListFragment>> items;

    /**
     * The context is passed to the four-argument PopWindow constructor, which casts it to
     * Activity, so it must be an Activity. mViewHeight becomes the popup's fixed height, and
     * mSymbolId marks which row is highlighted.
     */
    public PopCoinPairList(Context context, FragmentManager mFragmentManager, String symbolId, int mViewHeight, ListOnItemClick mListClick) {
        this.mContext = context;
        this.mListClick = mListClick;
        this.mViewHeight = mViewHeight;
        this.mFragmentManager = mFragmentManager;
        this.mSymbolId = symbolId;
        popView = LayoutInflater.from(context).inflate(R.layout.pop_coinpair_layout, null);
        viewPager = popView.findViewById(R.id.clViewPager);
        recyclerView = popView.findViewById(R.id.clRecyclerView);
        tab = popView.findViewById(R.id.tabCoin);
        topBar = popView.findViewById(R.id.topBar);
        topBar.setTitleRightDrawable(R.mipmap.icon_drawer);
        topBar.setTitle("");

        editSearch = popView.findViewById(R.id.edit_search);
        closeSearch = popView.findViewById(R.id.close_search);

        searchRela = popView.findViewById(R.id.rela_search);

        editSearch.requestFocus();

        // Tapping the title closes the keyboard before the popup is dismissed, so the keyboard
        // does not stay up over the screen underneath.
        topBar.setTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.closeKeybord(editSearch, context);
                closePop();
            }
        });
        // Closing the search bar swaps it back for the title bar, the reverse of the right-icon
        // handler below.
        closeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topBar.setVisibility(View.VISIBLE);
                searchRela.setVisibility(View.GONE);
                AnimalUtils.alphaAnimRun(topBar, 1.0f, 0.0f);
                AnimalUtils.scaleAnimRun(searchRela, 1.0f, 0.0f);
            }
        });
        topBar.setRightImg(R.mipmap.icon_search);
        topBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topBar.setVisibility(View.GONE);
                searchRela.setVisibility(View.VISIBLE);
                AnimalUtils.alphaAnimRun(topBar, 0.0f, 1.0f);
                AnimalUtils.scaleAnimRun(searchRela, 0.0f, 1.0f);
            }
        });
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The popup wraps popView, so every view lookup and listener above must be in place before
        // the window exists.
        initPopwindow(popView);
    }

    /**
     * Adds 10dp top and 5dp bottom padding when isTop is true and the reverse otherwise, then
     * applies the given background resource.
     */
    public void setBackgroudRes(int res, boolean isTop) {
        if (null != popView) {
            if (isTop) {
                popView.setPadding(0, PixelUtils.dp2px(mContext, 10), 0, PixelUtils.dp2px(mContext, 5));
            } else {
                popView.setPadding(0, PixelUtils.dp2px(mContext, 5), 0, PixelUtils.dp2px(mContext, 10));
            }
            popView.setBackgroundResource(res);
        }
    }

    public int getHeight() {
        if (popView != null) {
            // With UNSPECIFIED specs on both axes, the view measures at its natural size, so the
            // returned height ignores any parent limits.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            popView.measure(w, h);
            return popView.getMeasuredHeight();
        }
        return 0;
    }

    private void initPopwindow(View view) {
        // The window is created only once. The constructor calls this with full width and the
        // height passed in as mViewHeight.
        if (popWindow == null) {
            popWindow = new PopWindow(mContext, view, ViewGroup.LayoutParams.MATCH_PARENT, mViewHeight);
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        if (null != popWindow) {
            popWindow.setOnDismissListener(dismissListener);
        }
    }

    @Override
    public void onClick(View v) {
        closePop();
    }

    /**
     * The ticker unsubscribe runs even when the window is already hidden, so calling this twice is
     * harmless for the window itself.
     */
    public void closePop() {
        if (popWindow.isShow()) {
            popWindow.dismiss();
        }
        QuoteApi.UnSubTickers();
    }

    /**
     * Works as a toggle: if the popup is already showing, it closes instead. Otherwise it opens at
     * the given offset from anchor, sets the title to something like "BTC/USDT" from the pair's
     * token names, and reloads tabs and tickers.
     */
    public void showPopList(View anchor, int x, int y, CoinPairBean coinPairBean) {
        if (!popWindow.isShow()) {
            popWindow.showAsDropDown(anchor, x, y);
            if (coinPairBean != null) {
                topBar.setTitle(coinPairBean.getBaseTokenName() + "/" + coinPairBean.getQuoteTokenName());
            }
            getCoinPairList();
        } else {
            closePop();
        }
    }

    /**
     * Builds one page per map entry, in the map's iteration order. With tabMap as the argument,
     * page i matches key i, which is what getCurrentTab relies on.
     */
    private void initFragmentTab(LinkedHashMap<String, QuoteTokensBean.TokenItem> quoteTokens) {
        items = new ArrayList<>();

        Iterator it = quoteTokens.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            QuoteTokensBean.TokenItem item = quoteTokens.get(key);
            items.add(new Pair(item.getTokenName(), new MarketListFragment()));
        }

        marketAdapter = new MarketAdapter(mFragmentManager);
        viewPager.setAdapter(marketAdapter);
        tab.setupWithViewPager(viewPager);

        // The first tab is the favorites entry that createTabMap puts at index 0, so it shows the
        // favorite icon instead of text.
        if (quoteTokens!= null && quoteTokens.size() > 0){
            tab.getTabAt(0).setText("");
            tab.getTabAt(0).setIcon(R.mipmap.icon_favorite_checked);
        }
        tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        tab.setTabGravity(TabLayout.GRAVITY_CENTER);
        CommonUtil.setUpIndicatorWidthByReflex2(tab, 15, 15);
        // The listener is added on each call, and each call replaces the adapter and the tab list.
        viewPager.addOnPageChangeListener(this);
    }

    public void closeSearch() {
    }

    public void showTabOfQuoteTokens(LinkedHashMap<String, QuoteTokensBean.TokenItem> quoteTokens) {
        initFragmentTab(quoteTokens);
    }

    /**
     * The tabMap key (token id) of the current page, whose pages follow the map's order; the
     * favorites key, its label, before tabs exist.
     */
    public String getCurrentTab() {
        if (marketAdapter != null) {
            return new ArrayList<>(tabMap.keySet()).get(viewPager.getCurrentItem());
        } else {
            return mContext.getString(R.string.string_favorite);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        String currentTitle;
        // The title computed here is passed to changePage, but that method refreshes from the
        // pager index, not from the title.
        if (marketAdapter != null) {
            currentTitle = marketAdapter.getPageTitle(viewPager.getCurrentItem()).toString();
        } else {
            currentTitle = mContext.getString(R.string.string_favorite);
        }

        // The favorites tab shows its checked icon only while selected; otherwise it shows the
        // unselected icon for the current night or day theme.
        if (i == 0) {
            tab.getTabAt(0).setIcon(R.mipmap.icon_favorite_checked);
        } else {
            tab.getTabAt(0).setIcon(CommonUtil.isBlackMode() ? R.mipmap.icon_favorite_tab_night : R.mipmap.icon_favorite_tab);
        }

        changePage(currentTitle);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Each page comes from items, so items must be filled before this adapter is set on the pager.
     */
    private class MarketAdapter extends FragmentPagerAdapter {

        public MarketAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public MarketListFragment getItem(int i) {
            return items.get(i).second;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).first;
        }
    }

    /**
     * Clears tabMap, inserts a favorites item at index 0 of the given list itself, then adds every
     * token keyed by token id. The favorites item's id is its localized label, so that label is
     * its key, and later puts with an equal id replace the earlier entry.
     */
    private LinkedHashMap<String, QuoteTokensBean.TokenItem> createTabMap(List<QuoteTokensBean.TokenItem> originTabList) {
        tabMap.clear();
        if (originTabList != null) {
            QuoteTokensBean.TokenItem item = new QuoteTokensBean.TokenItem();
            item.setTokenId(mContext.getResources().getString(R.string.string_favorite));
            item.setTabName(mContext.getResources().getString(R.string.string_favorite));
            item.setTokenName(mContext.getResources().getString(R.string.string_favorite));
            item.setTokenFullName(mContext.getResources().getString(R.string.string_favorite));
            originTabList.add(0, item);
            for (QuoteTokensBean.TokenItem token : originTabList) {
                DebugLog.e("MAP", token.getTokenId() + "" + token.getTokenFullName());
                tabMap.put(token.getTokenId(), token);
            }
        }
        return tabMap;
    }

    public void getCoinPairList() {

        // The tabs, the pair lists and the ticker subscription are rebuilt in that order only on a
        // successful response that has a quote token list; failures leave the popup as it was.
        AppConfigManager.GetInstance().getAppConfig(new SimpleResponseListener<NewCoinPairListBean>() {
            @Override
            public void onSuccess(NewCoinPairListBean newCoinPairListBean) {
                super.onSuccess(newCoinPairListBean);
                if (CodeUtils.isSuccess(newCoinPairListBean, true) && newCoinPairListBean.customQuoteToken != null) {
                    LinkedHashMap<String, QuoteTokensBean.TokenItem> tradeTabMap = createTabMap(newCoinPairListBean.customQuoteToken);
                    showTabOfQuoteTokens(tradeTabMap);
                    handCoinPairListData(newCoinPairListBean.symbol);
                    getRealTimeData();
                }
            }
        });
    }

    /**
     * get the symbols list string for tabList
     *
     * @return symbols list string
     */
    private String getSymbolsListStr() {
        // Joins "exchangeId.symbolId" for every pair in every non-favorites tab, separated by
        // commas. For example, pairs S1 and S2 on exchange e1 give "e1.S1,e1.S2". It returns an
        // empty string when no tab has pairs.
        StringBuffer sbf = new StringBuffer();
        for (String key : tabMap.keySet()) {
            // The favorites entry (keyed by its label) is skipped.
            if (!key.equals(mContext.getResources().getString(R.string.string_favorite))) {
                QuoteTokensBean.TokenItem tokenItem = tabMap.get(key);
                if (tokenItem != null) {
                    HashMap<String, CoinPairBean> coinPairMap = tokenItem.getCoinPairMap();
                    if (coinPairMap != null && !coinPairMap.isEmpty()) {
                        for (String k : coinPairMap.keySet()) {
                            CoinPairBean pair = coinPairMap.get(k);
                            if (pair != null) {
                                String s = pair.getExchangeId() + "." + pair.getSymbolId();
                                String curStr = sbf.toString();
                                // A comma goes in front of each entry except the first, so the
                                // string has no leading or trailing separator.
                                if (curStr.length() > 0) {
                                    sbf.append("," + s);
                                } else {
                                    sbf.append(s);
                                }
                            }
                        }
                    }
                }
            }
        }
        return sbf.toString();
    }

    public void getRealTimeData() {
        // Subscribes to the symbols known at this moment, so getCoinPairList must fill the pair
        // maps first. Errors are ignored.
        QuoteApi.SubSlowBrokerTicker(getSymbolsListStr(), new NetWorkObserver<TickerListBean>() {
            @Override
            public void onShowUI(TickerListBean result) {
                // Updates that arrive while the popup is hidden are dropped, since nothing visible
                // needs refreshing.
                if (popWindow.isShow() && result != null) {
                    List<TickerBean> tickerBeans = result.getData();
                    if (tickerBeans != null) {
                        for (TickerBean tickerBean : tickerBeans) {
                            handleSocketMarketList(tickerBean);
                        }
                    }
                }
            }

            @Override
            public void onError(String e) {

            }
        });
    }

    /**
     * refresh the list with the data from websocket
     */
    private void handleSocketMarketList(TickerBean tickerBean) {
        String currentTab = getCurrentTab();

        // The current tab is looked up once, before the loop, and is compared by reference to each
        // tab's item further down.
        QuoteTokensBean.TokenItem currentTokenItem = tabMap.get(currentTab);
        for (String key : tabMap.keySet()) {
            QuoteTokensBean.TokenItem tokenItem = tabMap.get(key);
            if (tokenItem != null) {
                HashMap<String, CoinPairBean> coinPairMap = tokenItem.getCoinPairMap();
                if (coinPairMap != null) {
                    for (String kk : coinPairMap.keySet()) {
                        CoinPairBean pair = coinPairMap.get(kk);
                        // Every pair in any tab whose symbol id matches the ticker's symbol gets
                        // that ticker. The list is refreshed only when a match lies in the tab on
                        // screen.
                        if (pair.getSymbolId().equals(tickerBean.getS())) {
                            pair.setTicker(tickerBean);
                            if (currentTokenItem == tokenItem) {
                                notifyCoinPairListDataChange(tabMap);
                            }
                        }
                    }
                }
            }
        }
    }

    private void handCoinPairListData(List<CoinPairBean> coinPairBeanList) {
        if (coinPairBeanList == null || coinPairBeanList.isEmpty()) {
            return;
        }
        // Each quote token's tab lists the shown pairs of that quote token.
        for (CoinPairBean pair : coinPairBeanList) {
            // Pairs whose quote token has no tab, and pairs not marked shown, are skipped.
            QuoteTokensBean.TokenItem quoteToken = tabMap.get(pair.getQuoteTokenId());
            if (quoteToken != null && pair.isShowStatus()) {
                quoteToken.getCoinPairMap().put(pair.getSymbolId(), pair);
            }
        }

        // The favorites map is cleared together with the favorite record in KlineUtils, then
        // refilled from the favorites stored in AppConfigManager.
        QuoteTokensBean.TokenItem favorite = tabMap.get(mContext.getResources().getString(R.string.string_favorite));
        if (favorite != null) {
            LinkedHashMap<String, CoinPairBean> favoriteS = favorite.getCoinPairMap();
            if (favoriteS != null) {
                favoriteS.clear();
                KlineUtils.clearFavoriteRecord();
            }
            List<CoinPairBean> favoriteSymbols = AppConfigManager.GetInstance().getFavoriteSymbols();
            if (favoriteSymbols != null) {
                for (CoinPairBean item : favoriteSymbols) {
                    // Keyed by symbol id, so two favorite pairs sharing a base token both stay.
                    favoriteS.put(item.getSymbolId(), item);
                }
            }
        }
        // One refresh at the end shows the current tab once all maps are filled.
        notifyCoinPairListDataChange(tabMap);
    }

    /**
     * refresh the coinpair list
     *
     * @param tabMap tab and coinpairs list
     */
    private void notifyCoinPairListDataChange(HashMap<String, QuoteTokensBean.TokenItem> tabMap) {
        // Copies the current tab's pairs into a new list, in the order the map returns them, and
        // shows that list. Nothing changes if the current key has no entry.
        QuoteTokensBean.TokenItem currentTokenItem = tabMap.get(getCurrentTab());
        List<CoinPairBean> coinPairBeanList = null;
        if (currentTokenItem != null) {
            HashMap<String, CoinPairBean> coinPairBeanHashMap = currentTokenItem.getCoinPairMap();
            coinPairBeanList = new ArrayList<>();
            for (String sym : coinPairBeanHashMap.keySet()) {
                coinPairBeanList.add(coinPairBeanHashMap.get(sym));
            }
            showMarket(coinPairBeanList);
        }
    }

    private void showMarket(List<CoinPairBean> infoBeans) {
        // The first call creates the adapter, the layout manager and the empty view; later calls
        // only swap the data.
        if (adapter != null) {
            adapter.setNewData(infoBeans);
        } else {
            View empty = LayoutInflater.from(mContext).inflate(R.layout.empty_layout, (ViewGroup) popView, false);
            // Tapping the empty-state text or image goes to onClick, which closes the popup.
            empty.findViewById(R.id.empty_txt).setOnClickListener(this);
            empty.findViewById(R.id.empty_img).setOnClickListener(this);
            adapter = new MarketListAdapter(infoBeans);
            adapter.isFirstOnly(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            adapter.setEmptyView(empty);
        }
    }

    /**
     * The title is not used: the list is rebuilt from the tab at the pager's current index.
     */
    public void changePage(String fragmentTitle) {
        notifyCoinPairListDataChange(tabMap);
    }

    public void search(String contentStr) {
    }

    private class MarketListAdapter extends BaseQuickAdapter<CoinPairBean, BaseViewHolder> {

        MarketListAdapter(List<CoinPairBean> infoBeans) {
            super(R.layout.item_market_list_select_layout, infoBeans);
        }

        @Override
        protected void convert(BaseViewHolder helper, CoinPairBean itemModel) {
            TickerBean tickerBean = itemModel.getTicker();

            String coinName = itemModel.getQuoteTokenId();
            String market = itemModel.getSymbolName();
            // Pairs without baseTokenOption are labelled "Base / Quote" from their token names,
            // not by symbol name.
            if (itemModel.baseTokenOption == null) {
                market = itemModel.getBaseTokenName() + " / " + itemModel.getQuoteTokenName();
            }

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(market);
            ForegroundColorSpan foregroundColorSpan =
                new ForegroundColorSpan(mContext.getResources().getColor(R.color.font_color2));
            // Greys the quote part from the "/" on; a label without "/" stays as it is.
            if (market.contains("/")) {
                spannableStringBuilder.setSpan(foregroundColorSpan, market.indexOf("/"), market.length(),
                                               Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            int pricePrecision = NumberUtils.calNumerCount(mContext, itemModel.getBasePrecision());
            // The digit count used to format the last price comes from the pair's minimum price
            // precision.
            int amountPrecision = NumberUtils.calNumerCount(mContext, itemModel.getMinPricePrecision());

            //设置选中
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the pair for buy mode and a trade-tab switch, then posts it as a
                    // sticky EventBus event, so a subscriber registered later still receives it.
                    // The popup then closes.
                    itemModel.setBuyMode(true);
                    itemModel.setNeedSwitchTradeTab(true);
                    EventBus.getDefault().postSticky(itemModel);
                    closePop();
                }
            });

            helper.setText(R.id.item_coinpair, spannableStringBuilder);

            if (tickerBean != null) {
                helper.setText(R.id.item_price1, NumberUtils.roundFormatDown(tickerBean.getC(), amountPrecision));
                helper.setText(R.id.item_range_ratio, KlineUtils.calRiseFallRatio(tickerBean.getM()));
                boolean isBlack = CommonUtil.isBlackMode();
                // The pair given to the constructor gets the divider color as its background, and
                // other rows get the normal background, in night or day shades.
                if (mSymbolId.equals(itemModel.getSymbolId())) {
                    helper.getConvertView().setBackgroundColor(isBlack ? mContext.getResources().getColor(R.color.divider_line_color_night) : mContext.getResources().getColor(
                        R.color.divider_line_color));
                } else {
                    helper.getConvertView().setBackgroundColor(
                        isBlack ? mContext.getResources().getColor(R.color.color_bg_2_night) : mContext.getResources().getColor(R.color.color_bg_2));
                }
                // The color follows the sign of the move from open to close. A zero move is shown
                // green, the same as a rise.
                float ratio = KlineUtils.calRiseFallAmountFloat(tickerBean.getC(), tickerBean.getO());
                if (ratio > 0) {
                    helper.setTextColor(R.id.item_range_ratio, SkinColorUtil.getGreen(mContext));
                } else if (ratio < 0) {
                    helper.setTextColor(R.id.item_range_ratio, SkinColorUtil.getRed(mContext));
                } else {
                    helper.setTextColor(R.id.item_range_ratio, SkinColorUtil.getGreen(mContext));
                }
            } else {
                // With no ticker yet, price and ratio show the placeholder string in the secondary
                // font color.
                helper.setText(R.id.item_price1, mContext.getString(R.string.string_placeholder));
                helper.setText(R.id.item_range_ratio, mContext.getString(R.string.string_placeholder));
                boolean isBlack = CommonUtil.isBlackMode();
                if (mSymbolId.equals(itemModel.getSymbolId())) {
                    helper.getConvertView().setBackgroundColor(isBlack ? mContext.getResources().getColor(R.color.divider_line_color_night) : mContext.getResources().getColor(
                        R.color.divider_line_color));
                } else {
                    helper.getConvertView().setBackgroundColor(
                        isBlack ? mContext.getResources().getColor(R.color.color_bg_2_night) : mContext.getResources().getColor(R.color.color_bg_2));
                }
                helper.setTextColor(R.id.item_range_ratio, mContext.getResources().getColor(R.color.font_color2));
            }
        }
    }

    public interface ListOnItemClick {
        void onItemClick(String symbolId, int position);
    }

}
