/*
 * Shows staking orders in two swipeable tabs, unfinished and finished, each backed by its own
 * fragment. initView builds the tab list, hands it to a pager adapter and binds the tab strip to
 * the pager. Tab titles and pages therefore both come from the same list.
 */
package io.bhex.app.finance.ui;

import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.finance.presenter.AllStakingOrderPresenter;
import io.bhex.app.skin.view.SkinTabLayout;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.view.TopBar;

import java.util.ArrayList;

public class AllStakingOrdersActivity extends BaseActivity<AllStakingOrderPresenter, AllStakingOrderPresenter.AllStakingOrderUI> implements
        AllStakingOrderPresenter.AllStakingOrderUI, View.OnClickListener, ViewPager.OnPageChangeListener {

    private TopBar topBar;
    private ViewPager viewPager;
    /**
     * Each entry pairs a tab title with its fragment. The adapter reads both from this list, so
     * its order is the tab order.
     */
    private ArrayList<Pair<String,Fragment>> items;
    private SkinTabLayout tabLayout;
    private AllStakingOrdersActivity.EntrustAdapter entrustAdapter;

    @Override
    protected AllStakingOrderPresenter createPresenter() {
        return new AllStakingOrderPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_all_staking_orders_layout;
    }

    @Override
    protected AllStakingOrderPresenter.AllStakingOrderUI getUI() {
        return this;
    }

    @Override
    protected void initView() {
        super.initView();

        topBar = (TopBar) viewFinder.find(R.id.topBar);
        // The title string depends on CommonUtil.isBhex.
        topBar.setTitle(getString(CommonUtil.isBhex(this)? R.string.string_staking_order:R.string.title_order));
        tabLayout = (SkinTabLayout) viewFinder.find(R.id.tabLayout);
        viewPager = (ViewPager) viewFinder.find(R.id.viewPager);
        // This must run after the pager and tab layout are found, because it configures both.
        initTabs();
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewPager.addOnPageChangeListener(this);
    }

    private void initTabs() {
        items = new ArrayList<>();
        items.add(new Pair<>(getString(R.string.string_unfinished_staking_order), new CurrentStakingOrderFragment()));
        items.add(new Pair<>(getString(R.string.string_finished_staking_order), new StakingOrderHistoryFragment()));

        entrustAdapter = new AllStakingOrdersActivity.EntrustAdapter(getSupportFragmentManager());
        viewPager.setAdapter(entrustAdapter);
        // Binding after setAdapter lets the tab layout build one tab per adapter page, titled by
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // scrollable tabs, centered
        tabLayout.setTabMode(0);
        tabLayout.setTabGravity(1);
        // Adjusts the width of the tab indicator through a CommonUtil helper, after the tabs have
        // been set up.
        CommonUtil.setUpIndicatorWidthByReflex(tabLayout, 15, 15);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Pages come straight from items: position 0 is the unfinished-orders fragment and position 1
     * the finished-orders fragment. Both fragments are created once in initTabs and returned as
     * they are.
     */
    private class EntrustAdapter extends FragmentPagerAdapter {

        public EntrustAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return items.get(position).second;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).first;
        }
    }
}
