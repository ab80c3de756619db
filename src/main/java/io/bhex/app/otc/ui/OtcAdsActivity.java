/*
 * Shows the logged-in user's OTC ads in two tabs, each an OtcAdsOrderFragment told apart only by
 * an "orderStatus" argument of 0 or 1. initView finds the views, wires the top bar's right button
 * to the publish-ads screen and then calls initTabs. initTabs builds the fragment list, hands it
 * to FragmentAdapter and links the TabLayout to the ViewPager, so each tab's title comes from its
 * pair's label.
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
import io.bhex.app.otc.presenter.OtcAdsPresenter;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.view.TopBar;

import java.util.ArrayList;

public class OtcAdsActivity extends BaseActivity<OtcAdsPresenter, OtcAdsPresenter.OtcAdsUI> implements OtcAdsPresenter.OtcAdsUI {

    private TopBar topBar;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentAdapter entrustAdapter;
    private ArrayList<Pair<String, Fragment>> items;

    @Override
    protected OtcAdsPresenter createPresenter() {
        return new OtcAdsPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        topBar = viewFinder.find(R.id.topBar);
        setTopbarNight(topBar);
        // The top bar's right button leaves this screen for the publish-ads screen and does not
        // touch the tabs.
        topBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.goOtcPublishAds(OtcAdsActivity.this);
            }
        });
        tabLayout = viewFinder.find(R.id.tabLayout);
        viewPager = viewFinder.find(R.id.viewPager);

        initTabs();

    }


    /**
     * Tab order follows list order: index 0 is the fragment with orderStatus 0 under the
     * processing label, and index 1 is the one with orderStatus 1 under the finished label.
     */
    private void initTabs() {
        items = new ArrayList<>();
        OtcAdsOrderFragment orderMainFragment = new OtcAdsOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("orderStatus", 0);
        orderMainFragment.setArguments(bundle);

        OtcAdsOrderFragment bankExchangeFragment = new OtcAdsOrderFragment();
        Bundle b = new Bundle();
        b.putInt("orderStatus", 1);
        bankExchangeFragment.setArguments(b);

        items.add(new Pair<String, Fragment>(getString(R.string.string_otc_order_processing), orderMainFragment));
        items.add(new Pair<String, Fragment>(getString(R.string.string_otc_order_finished), bankExchangeFragment));
        // The adapter receives the list in the order built above, so tab positions and fragment
        // positions stay aligned.
        entrustAdapter = new FragmentAdapter(getSupportFragmentManager(), items);
        viewPager.setAdapter(entrustAdapter);
        // Tabs are built from the pager's adapter, so the adapter is set on the pager first.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        CommonUtil.setUpIndicatorWidthByReflex(tabLayout, 15, 15);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_otc_ads_layout;
    }

    @Override
    protected OtcAdsPresenter.OtcAdsUI getUI() {
        return this;
    }

    /**
     * The base activity is told that this screen needs a logged-in user.
     */
    @Override
    protected boolean isNeedLogin() {
        return true;
    }
}
