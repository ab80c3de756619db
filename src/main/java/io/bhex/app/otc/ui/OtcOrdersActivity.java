/*
 * Hosts two OtcOrderFragment pages, processing and finished, in a ViewPager with a scrollable,
 * centred tab strip. Each fragment gets an "orderStatus" argument before the pager adapter is
 * created: "0" for the first tab and "1" for the second.
 */
package io.bhex.app.otc.ui;

import android.os.Bundle;
import android.view.View;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.market.adapter.FragmentAdapter;
import io.bhex.app.otc.presenter.OtcOrdersPresenter;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.view.TopBar;

import java.util.ArrayList;

public class OtcOrdersActivity extends BaseActivity<OtcOrdersPresenter, OtcOrdersPresenter.OtcOrdersUI> implements OtcOrdersPresenter.OtcOrdersUI {
    private TopBar topBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Pair<String, Fragment>> items;
    private FragmentAdapter entrustAdapter;

    @Override
    protected OtcOrdersPresenter createPresenter() {
        return new OtcOrdersPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        topBar = (TopBar) viewFinder.find(R.id.topBar);
        setTopbarNight(topBar);
        // The right-hand top-bar button is given a listener that does nothing.
        topBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tabLayout = (TabLayout) viewFinder.find(R.id.tabLayout);
        viewPager = (ViewPager) viewFinder.find(R.id.viewPager);
        initTabs();
    }

    private void initTabs() {
        items = new ArrayList<>();
        OtcOrderFragment processingOrderFragment = new OtcOrderFragment();
        Bundle bundle = new Bundle();
        // Each page receives a different "orderStatus" string. Tab order follows the order in
        // which items are added, so processing comes first.
        bundle.putString("orderStatus", "0");
        processingOrderFragment.setArguments(bundle);

        OtcOrderFragment finishedOrderFragment = new OtcOrderFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("orderStatus", "1");
        finishedOrderFragment.setArguments(bundle1);

        items.add(new Pair<String, Fragment>(getString(R.string.string_otc_order_processing), processingOrderFragment));
        items.add(new Pair<String, Fragment>(getString(R.string.string_otc_order_finished), finishedOrderFragment));

        // Once setupWithViewPager links the tabs to the pager, the tabs take their titles from the
        // pair strings.
        entrustAdapter = new FragmentAdapter(getSupportFragmentManager(), items);
        viewPager.setAdapter(entrustAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        // Sets the tab indicator width with 15 and 15 as its two values. This must run after the
        // tabs exist.
        CommonUtil.setUpIndicatorWidthByReflex(tabLayout, 15, 15);
    }
    @Override
    protected int getContentView() {
        return R.layout.activity_otc_orders_layout;
    }
    @Override
    protected OtcOrdersPresenter.OtcOrdersUI getUI() {
        return this;
    }
    @Override
    protected boolean isNeedLogin() {
        // This screen requires a logged-in user.
        return true;
    }
}
