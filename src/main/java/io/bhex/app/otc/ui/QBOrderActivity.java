/*
 * Shows the quick buy order history as four swipeable tabs of QBOrderFragment. The tabs are all,
 * awaiting payment, paid and expired orders, and each fragment is told its tab through the
 * "orderStatus" argument.
 */
package io.bhex.app.otc.ui;

import android.os.Bundle;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.market.adapter.FragmentAdapter;
import io.bhex.app.otc.presenter.QBOrderPresenter;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.view.AppTopBar;

import java.util.ArrayList;

public class QBOrderActivity extends BaseActivity<QBOrderPresenter, QBOrderPresenter.QBOrderUI> implements QBOrderPresenter.QBOrderUI {

    private AppTopBar topBar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentAdapter entrustAdapter;
    private ArrayList<Pair<String, Fragment>> items;

    @Override
    protected QBOrderPresenter createPresenter() {
        return new QBOrderPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        topBar = viewFinder.find(R.id.topBar);
        tabLayout = viewFinder.find(R.id.tabLayout);
        viewPager = viewFinder.find(R.id.viewPager);
        initTabs();
    }

    private void initTabs() {
        // Each fragment gets its own Bundle with orderStatus 0 to 3, which follows the order of
        // the tabs added below.
        items = new ArrayList<>();
        QBOrderFragment allFragment = new QBOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("orderStatus", 0);
        allFragment.setArguments(bundle);

        QBOrderFragment pendingFragment = new QBOrderFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("orderStatus", 1);
        pendingFragment.setArguments(bundle1);

        QBOrderFragment completeFragment = new QBOrderFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("orderStatus", 2);
        completeFragment.setArguments(bundle2);

        QBOrderFragment canceledFragment = new QBOrderFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("orderStatus", 3);
        canceledFragment.setArguments(bundle3);

        // Titles are paired with fragments in the same order, and FragmentAdapter turns these
        // pairs into pages.
        items.add(new Pair<>(getString(R.string.string_all), allFragment));
        items.add(new Pair<>(getString(R.string.string_qb_wait_payment), pendingFragment));
        items.add(new Pair<>(getString(R.string.string_qb_pay_completed), completeFragment));
        items.add(new Pair<>(getString(R.string.string_qb_pay_time_expired), canceledFragment));
        entrustAdapter = new FragmentAdapter(getSupportFragmentManager(), items);
        viewPager.setAdapter(entrustAdapter);
        // Linking the tabs to the pager after setting the adapter lets the tabs take their titles
        // from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        CommonUtil.setUpIndicatorWidthByReflex(tabLayout, 15, 15);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_qb_order_history_layout;
    }

    @Override
    protected QBOrderPresenter.QBOrderUI getUI() {
        return this;
    }

    @Override
    protected boolean isNeedLogin() {
        return true;
    }
}
