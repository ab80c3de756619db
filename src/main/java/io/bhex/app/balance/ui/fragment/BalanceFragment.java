/*
 * Hosts the asset screen: a tab strip plus a ViewPager with one balance page per asset category,
 * where the app's feature flags decide which categories appear. initViews builds the pages in a
 * fixed order and writes each page's index into the static TAB_* fields. Tab clicks and page
 * swipes keep the two widgets in step. A tab can also be requested through setParams, which is
 * applied on the next resume, or through a ChangeAssetTabEvent. While visible, the fragment
 * observes AssetUtilsManager and copies each new asset snapshot into the activity-scoped
 * BalanceViewModel; on logout it pushes an emptied snapshot instead.
 */
package io.bhex.app.balance.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import io.bhex.app.R;
import io.bhex.app.balance.event.ChangeAssetTabEvent;
import io.bhex.app.balance.presenter.BalancePresenter;
import io.bhex.app.balance.viewmodel.BalanceViewModel;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.view.TabEntity;
import io.bhex.sdk.account.EventLogin;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.config.bean.FunctionsBean;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.data_manager.AssetUtilsManager;
import io.bhex.sdk.finance.bean.StakingConfigResponse;
import io.bhex.sdk.trade.bean.AllAssetResponse;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的资产
 */

public class BalanceFragment extends BaseFragment<BalancePresenter, BalancePresenter.BalanceUI> implements BalancePresenter.BalanceUI, AssetUtilsManager.AssetChangeInterface {

    private CommonTabLayout tab_asset_category;
    private ViewPager vp_assets;
    private int mParam = -1;
    private AllAssetResponse mAllAssetResponse;
    public BalanceViewModel balanceViewModel;
    /**
     * Default page indices. These fields are static and shared. initViews overwrites the ones for
     * pages it adds, and pages whose feature is off keep these values.
     */
    public static int TAB_OVERVIEW = 0;
    public static int TAB_WALLET = 1;
    public static int TAB_MARGIN = 2;
    public static int TAB_FUTURES = 3;
    public static int TAB_FINANCE = 4;
    public static int TAB_MINING = 5;
    public static int TAB_GAME = 6;

    /**
     * Pages in tab order, each paired with its title. The adapter reads fragments and titles from
     * here, so a list index equals a tab index.
     */
    private ArrayList<Pair<String, BaseBalanceFragment>> items;

    ArrayList<String> tabTitles = new ArrayList<>();
    private BalancePageAdapter balanceAdapter;

    @Override
    protected BalancePresenter createPresenter() {
        return new BalancePresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_balance, null, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registered here and unregistered in onDestroy. Both subscriber methods below rely on
        // this registration.
        EventBus.getDefault().register(this);
        FunctionsBean functionsBean = AppConfigManager.GetInstance().getFunctions();
        // Scoped to the host activity, so any other fragment of that activity asking for
        // BalanceViewModel gets this same instance.
        balanceViewModel = ViewModelProviders.of(getActivity()).get(BalanceViewModel.class);
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        items = new ArrayList<>();
        balanceViewModel = ViewModelProviders.of(getActivity()).get(BalanceViewModel.class);
        tab_asset_category = (CommonTabLayout) viewFinder.find(R.id.tab_asset_category);
        vp_assets = (ViewPager) viewFinder.find(R.id.vp_assets);
        OverviewBalanceFragment overviewBalanceFragment = new OverviewBalanceFragment();
        tabTitles.add(getString(R.string.string_asset_overview));
        // Each title is appended just before it is read back. tabTitles.get(position) returns the
        // new title only while position equals the list size before the append.
        tabs.add(new TabEntity(tabTitles.get(0), 0, 0));
        items.add(new Pair<>(tabTitles.get(0), overviewBalanceFragment));

        SpotBalanceFragment spotBalanceFragment = SpotBalanceFragment.getInstance(vp_assets, 1);
        tabTitles.add(getString(R.string.string_asset_spot));
        tabs.add(new TabEntity(tabTitles.get(1), 0, 0));
        items.add(new Pair<>(tabTitles.get(1), spotBalanceFragment));
        TAB_WALLET = 1;


        // Overview and spot always take indices 0 and 1, and optional pages take the next free
        // index. Example: with margin off and futures on, futures gets 2, staking 3, mining (if
        // on) 4 and game (if on) 5.
        int position = 2;
        if (functionsBean.isMargin()) {
            MarginBalanceFragment marginBalanceFragment = MarginBalanceFragment.getInstance(vp_assets, position);
            tabTitles.add(getString(R.string.string_asset_margin));
            tabs.add(new TabEntity(tabTitles.get(position), 0, 0));
            items.add(new Pair<>(tabTitles.get(position), marginBalanceFragment));
            TAB_MARGIN = position;
            position++;
        }

        if (functionsBean.isFutures()) {
            FutureBalanceFragment futureBalanceFragment = FutureBalanceFragment.getInstance(vp_assets, position);
            tabTitles.add(getString(R.string.string_asset_futures));
            tabs.add(new TabEntity(tabTitles.get(position), 0, 0));
            items.add(new Pair<>(tabTitles.get(position), futureBalanceFragment));
            TAB_FUTURES = position;
            position++;
        }

        // The staking page is always added. Its index is 2 plus the number of enabled margin and
        // futures pages.
        StakingBalanceFragment otcBalanceFragment = StakingBalanceFragment.getInstance(vp_assets, position);
        tabTitles.add(getString(R.string.string_asset_financial_otc));
        tabs.add(new TabEntity(tabTitles.get(position), 0, 0));
        items.add(new Pair<>(tabTitles.get(position), otcBalanceFragment));
        TAB_FINANCE = position;
        position++;

        if (functionsBean.isMiner()) {
            MiningBalanceFragment miningBalanceFragment = MiningBalanceFragment.getInstance(vp_assets, position);
            tabTitles.add(getString(R.string.string_new_cmc_mining));
            tabs.add(new TabEntity(tabTitles.get(position), 0, 0));
            items.add(new Pair<>(tabTitles.get(position), miningBalanceFragment));
            TAB_MINING = position;
            position++;
        }

        // Game is the last page, so position is not advanced after it.
        if (functionsBean.isGame()) {
            GameBalanceFragment gameBalanceFragment = GameBalanceFragment.getInstance(vp_assets, position);
            tabTitles.add(getString(R.string.string_game));
            tabs.add(new TabEntity(tabTitles.get(position), 0, 0));
            items.add(new Pair<>(tabTitles.get(position), gameBalanceFragment));
            TAB_GAME = position;
        }


        tab_asset_category.setTabData(tabs);
        balanceAdapter = new BalancePageAdapter(getChildFragmentManager());
        vp_assets.setAdapter(balanceAdapter);

    }

