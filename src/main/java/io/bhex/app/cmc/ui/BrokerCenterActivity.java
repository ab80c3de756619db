/*
 * Builds the five pages once in initView as title/fragment pairs. The same list feeds both the tab
 * strip (one TabEntity per title) and the FragmentAdapter, so tab index i and page index i always
 * name the same page. addEvent then links the two both ways: choosing a tab moves the pager, and
 * swiping the pager moves the tab. The presenter gets the launching intent before any page is
 * built.
 */
package io.bhex.app.cmc.ui;

import android.view.View;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.cmc.presenter.BrokerCenterPresenter;
import io.bhex.app.cmc.ui.fragment.brokercenter.HistoryCommissionRebateFragment;
import io.bhex.app.cmc.ui.fragment.brokercenter.IdConfigurationFragment;
import io.bhex.app.cmc.ui.fragment.brokercenter.TeamConfigurationFragment;
import io.bhex.app.cmc.ui.fragment.brokercenter.YesterdayCommissionRebateFragment;
import io.bhex.app.cmc.ui.fragment.newbroker.NewBrokerCommissionFlowFragment;
import io.bhex.app.market.adapter.FragmentAdapter;
import io.bhex.app.view.TabEntity;

/**
 * The broker centre: its pages (team configuration, user-id configuration, yesterday's and
 * history rebates, the commission flow) in a ViewPager kept in step with a CommonTabLayout.
 */
public class BrokerCenterActivity extends BaseActivity<BrokerCenterPresenter, BrokerCenterPresenter.BrokerCenterUI> implements BrokerCenterPresenter.BrokerCenterUI {

    private CommonTabLayout tab;
    private ViewPager viewPager;
    /**
     * The order of this list is both the tab order and the pager order; adding or moving an entry
     * changes both together.
     */
    private final ArrayList<Pair<String, Fragment>> items = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_broker_center;
    }

    @Override
    protected BrokerCenterPresenter createPresenter() {
        return new BrokerCenterPresenter();
    }

    @Override
    protected BrokerCenterPresenter.BrokerCenterUI getUI() {
        return this;
    }

    @Override
    protected void initView() {
        super.initView();
        // Hands the launching intent to the presenter before the pages are set up.
        if (getIntent() != null) {
            getPresenter().handleIntent(getIntent());
        }
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.string_new_cmc_broker_center));
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        tab = findViewById(R.id.tab);
        viewPager = findViewById(R.id.viewPager);
        items.add(new Pair<>(getString(R.string.string_team_configuration), new TeamConfigurationFragment()));
        items.add(new Pair<>(getString(R.string.string_user_id_configuration), new IdConfigurationFragment()));
        items.add(new Pair<>(getString(R.string.string_yesterday_commission_rebate), new YesterdayCommissionRebateFragment()));
        items.add(new Pair<>(getString(R.string.string_history_commission_rebate), new HistoryCommissionRebateFragment()));
        items.add(new Pair<>(getString(R.string.string_commission), new NewBrokerCommissionFlowFragment()));
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        // One tab per pair, titled with the pair's first value; both int arguments are passed as
        // 0.
        for (Pair<String, Fragment> item : items) {
            tabs.add(new TabEntity(item.first, 0, 0));
        }
        tab.setTabData(tabs);
        // The adapter takes the same list as the tabs, which keeps the indexes of the two in step.
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), items));
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moving the pager here fires onPageSelected below, which sets the tab to the same
                // position.
                viewPager.setCurrentItem(position);
            }

            // Tapping the tab already shown does nothing.
            @Override
            public void onTabReselect(int position) {
            }
        });
        // Keeps the tab strip in step when the user swipes between pages instead of tapping tabs.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tab.setCurrentTab(position);
            }
        });
    }
}
