/*
 * Hosts two commission pages, both ComputingCommissionFragment instances, in a ViewPager that a
 * CommonTabLayout drives. initViews finds the pager, tab bar and divider, then initFragmentTab
 * builds the (title, fragment) list in items. That list sets the page order that the adapter, the
 * tab entries and every index lookup use. Each child gets a HomeBrokerControl that checks whether
 * its own pair sits at the pager's current index. Tab taps move the pager, and page changes move
 * the tab and rewrite every child's "isSelect" argument; setup marks page 0 as selected.
 */
package io.bhex.app.cmc.ui.fragment.newbroker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.cmc.presenter.newbroker.NewBrokerCommissionFlowPresenter;
import io.bhex.app.cmc.ui.fragment.newbroker.commissionflow.ComputingCommissionFragment;
import io.bhex.app.market.adapter.FragmentAdapter;
import io.bhex.app.market.ui.BBMarketFragment;
import io.bhex.app.market.ui.OptionMarketFragment;
import io.bhex.app.market.ui.OptionalMarketFragment;
import io.bhex.app.market.ui.PerpetualMarketFragment;
import io.bhex.app.view.TabEntity;

import java.util.ArrayList;

public class NewBrokerCommissionFlowFragment extends BaseFragment<NewBrokerCommissionFlowPresenter,
        NewBrokerCommissionFlowPresenter.BrokerDataUI> implements NewBrokerCommissionFlowPresenter.BrokerDataUI {

    /**
     * Only read in onPageSelected behind a null check, so while these are null their refresh
     * branches are skipped.
     */
    OptionMarketFragment optionMarketFragment;
    BBMarketFragment bbMarketFragment;

    private CommonTabLayout tab;

    private ComputingCommissionFragment computingCommissionFragment;
    private Pair<String, Fragment> computingCommissionFragmentPair;

    private ComputingCommissionFragment cmcCommissionFragment;
    private Pair<String, Fragment> cmcCommissionFragmentPair;
    /**
     * Position in this list is both the pager page index and the tab index, because the adapter
     * and the tab entries are both built from it in the same order.
     */
    private ArrayList<Pair<String, Fragment>> items;
    private FragmentAdapter marketAdapter;
    private ViewPager viewPager;
    private OptionalMarketFragment optionalFragment;//自选
    private Pair<String, Fragment> optionalFragmentPair;
    private PerpetualMarketFragment futuresMarketFragment;
    private View tabline;
    private Pair<String, Fragment> futuresMarketFragmentPair;
    private Pair<String, Fragment> bbMarketFragmentPair;
    private Pair<String, Fragment> optionMarketFragmentPair;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_broker_commission_flow, null, false);
    }

    @Override
    protected NewBrokerCommissionFlowPresenter createPresenter() {
        return new NewBrokerCommissionFlowPresenter();
    }

    @Override
    protected NewBrokerCommissionFlowPresenter.BrokerDataUI getUI() {
        return this;
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewPager = viewFinder.find(R.id.viewPager);
        tab = viewFinder.find(R.id.tab);
        tabline = viewFinder.find(R.id.tabline);

        initFragmentTab();
    }


    private void initFragmentTab() {
        ArrayList<String> fragmentTitles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        items = new ArrayList<Pair<String, Fragment>>();


        computingCommissionFragment = new ComputingCommissionFragment();
        computingCommissionFragmentPair = new Pair<String, Fragment>("算力佣金", computingCommissionFragment);
        // The child calls this to learn whether it is on screen. It compares the pager's current
        // item with this pair's index in items. For example, with the pager on page 1, this
        // returns false, because this pair is at index 0, while the CMC callback returns true.
        computingCommissionFragment.setHomeControl(new HomeBrokerControl() {
            @Override
            public boolean IsSelected() {
                return viewPager.getCurrentItem() == items.indexOf(computingCommissionFragmentPair);
            }
        });
        items.add(computingCommissionFragmentPair);


        cmcCommissionFragment = new ComputingCommissionFragment();
        cmcCommissionFragmentPair = new Pair<>("CMC佣金", cmcCommissionFragment);
        cmcCommissionFragment.setHomeControl(new HomeBrokerControl() {
            @Override
            public boolean IsSelected() {
                return viewPager.getCurrentItem() == items.indexOf(cmcCommissionFragmentPair);
            }
        });
        items.add(cmcCommissionFragmentPair);


        // The tab bar and its divider are made visible here, once the pages exist.
        tab.setVisibility(View.VISIBLE);
        tabline.setVisibility(View.VISIBLE);
        // The adapter is built from items, so the pager shows pages in list order.
        marketAdapter = new FragmentAdapter(getChildFragmentManager(), items);
        viewPager.setAdapter(marketAdapter);
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
        // Builds the tab entries in the same order as items, so tab i and page i name the same
        // pair; the two zeros are passed as the entry's icon ids.
        for (Pair<String, Fragment> pair : items) {
            fragmentTitles.add(pair.first);
            mTabEntities.add(new TabEntity(pair.first, 0, 0));
            fragments.add(pair.second);
        }
        String[] mTitles = new String[fragmentTitles.size()];
        tab.setTabData(mTabEntities);
        // A tab tap only moves the pager; the rest of the selection work happens in
        // onPageSelected.
        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Arguments are rewritten before anything else, so every child's "isSelect"
                // already matches the new position when the refresh calls below run.
                setArgumentsOfPageSelect(position);
                tab.setCurrentTab(position);
                if (optionalFragment != null) {
                    if (position == items.indexOf(optionalFragmentPair)) {
                        optionalFragment.getCoinPairListData();
                    }
                }
                // indexOf returns -1 for a pair that is not in items, and -1 never equals a page
                // position, so the branch cannot fire. The else-if chain refreshes at most one
                // market fragment per page change.
                if (bbMarketFragment != null && position == items.indexOf(bbMarketFragmentPair)) {
                    bbMarketFragment.getRealTimeData();
                } else if (optionMarketFragment != null && position == items.indexOf(optionMarketFragmentPair)) {
                    optionMarketFragment.getRealTimeData();
                } else if (futuresMarketFragment != null && position == items.indexOf(futuresMarketFragmentPair)) {
                    futuresMarketFragment.getRealTimeData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        // Marks page 0 as selected directly, so the first page gets its "isSelect" argument
        // without relying on a page-change callback.
        setArgumentsOfPageSelect(0);
        viewPager.setCurrentItem(0);
    }

    /**
     * Gives every child a new Bundle on each call, with "isSelect" true only at the given
     * position. For position 1 with two pages, child 0 gets false and child 1 gets true. If items
     * is still null, for example before initFragmentTab, the call does nothing, and null pairs or
     * fragments are passed over.
     */
    private void setArgumentsOfPageSelect(int position) {
        if (items == null) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            Pair<String, Fragment> pair = items.get(i);
            if (pair != null) {
                Fragment fragment = pair.second;
                if (fragment != null) {
                    Bundle bundle = new Bundle();
                    if (position == i) {
                        bundle.putBoolean("isSelect", true);
                    } else {
                        bundle.putBoolean("isSelect", false);
                    }
                    fragment.setArguments(bundle);
                }
            }
        }
    }

    /**
     * Lets a child page ask its host whether it is the page currently shown; each child gets its
     * own instance, bound to its own pair.
     */
    public interface HomeBrokerControl {
        boolean IsSelected();
    }


}