    @Override
    protected void addEvent() {
        super.addEvent();
        // The tab listener moves the pager, and the page listener below moves the tab strip. A
        // click and a swipe therefore both leave the two widgets on the same index.
        tab_asset_category.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp_assets.setCurrentItem(position, true);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        vp_assets.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tab_asset_category.setCurrentTab(position);
            }
        });
    }

    /**
     * Stores a requested tab index, applied in onResume. -1 means no request.
     */
    public void setParams(int param) {
        mParam = param;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset to -1 after use so the request is not applied again on later resumes.
        if (mParam >= 0) {
            setTab(mParam);
            mParam = -1;
        }
    }

    /**
     * Delivered on the main thread, because setTab changes the ViewPager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeAssetTabEvent event) {
        if (event == null) {
            return;
        }
        setTab(event.tab);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventLogin event) {
        // On logout, a snapshot whose listed fields are empty strings replaces the cached one in
        // AssetUtilsManager and is posted to the view model, so the pages drop the previous
        // account's figures. LiveData.setValue needs the main thread, which ThreadMode.MAIN
        // provides.
        if (!UserManager.getInstance().isLogin()) {
            AllAssetResponse response = new AllAssetResponse();
            response.optionAsset = "";
            response.optionCoinAsset = "";
            response.totalAsset = "";
            response.financeAsset = "";
            response.futuresCoinAsset = "";
            response.stakingAsset = "";
            response.unit = "";
            AssetUtilsManager.GetInstance().SetAllAsset(response);
            balanceViewModel.allAssetLiveData.setValue(response);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        // Assets are observed only while the fragment is visible, and each time it becomes visible
        // it also requests a fresh snapshot.
        if (isVisible) {
            AssetUtilsManager.GetInstance().AddAssetObserver(this);
            AssetUtilsManager.GetInstance().requestAllAsset();
        } else {
            AssetUtilsManager.GetInstance().removeAssetObserver(this);
        }
    }


    @Override
    public void OnAssetChanged() {
        mAllAssetResponse = AssetUtilsManager.GetInstance().GetAllAsset();
        // A null snapshot is ignored, so the view model keeps its last value.
        if (mAllAssetResponse == null) return;

        balanceViewModel.setAllAssetResponse(mAllAssetResponse);
    }

    @Override
    public void updateStakingConfig(StakingConfigResponse response) {

    }


    public void setTab(int tab) {
        // Indices outside 0 to the tab count minus 1 are ignored; for example, 6 with five tabs
        // does nothing. The tab strip follows through the page-change listener.
        if (tab > -1 && tab < tabTitles.size()) {
            vp_assets.setCurrentItem(tab);

        }

    }

    /**
     * Returns the fragments prebuilt in items instead of creating one per position.
     */
    class BalancePageAdapter extends FragmentPagerAdapter {

        public BalancePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseBalanceFragment getItem(int position) {
            return items.get(position).second;
        }


        /**
         * POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged, so
         * all pages are destroyed and instantiated again.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).first;
        }

        public String getTabId(int position) {
            return items.get(position).first;
        }
    }

    @Override
    protected BalancePresenter.BalanceUI getUI() {
        return this;
    }
}
