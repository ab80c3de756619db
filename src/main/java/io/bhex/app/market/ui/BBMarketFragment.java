/*
 * Spot-market tab screen: a concrete BaseMarketFragment that builds one MarketListFragment page
 * per quote token and reports page switches to its presenter. The presenter delivers tokens
 * through showTabOfQuoteTokens, which calls initFragmentTab to create the pages and wire the
 * adapter, tab strip and page listener. onPageSelected then sends the selected tab's title to the
 * presenter and records the position. Most lifecycle overrides only call the superclass.
 */
package io.bhex.app.market.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;

import io.bhex.app.market.presenter.BBMarketFragmentPresenter;
import io.bhex.sdk.quote.bean.QuoteTokensBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class BBMarketFragment extends BaseMarketFragment<BBMarketFragmentPresenter,
        BBMarketFragmentPresenter.BBMarketFragmentUI>
        implements BBMarketFragmentPresenter.BBMarketFragmentUI {

    private static final String TAG = "BBMarketFragment";

    @Override
    protected BBMarketFragmentPresenter createPresenter() {
        return new BBMarketFragmentPresenter();
    }

    /**
     * The fragment itself implements the UI interface, so the presenter calls back into it
     * directly.
     */
    @Override
    protected BBMarketFragmentPresenter.BBMarketFragmentUI getUI() {
        return this;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    public BBMarketFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void addEvent() {
        super.addEvent();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        Log.d("BaseFragment==:","=BBMarketFragment=onVisibleChanged=="+isVisible);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Builds tabs only once. If items already holds entries, later token maps are ignored and the
     * first call fixes the tab set. Each tokensMap entry becomes one page, in the map's insertion
     * order. Its arguments carry tradeType 0 and the token item, and the token name becomes the
     * tab title.
     */
    @Override
    protected void initFragmentTab(LinkedHashMap<String, QuoteTokensBean.TokenItem> tokensMap) {

        if (items == null || items.size() < 1) {
            items = new ArrayList<>();
            for (String key : tokensMap.keySet()) {
                // The token item is put into the page arguments and also used as the tab's data,
                // so its tab name is set before it is stored.
                QuoteTokensBean.TokenItem item = tokensMap.get(key);
                item.setTabName(item.getTokenName());

                MarketListFragment fragment = new MarketListFragment();
                Bundle bundle = new Bundle();


                bundle.putSerializable("tradeType", 0);
                bundle.putSerializable("tabToken", item);
                fragment.setArguments(bundle);
                item.setTabName(item.getTokenName());
                items.add(new Pair<>(item, fragment));
            }
            // The adapter, tab strip binding and page listener are set up only the first time.
            // When there is more than one token, page 0 is selected explicitly.
            if (marketAdapter == null) {
                marketAdapter = new MarketAdapter(getChildFragmentManager());
                viewPager.setAdapter(marketAdapter);
                tab.setViewPager(viewPager);
                viewPager.addOnPageChangeListener(this);

                if (tokensMap.size() > 1) {
                    viewPager.setCurrentItem(0);
                }
            }
        }
    }

    /**
     * Reads the title of the ViewPager's current item, not of position, and passes it to the
     * presenter's changePage. Without an adapter, the name sent is "". currentPage is then updated
     * to position.
     */
    @Override
    public void onPageSelected(int position) {
        String tabName = "";
        if(marketAdapter != null){
            tabName = marketAdapter.getPageTitle(viewPager.getCurrentItem()).toString();
        }
        getPresenter().changePage(tabName);
        currentPage = position;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
