/*
 * Hosts up to two trading pages, perpetual contract and option, in a pager with a segment tab bar
 * above it. Each page is built only when the basic functions config returns false for its flag,
 * and it receives the "symbols" coin pair as its default when the pair's type matches. A tab tap
 * moves the pager, and a page change syncs the tab back, rewrites every child's "isSelect"
 * argument and makes the shown child fetch its ticker and depth. Child pages call back through
 * HomeTradeControl to show or hide the tab bar and to ask whether they are the current page.
 * SetTab records the wanted page type so that initFragmentTab can choose the start page.
 */
package io.bhex.app.trade.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.market.adapter.FragmentAdapter;
import io.bhex.app.trade.presenter.ContractTradeFragmentPresenter;
import io.bhex.app.utils.BasicFunctionsUtil;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.view.NoScrollViewPager;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.sdk.config.bean.BasicFunctionsConfig;
import io.bhex.sdk.enums.COIN_TYPE;
import io.bhex.sdk.quote.bean.CoinPairBean;

import java.util.ArrayList;
import java.util.List;

public class ContractTradeFragment extends BaseFragment<ContractTradeFragmentPresenter, ContractTradeFragmentPresenter.ContractTradeUI> implements
        ContractTradeFragmentPresenter.ContractTradeUI {

    /**
     * Tab type codes for SetTab and currentTabType, not pager positions: when one page is switched
     * off, the other sits at index 0.
     */
    public static final int TAB_FUTURES = 0;
    public static final int TAB_OPTION = 1;

    private SegmentTabLayout tab;
    private View tabline;
    private ArrayList<Pair<String, Fragment>> items;
    private FragmentAdapter marketAdapter;
    private NoScrollViewPager viewPager;
    /**
     * Pager index to open at build time; SetTab writes it, and initFragmentTab may recompute it
     * from currentTabType.
     */
    private int mCurrentIndex = 0;

    private CoinPairBean coinPairBean;
    /**
     * -1 means SetTab has not been called, so initFragmentTab keeps mCurrentIndex unchanged.
     */
    private int currentTabType = -1;

    private PerpetualContractTradeFragment perpetualContractTradeFragment;
    private Pair<String, Fragment> perpetualContractFragmentPair;

    OptionTradeFragment optionTradeFragment;
    private Pair<String, Fragment> optionFragmentPair;
    private boolean isVisible;
    private BasicFunctionsConfig basicFunctionsConfig;

    @Override
    protected ContractTradeFragmentPresenter createPresenter() {
        return new ContractTradeFragmentPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout_ attributes on the XML root element get no
        // parent to apply them.
        return inflater.inflate(R.layout.fragment_contract_trade_layout, null, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Must be loaded before initFragmentTab, which reads it to decide which pages exist.
        basicFunctionsConfig = BasicFunctionsUtil.getBasicFunctionsConfig();
        viewPager = viewFinder.find(R.id.viewPager);
        viewPager.setScanScroll(false);
        tab = viewFinder.find(R.id.tab);
        tabline = viewFinder.find(R.id.tabline);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // May stay null, in which case no child gets a default pair.
            coinPairBean = (CoinPairBean) bundle.getSerializable("symbols");
        }
        initFragmentTab();
    }

    private void initFragmentTab() {
        // On a rebuild the old list is emptied before a new one replaces it.
        if (items != null) {
            items.clear();
        }
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        items = new ArrayList<>();

        if(!basicFunctionsConfig.isFuture()){
            perpetualContractTradeFragment = new PerpetualContractTradeFragment();
            perpetualContractFragmentPair = new Pair<>(getString(R.string.string_trade_perpetual_contract), perpetualContractTradeFragment);
            // The pair is handed over only when its type is perpetual contract and
            // baseTokenFutures is set; otherwise the child keeps its own default.
            if (coinPairBean != null && coinPairBean.getCoinType() == COIN_TYPE.COIN_TYPE_PERPETUAL_CONTRACT.getCoinType() && coinPairBean.baseTokenFutures != null) {
                perpetualContractTradeFragment.setDefalutCoinPair(coinPairBean);
            }
            perpetualContractTradeFragment.setHomeControl(new HomeTradeControl() {
                @Override
                public void OnShowTab(boolean show) {
                    if (show) {
                        ShowTab();
                    } else {
                        HideTab();
                    }
                }

                @Override
                public boolean IsSelected() {
                    // b1 only feeds the log. The answer is whether the pager shows this page; a
                    // page missing from items gives indexOf -1, which never matches.
                    boolean b1 = viewPager.getCurrentItem() == items.indexOf(perpetualContractFragmentPair);
                    DebugLog.e("XXXXXX", "  外层Contract isVisible " + isVisible + "  合约 isCurrentItem " + b1);
                    return viewPager.getCurrentItem() == items.indexOf(perpetualContractFragmentPair);
                }
            });

            items.add(perpetualContractFragmentPair);
        }

        if(!basicFunctionsConfig.isOption()){
            optionTradeFragment = new OptionTradeFragment();
            optionFragmentPair = new Pair<>(getString(R.string.string_trade_option), optionTradeFragment);
            if (coinPairBean != null && coinPairBean.getCoinType() == COIN_TYPE.COIN_TYPE_OPTION.getCoinType() && coinPairBean.baseTokenOption != null) {
                optionTradeFragment.setDefalutCoinPair(coinPairBean);
            }
            optionTradeFragment.setHomeControl(new HomeTradeControl() {
                @Override
                public void OnShowTab(boolean show) {
                    if (show) {
                        ShowTab();
                    } else {
                        HideTab();
                    }
                }

                @Override
                public boolean IsSelected() {
                    boolean b1 = viewPager.getCurrentItem() == items.indexOf(optionFragmentPair);
                    DebugLog.e("XXXXXX", "  外层Contract isVisible " + isVisible + "  期权 isCurrentItem " + b1);
                    return viewPager.getCurrentItem() == items.indexOf(optionFragmentPair);
                }
            });
            items.add(optionFragmentPair);
        }

        // With one page or none there is nothing to switch, so the bar and its divider are hidden;
        // a child can still show them later through ShowTab.
        if(items.size()>1){
            tab.setVisibility(View.VISIBLE);
            tabline.setVisibility(View.VISIBLE);
        }else{
            tab.setVisibility(View.GONE);
            tabline.setVisibility(View.GONE);
        }
        marketAdapter = new FragmentAdapter(getChildFragmentManager(), items);
        viewPager.setAdapter(marketAdapter);

        // Titles are collected in items order, so tab position i matches pager position i.
        for (Pair<String, Fragment> page : items) {
            titles.add(page.first);
            fragments.add(page.second);
        }
        String[] titleStrings;
        titleStrings = titles.toArray(new String[titles.size()]);
        tab.setTabData(titleStrings);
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setArgumentsOfPageSelect(position);
                tab.setCurrentTab(position);
                // The option page is checked first; when only one page exists, that page is at
                // index 0.
                if (optionTradeFragment != null && position == items.indexOf(optionFragmentPair)) {
                    optionTradeFragment.getTicker();
                    optionTradeFragment.requestDepthData();
                } else if (perpetualContractTradeFragment != null && position == items.indexOf(perpetualContractFragmentPair)) {
                    perpetualContractTradeFragment.getTicker();
                    perpetualContractTradeFragment.requestDepthData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Example: SetTab(TAB_OPTION) with both pages built gives index 1, and with futures
        // switched off it gives 0. When the asked-for page is switched off, indexOf yields -1.
        if (currentTabType != -1 && items != null) {
            switch (currentTabType) {
                case TAB_FUTURES:
                    mCurrentIndex = items.indexOf(perpetualContractFragmentPair);
                    break;
                case TAB_OPTION:
                    mCurrentIndex = items.indexOf(optionFragmentPair);
                    break;
                default:
                    break;
            }
        }
        // Arguments are set before the first setCurrentItem because onPageSelected does not fire
        // when the start index equals the pager's current item.
        setArgumentsOfPageSelect(mCurrentIndex);
        viewPager.setCurrentItem(mCurrentIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume so that the selected tab text follows the black-mode flag:
        // dark_night in black mode, white otherwise.
        tab.setTextSelectColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.dark_night : R.color.white));
    }

    /**
     * Gives every child a fresh Bundle that holds only "isSelect", true at position and false
     * elsewhere, and drops any earlier arguments. Example: position 1 with both pages leaves
     * futures false and option true. Fragment.setArguments throws once a fragment's state is
     * saved; the catch prints the trace, and later children are then left unchanged.
     */
    private void setArgumentsOfPageSelect(int position) {
        try {
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    Pair<String, Fragment> page = items.get(i);
                    if (page != null) {
                        Fragment fragment = page.second;
                        if (fragment != null) {
                            Bundle data = new Bundle();
                            if (position == i) {
                                data.putBoolean("isSelect", true);
                            } else {
                                data.putBoolean("isSelect", false);
                            }
                            fragment.setArguments(data);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the type for any later build. index falls back to 0 when items is null or the type is
     * unknown. Before initViews, tab is null, so only the fields change.
     */
    public void SetTab(int type) {
        currentTabType = type;
        int index = 0;
        if (items != null) {
            if (type == TAB_FUTURES) {
                index = items.indexOf(perpetualContractFragmentPair);
            } else if (type == TAB_OPTION) {
                index = items.indexOf(optionFragmentPair);
            }
        }

        if (tab != null && index < tab.getTabCount()) {
            viewPager.setCurrentItem(index);
        }
        mCurrentIndex = index;
    }

    /**
     * Called by child pages through HomeTradeControl; the tab bar and its divider always change
     * together.
     */
    public void ShowTab() {
        tab.setVisibility(View.VISIBLE);
        tabline.setVisibility(View.VISIBLE);
    }

    public void HideTab() {
        tab.setVisibility(View.GONE);
        tabline.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected ContractTradeFragmentPresenter.ContractTradeUI getUI() {
        return this;
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        // Read only by the debug logs in the HomeTradeControl callbacks.
        this.isVisible = isVisible;
        // On becoming visible, the current child refreshes its ticker and depth, as it does on a
        // page change.
        if (isVisible) {
            if (optionTradeFragment != null && viewPager.getCurrentItem() == items.indexOf(optionFragmentPair)) {
                optionTradeFragment.getTicker();
                optionTradeFragment.requestDepthData();
            } else if (perpetualContractTradeFragment != null && viewPager.getCurrentItem() == items.indexOf(perpetualContractFragmentPair)) {
                perpetualContractTradeFragment.getTicker();
                perpetualContractTradeFragment.requestDepthData();
            }
        }
    }
}
