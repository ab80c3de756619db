package io.bhex.app.main.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import io.bhex.app.R;
import io.bhex.app.balance.ui.fragment.BalanceFragment;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.base.SimplePresenter;
import io.bhex.app.bottom.LottieTabLayout;
import io.bhex.app.bottom.LottieTabView;
import io.bhex.app.market.ui.MarketFragment;

/**
 * The app's main screen: the bottom bar's five tabs, each showing its page above the bar.
 */
public class MainActivity extends BaseActivity<SimplePresenter, SimplePresenter.SimpleUI> implements SimplePresenter.SimpleUI, LottieTabLayout.TabLayoutSelectListener {
    /** The tab to show (a tab id), read from the intent that starts or brings back the screen. */
    public static final String EXTRA_TAB = "tab";
    /** The assets page's tab to show (BalanceFragment.TAB_*), with EXTRA_TAB main_asset. */
    public static final String EXTRA_ASSET_TAB = "assetTab";
    private static MainActivity sInstance;
    private LottieTabLayout tabLayout;
    private Fragment curFragment;

    public static MainActivity getInstance() {
        return sInstance;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected SimplePresenter createPresenter() {
        return new SimplePresenter();
    }

    @Override
    protected SimplePresenter.SimpleUI getUI() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        tabLayout.setSelectedItemId(R.id.main_home_tab);
        selectTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectTab(intent);
    }

    /** Shows the tab that the intent names (EXTRA_TAB), if it names one. */
    private void selectTab(Intent intent) {
        int tab = intent.getIntExtra(EXTRA_TAB, 0);
        if (tab != 0) {
            tabLayout.setSelectedItemId(tab);
        }
        int assetTab = intent.getIntExtra(EXTRA_ASSET_TAB, -1);
        if (assetTab >= 0 && curFragment instanceof BalanceFragment) {
            ((BalanceFragment) curFragment).setParams(assetTab);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tabLayout = viewFinder.find(R.id.tab_layout);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        tabLayout.setTabLayoutSelectListener(this);
    }

    /**
     * The page of a tab, made the first time the tab is selected; null while the tab's page is not
     * part of the app.
     */
    private Fragment createTabFragment(int tabId) {
        switch (tabId) {
            case R.id.main_home_tab:
                return new HomeNewFragment();
            case R.id.main_market_tab:
                return new MarketFragment();
            case R.id.main_asset:
                return new BalanceFragment();
            default:
                return null;
        }
    }

    @Override
    public void checkTabLayout(LottieTabView tabView, int tabId) {
        String tag = String.valueOf(tabId);
        Fragment target = getSupportFragmentManager().findFragmentByTag(tag);
        if (target == null) {
            target = createTabFragment(tabId);
        }
        if (target == null || target == curFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (curFragment != null) {
            transaction.hide(curFragment);
        }
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(R.id.main_fragment, target, tag);
        }
        transaction.commitAllowingStateLoss();
        curFragment = target;
    }

    @Override
    protected void onDestroy() {
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    }
}
