/*
 * Hosts the bottom bar's tabs. A tab selection reaches checkTabLayout, which finds the tab's page
 * by a tag equal to the tab id, creates the page on first use, hides the current page and shows or
 * adds the target. onCreate and onNewIntent pick the tab named in the intent. A sticky
 * CoinPairBean event sends a chosen pair to the Trade or Contract tab, passing it through tabPair,
 * which is set only around setSelectedItemId so that only a page made during that call receives
 * it. The last created instance is reachable through getInstance.
 */
package io.bhex.app.main.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralvevio.pushlib.PushManager;

import io.bhex.app.R;
import io.bhex.app.balance.ui.fragment.BalanceFragment;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.base.SimplePresenter;
import io.bhex.app.bottom.LottieTabLayout;
import io.bhex.app.bottom.LottieTabView;
import io.bhex.app.market.ui.MarketFragment;
import io.bhex.app.trade.ui.BBTradeFragment;
import io.bhex.app.trade.ui.ContractTradeFragment;
import io.bhex.sdk.enums.COIN_TYPE;
import io.bhex.sdk.quote.bean.CoinPairBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The app's main screen: the bottom bar's five tabs, each showing its page above the bar.
 */
public class MainActivity extends BaseActivity<SimplePresenter, SimplePresenter.SimpleUI> implements SimplePresenter.SimpleUI, LottieTabLayout.TabLayoutSelectListener {
    /** The tab to show (a tab id), read from the intent that starts or brings back the screen. */
    public static final String EXTRA_TAB = "tab";
    /** The assets page's tab to show (BalanceFragment.TAB_*), with EXTRA_TAB main_asset. */
    public static final String EXTRA_ASSET_TAB = "assetTab";
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this activity, so the
     * destruction of an older instance does not clear a newer one.
     */
    private static MainActivity sInstance;
    private LottieTabLayout tabLayout;
    /**
     * The page now shown; checkTabLayout hides it when another tab's page comes up.
     */
    private Fragment curFragment;
    /** The pair a tab's page starts with when it is made while a chosen pair is shown. */
    private CoinPairBean tabPair;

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
        // Home is selected first, and selectTab may then switch to the tab the intent names.
        tabLayout.setSelectedItemId(R.id.main_home_tab);
        selectTab(getIntent());
        EventBus.getDefault().register(this);
        // The push service the device has (HMS or FCM) gets its token for the server.
        PushManager.init(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectTab(intent);
    }

    /** Shows the tab that the intent names (EXTRA_TAB), if it names one. */
    private void selectTab(Intent intent) {
        // A missing EXTRA_TAB reads as 0, which means no tab is named.
        int tab = intent.getIntExtra(EXTRA_TAB, 0);
        if (tab != 0) {
            tabLayout.setSelectedItemId(tab);
        }
        int assetTab = intent.getIntExtra(EXTRA_ASSET_TAB, -1);
        // The assets page's tab is applied only if the page shown after the switch is
        // BalanceFragment, as with EXTRA_TAB main_asset plus EXTRA_ASSET_TAB.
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
            case R.id.main_contract_trade_tab:
                return new ContractTradeFragment();
            case R.id.main_trade_tab:
                return new BBTradeFragment();
            default:
                return null;
        }
    }

    @Override
    public void checkTabLayout(LottieTabView tabView, int tabId) {
        // The tab id as a string is the page's tag, so a page made once is found again instead of
        // being made twice.
        String tag = String.valueOf(tabId);
        Fragment target = getSupportFragmentManager().findFragmentByTag(tag);
        if (target == null) {
            target = createTabFragment(tabId);
            // Only a newly made page gets the pair as its "symbols" argument; an existing page
            // keeps its own arguments.
            if (target != null && tabPair != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("symbols", tabPair);
                target.setArguments(bundle);
            }
        }
        // An unknown tab id or the tab already shown changes nothing.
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
        // Allowing state loss lets a switch from a sticky event or a new intent go through after
        // the activity has saved its state.
        transaction.commitAllowingStateLoss();
        curFragment = target;
    }

    /**
     * A pair chosen to trade (pair list, chart's Buy/Sell, ranking list, pair dialog: a sticky
     * CoinPairBean with needSwitchTradeTab): a spot pair opens the Trade tab on it, a perpetual or
     * option pair the Contract tab on that pair's page; the event is then removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSwitchTradeTab(CoinPairBean coinPairBean) {
        if (coinPairBean == null || !coinPairBean.isNeedSwitchTradeTab()) {
            return;
        }
        // Removed first, so the same pair is not delivered again when the activity registers anew.
        EventBus.getDefault().removeStickyEvent(coinPairBean);
        int coinType = coinPairBean.getCoinType();
        if (coinType != COIN_TYPE.COIN_TYPE_PERPETUAL_CONTRACT.getCoinType() && coinType != COIN_TYPE.COIN_TYPE_OPTION.getCoinType()) {
            // An existing Trade page is told the pair directly, and a page made by the tab switch
            // gets it through tabPair.
            Fragment page = getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_trade_tab));
            if (page instanceof BBTradeFragment) {
                ((BBTradeFragment) page).setCoinPair(coinPairBean);
            }
            tabPair = coinPairBean;
            tabLayout.setSelectedItemId(R.id.main_trade_tab);
            // Cleared right after the switch, so later taps on other tabs do not make pages with
            // this pair.
            tabPair = null;
            return;
        }
        // The page takes its pair when it is made, so a page made for another pair is made again.
        Fragment old = getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_contract_trade_tab));
        if (old != null) {
            // Committed now, so the page is gone before setSelectedItemId looks up the tag and
            // makes a fresh page with the new pair.
            getSupportFragmentManager().beginTransaction().remove(old).commitNowAllowingStateLoss();
            // The removed page must not be hidden by the next transaction.
            if (curFragment == old) {
                curFragment = null;
            }
        }
        tabPair = coinPairBean;
        tabLayout.setSelectedItemId(R.id.main_contract_trade_tab);
        tabPair = null;
        ((ContractTradeFragment) curFragment).SetTab(coinType == COIN_TYPE.COIN_TYPE_OPTION.getCoinType()
                ? ContractTradeFragment.TAB_OPTION : ContractTradeFragment.TAB_FUTURES);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown, so no event reaches this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    }
}
