/*
 * Shared base for the market tab screens. It inflates a ViewPager with a SlidingTabLayout and
 * keeps an ordered list of (token, page fragment) pairs. Subclasses fill that list in
 * initFragmentTab, and MarketAdapter serves pages straight from it. The presenter drives the
 * screen through the UI interface: showTabOfQuoteTokens builds the tabs, notifyDataChange pushes
 * updates to the visible page, getCurrentTab names the tab in view, and isSelected reports whether
 * the screen is active. items must be filled before the adapter is attached, because the adapter
 * reads it on every call.
 */
package io.bhex.app.market.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.market.presenter.BaseMarketFragmentPresenter;
import io.bhex.app.view.TopBar;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.bean.QuoteTokensBean;

import java.util.LinkedHashMap;
import java.util.List;

public abstract class BaseMarketFragment<P extends BaseMarketFragmentPresenter<V>,
        V extends BaseMarketFragmentPresenter.BaseMarketFragmentUI>
        extends BaseFragment<P,V>
        implements BaseMarketFragmentPresenter.BaseMarketFragmentUI,
        ViewPager.OnPageChangeListener,
        View.OnClickListener {

    protected ViewPager viewPager;
    protected SlidingTabLayout tab;
    protected TopBar topBar;

    /**
     * Index equals ViewPager position. The adapter, getCurrentTab and notifyDataChange all read it
     * by that index.
     */
    protected List<Pair<QuoteTokensBean.TokenItem, MarketListFragment>> items;

    protected MarketAdapter marketAdapter;

    /**
     * Starts at 1 and is overwritten with the selected position in the subclass's onPageSelected.
     */
    protected int currentPage = 1;

    public BaseMarketFragment() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bb_market_layout, null, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewPager = viewFinder.find(R.id.viewPager);
        tab = viewFinder.find(R.id.tab);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Optional. When set, isSelected defers to it.
     */
    private MarketFragment.HomeMarktControl mHomeControl;

    public void setHomeControl(MarketFragment.HomeMarktControl homeControl){
        this.mHomeControl = homeControl;
    }
    @Override
    protected void addEvent() {
        super.addEvent();
    }

    @Override
    public void showTabOfQuoteTokens(LinkedHashMap<String, QuoteTokensBean.TokenItem> tokensMap) {
        initFragmentTab(tokensMap);
    }

    protected abstract void initFragmentTab(LinkedHashMap<String, QuoteTokensBean.TokenItem> tokensMap);

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Before the adapter exists, returns "KEY_FAVORITE". Otherwise it looks up the current page's
     * token id in the explore token map and returns the mapped name when it is non-empty, else the
     * id. Example: an id with no mapping is returned unchanged.
     */
    @Override
    public String getCurrentTab() {
        String tab = "KEY_FAVORITE";
        if(marketAdapter != null){
            int page = viewPager.getCurrentItem();
            String tabId = items.get(page).first.getTokenId();
            String tabName = (String) AppConfigManager.GetInstance().getExploreTokenMap().get(tabId);
            if(!TextUtils.isEmpty(tabName)) {
                tab = tabName;
            }else {
                tab = tabId;
            }
        }
        return tab;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public abstract void onPageSelected(int position);

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Only the page currently on screen is notified; other pages are not. items must already be
     * filled.
     */
    @Override
    public void notifyDataChange(QuoteTokensBean.TokenItem item) {
        if(items.get(viewPager.getCurrentItem()).second != null){
            items.get(viewPager.getCurrentItem()).second.OnDataChangeNotify(item);
        }
    }

    /**
     * Checks in this order: the home control if set, then the "isSelect" argument (default true),
     * then true.
     */
    @Override
    public boolean isSelected(){
        if(mHomeControl != null){
            return mHomeControl.IsSelected();
        }
        Bundle bundle = getArguments();
        if(bundle != null){
            return bundle.getBoolean("isSelect", true);
        }
        return true;
    }

    /**
     * Guards against a call before the presenter exists.
     */
    public void getRealTimeData(){
        if(getPresenter() != null){
            getPresenter().getRealTimeData();
        }
    }


    /**
     * Reads items on every call, so titles, count and pages follow the list's current contents.
     */
    protected class MarketAdapter extends FragmentPagerAdapter {

        public MarketAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public MarketListFragment getItem(int position) {
            return items.get(position).second;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).first.getTabName();
        }

        public String getTabId(int position) {
            return items.get(position).first.getTokenId();
        }

        /**
         * POSITION_NONE makes the ViewPager re-check every page when notifyDataSetChanged is
         * called, instead of keeping old positions.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
