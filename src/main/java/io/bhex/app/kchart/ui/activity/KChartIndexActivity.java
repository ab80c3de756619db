/*
 * Runs a market chart screen with a candlestick or depth chart, a live ticker, a chart tool bar,
 * buy and sell buttons, and paged order book, latest deal and, for some coin types, token info
 * panes. It also rebuilds itself when switching between portrait and landscape layouts. onCreate
 * registers with EventBus, initView builds the portrait layout, and addEvent routes ticker
 * LiveData from KlineViewModel to whichever price holder matches isVertical. An orientation change
 * swaps the content view and rebinds holders and the chart fragment, which replaces the field
 * references. A CoinPairEvent pushes the newly chosen coin pair into each holder, each fragment
 * and the presenter.
 */
package io.bhex.app.kchart.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.ralvevio.tools.PixelUtils;
import com.ralvevio.tools.ToolUtils;
import com.google.android.material.tabs.TabLayout;

import io.bhex.app.R;
import io.bhex.app.kchart.adapter.KlineFragmentAdapter;
import io.bhex.app.kchart.enums.BKLINE_BUSI_TYPE;
import io.bhex.app.kchart.helper.KLineHepler;
import io.bhex.app.kchart.presenter.KChartIndexPresenter;
import io.bhex.app.kchart.ui.KlineSettingActivity;
import io.bhex.app.kchart.ui.fragment.BookNewListFragment;
import io.bhex.app.kchart.ui.fragment.DealPriceNewFragment;
import io.bhex.app.kchart.ui.fragment.DepthNewFragment;
import io.bhex.app.kchart.ui.fragment.KlineNewFragment;
import io.bhex.app.kchart.ui.fragment.TokenInfoFragment;
import io.bhex.app.kchart.ui.holder.BottomViewHolder;
import io.bhex.app.kchart.ui.holder.KLandViewHolder;
import io.bhex.app.kchart.ui.holder.KlineToolViewHolder;
import io.bhex.app.kchart.ui.holder.KlineTopViewHolder;
import io.bhex.app.kchart.ui.holder.LastestPriceViewHolder;
import io.bhex.app.kchart.viewmodel.KlineViewModel;
import io.bhex.app.market.ui.fragment.CoinDialogNewFragment;
import io.bhex.app.skin.view.SkinTabLayout;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.ShareConfigUtils;
import io.bhex.app.view.AutofitHeightViewPager;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairEvent;
import io.bhex.sdk.quote.bean.TickerBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity serves as its own presenter UI, so the presenter calls back into startRequestKline,
 * showKlines and clearKline, which all act on whichever klineFragment is current.
 */
public class KChartIndexActivity extends BaseKChartIndexActivity<KChartIndexPresenter, KChartIndexPresenter.KChartIndexUI> implements KChartIndexPresenter.KChartIndexUI {
    private SkinTabLayout tab_order;
    private AutofitHeightViewPager vp_order;
    private ViewPager vp_kline;
    private FrameLayout layout_kline_content;

    private KlineNewFragment klineFragment;
    private DepthNewFragment depthFragment;
    private List<Pair<String, Fragment>> kline_items;
    private List<Pair<String, Fragment>> order_items;

    KlineTopViewHolder klineTopVH;
    LastestPriceViewHolder lastestPriceVH;
    KlineToolViewHolder klineToolVH;
    BottomViewHolder bottomVH;
    KLandViewHolder kLandVH;
    /**
     * Set only by onConfigurationChanged, and read by onBackPressed and tickerChange to decide
     * which layout's holders receive updates.
     */
    private boolean isVertical = true;

    private KlineViewModel klineViewModel;
    /**
     * Request code for the indicator settings screen; onActivityResult reloads the chart only when
     * this code comes back.
     */
    public static final int REQEUST_KLINE_SETTING = 100;

    @Override
    protected int getContentView() {
        return R.layout.activity_chart_index;
    }

    @Override
    protected KChartIndexPresenter.KChartIndexUI getUI() {
        return this;
    }

    @Override
    protected KChartIndexPresenter createPresenter() {
        return new KChartIndexPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered only in onDestroy, so coin pair events still arrive
        // while the activity is stopped.
        EventBus.getDefault().register(this);
        init(getContentResolver(), this);
        register();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onCreate runs once, so this re-registers what onStop unregistered each time the activity
        // comes back into view.
        register();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregister();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        super.initView();
        klineViewModel = ViewModelProviders.of(this).get(KlineViewModel.class);
        initPortraitLayout();
        initShareView();

        setShareConfig(ShareConfigUtils.getShareConfig());
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        klineViewModel.tickerLiveData.observe(this, this::tickerChange);
    }

    @Override
    public void onBackPressed() {
        // In landscape, back forces portrait instead of finishing; the configuration change that
        // follows rebuilds the portrait layout.
        if (!isVertical) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            KLineHepler.requestFullScreen(this, false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // setContentView discards the whole view tree, so every holder and the chart fragment must
        // be re-bound; landscape reuses kLandVH, while portrait creates fresh holders.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_chart_index_land);
            isVertical = false;
            KLineHepler.requestFullScreen(this, true);
            initLandLayout();
        } else {
            setContentView(R.layout.activity_chart_index);
            isVertical = true;
            KLineHepler.requestFullScreen(this, false);
            initPortraitLayout();
        }
    }

    /**
     * klineTopVH must be built first, because the fragments created below read
     * klineTopVH.coinPairBean.
     */
    private void initPortraitLayout() {
        //加载头部
        klineTopVH = new KlineTopViewHolder(new WeakReference<>(this));
        klineTopVH.initLayout(findViewById(R.id.layout_kline_top));
        klineTopVH.btnShare.setOnClickListener(this::kLineShareAction);
        klineTopVH.updateTokenInfo();

        //加载实时价格
        lastestPriceVH = new LastestPriceViewHolder(new WeakReference<>(this));
        lastestPriceVH.initLayout(findViewById(R.id.layout_lastest_price));
        lastestPriceVH.updateTicker(lastestPriceVH.coinPairBean.getTicker());

        //加载工具栏
        klineToolVH = new KlineToolViewHolder(new WeakReference<>(this));
        klineToolVH.initLayout(findViewById(R.id.layout_kline_tool), this::callbackKlineTool);
        klineToolVH.updateKlineTool();

        //加载买入卖出
        bottomVH = new BottomViewHolder(new WeakReference<>(this));
        bottomVH.initLayout(findViewById(R.id.layout_buysell));

        //加载下面的tab
        tab_order = findViewById(R.id.tab_order);
        vp_order = findViewById(R.id.vp_order);
        // A limit of 2 keeps every order pane alive, since there are at most three pages.
        vp_order.setOffscreenPageLimit(2);
        tab_order.setTabMode(TabLayout.MODE_FIXED);
        tab_order.setTabGravity(TabLayout.GRAVITY_FILL);
        CommonUtil.setUpIndicatorWidthByReflex3(tab_order, 15, 15);

        klineTopVH.btn_symbol_name.setOnClickListener(this::switchSymbolAction);
        //初始化tab
        initKlineFragment();
        initOrderFragment();
    }

    private void initLandLayout() {
        if (kLandVH == null) {
            kLandVH = new KLandViewHolder(new WeakReference<>(this));
        }
        View v = findViewById(R.id.root_view_land);
        kLandVH.initLayout(v, this::kineLandIndexAndMainAction);
        kLandVH.updateTopInfo();
        // Seeds the landscape ticker from the last LiveData value, which is null if no ticker has
        // arrived yet.
        kLandVH.updateTicker(klineViewModel.tickerLiveData.getValue());
        initLandKlineFragment();
    }

    /**
     * Kept as a field so that after a rotation back to portrait the previously selected order tab
     * is restored.
     */
    private int currentOrderTabPosition;

    private void initKlineFragment() {
        vp_kline = findViewById(R.id.vp_kline);
        // The listener asks the presenter for more history of the current kline type when the
        // fragment needs older data.
        klineFragment = KlineNewFragment.getInstance(klineTopVH.coinPairBean, this::klineFragmentListener);
        depthFragment = DepthNewFragment.getInstance(klineTopVH.coinPairBean);

        kline_items = new ArrayList<>();
        kline_items.add(new Pair<>(getString(R.string.string_kline), klineFragment));
        kline_items.add(new Pair<>(getString(R.string.string_depth), depthFragment));
        KlineFragmentAdapter adapter = new KlineFragmentAdapter(getSupportFragmentManager(), kline_items);
        vp_kline.setAdapter(adapter);

        layout_kline_content = findViewById(R.id.layout_kline_content);
        // Gives the chart area the screen height minus 292dp; for example, a 2000px screen at
        // density 3 gets 2000 - 876 = 1124px.
        layout_kline_content.getLayoutParams().height = PixelUtils.getScreenHeight(this) - PixelUtils.dp2px(this, 292.0F);
    }

    private void initOrderFragment() {
        order_items = new ArrayList<>();
        BookNewListFragment bookListFragment = BookNewListFragment.getInstance(klineTopVH.coinPairBean, vp_order);
        DealPriceNewFragment dealPriceFragment = DealPriceNewFragment.getInstance(klineTopVH.coinPairBean, vp_order);
        order_items.add(new Pair<>(getString(R.string.string_entrust_order), bookListFragment));
        order_items.add(new Pair<>(getString(R.string.string_latest_deal), dealPriceFragment));
        // Adds the token info tab only for BB or margin coins, so order_items holds two or three
        // entries, and onMessageEvent repeats this check before touching the last entry.
        if (KlineUtils.isSymbolOfBB(klineTopVH.coinPairBean.getCoinType()) || KlineUtils.isSymbolOfMargin(klineTopVH.coinPairBean.getCoinType())) {
            TokenInfoFragment tokenInfoFragment = TokenInfoFragment.getInstance(klineTopVH.coinPairBean, vp_order);
            order_items.add(new Pair<>(getString(R.string.string_brief_introduction), tokenInfoFragment));
        }

        KlineFragmentAdapter adapter = new KlineFragmentAdapter(getSupportFragmentManager(), order_items);
        vp_order.setAdapter(adapter);
        tab_order.setupWithViewPager(vp_order);
        // Each tab selection records the position and asks the auto-fit pager to resize for that
        // page, because the panes differ in height.
        tab_order.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentOrderTabPosition = tab.getPosition();
                vp_order.resetHeight(currentOrderTabPosition);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Reapplies the saved tab and its height, since this method runs again on every return to
        // portrait.
        vp_order.setCurrentItem(currentOrderTabPosition);
        vp_order.resetHeight(currentOrderTabPosition);
    }

    private void initLandKlineFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Replaces the klineFragment field with a landscape instance whose history callback is
        // loadMoreKline; depthFragment keeps its portrait instance.
        klineFragment = KlineNewFragment.getInstance(klineTopVH.coinPairBean, this::loadMoreKline);
        ft.replace(R.id.fl_k_content, klineFragment, KlineNewFragment.class.getName());
        // A synchronous commit attaches the new fragment before the presenter or ticker updates
        // reach it, and it still runs if state has already been saved.
        ft.commitNowAllowingStateLoss();
    }

    /**
     * Dispatches a tool bar tag. The settings tag opens the settings screen with the presenter
     * flag set, and the depth tag shows page 1. Any other tag returns to the chart page and then
     * either switches kline type or changes how the chart is drawn.
     */
    private void callbackKlineTool(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // The flag is set before the settings screen opens and is cleared in onActivityResult.
        if (tag.equals(BKLINE_BUSI_TYPE.Index_set.value)) {    //指标设置，跳转
            getPresenter().setGoIndexSet(true);
            startActivityForResult(new Intent(this, KlineSettingActivity.class), REQEUST_KLINE_SETTING);
        } else if (BKLINE_BUSI_TYPE.depth.tag.equals(tag)) { //深度
            vp_kline.setCurrentItem(1);
        } else {
            vp_kline.setCurrentItem(0);  //K线恢复
            if (tag.startsWith(BKLINE_BUSI_TYPE.Index_prefix.tag)) {
                // Index-prefixed tags are mapped through BKLINE_BUSI_TYPE.getValue to the type
                // that the presenter loads.
                String type = BKLINE_BUSI_TYPE.getValue(tag).value;
                // Shows loading and clears old candles before the presenter starts loading the new
                // type, so stale data is not drawn meanwhile.
                klineFragment.chartView.justShowLoading();
                klineFragment.clearKline();
                getPresenter().switchKline(type);
            } else {
                klineFragment.switchKlineDraw(tag);
            }
        }
    }

    public void kLineShareAction(View view) {
        shotScreenShare();
    }

    /**
     * The landscape counterpart of callbackKlineTool, which has no settings or depth branches
     * because the landscape layout has no depth page.
     */
    private void kineLandIndexAndMainAction(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (tag.startsWith(BKLINE_BUSI_TYPE.Index_prefix.tag)) {
            klineFragment.chartView.justShowLoading();
            String type = BKLINE_BUSI_TYPE.getValue(tag).value;
            klineFragment.clearKline();
            getPresenter().switchKline(type);
        } else {
            klineFragment.switchKlineDraw(tag);
        }
    }


    @Override
    public void startRequestKline() {
        klineFragment.startRequestKline();
    }

    private void klineFragmentListener() {
        getPresenter().requestHistoryKline(getPresenter().currentKlineType);
    }

    @Override
    public void showKlines() {
        // Skips drawing when the view model has no kline data yet.
        if (ToolUtils.checkMapEmpty(klineViewModel.kLineEntityMap)) return;
        klineFragment.showKline();
    }

    public void loadMoreKline() {
        getPresenter().requestHistoryKline(getPresenter().currentKlineType);
    }

    @Override
    public void clearKline() {
        klineFragment.clearKline();
    }

    /**
     * Ignores a null ticker, and updates both the coin pair bean and the view of the holder for
     * the current orientation only.
     */
    private void tickerChange(TickerBean tickerBean) {
        if (tickerBean == null) {
            return;
        }
        if (isVertical) {
            lastestPriceVH.coinPairBean.setTicker(tickerBean);
            lastestPriceVH.updateTicker(tickerBean);
        } else {
            kLandVH.coinPairBean.setTicker(tickerBean);
            kLandVH.updateTicker(tickerBean);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chart reloads for this request code whatever the result code is, but the presenter
        // flag is cleared for any returning request.
        if (requestCode == REQEUST_KLINE_SETTING) {
            klineFragment.reloadChart();
        }
        getPresenter().setGoIndexSet(false);
    }

    private void switchSymbolAction(View v) {
        FragmentManager manager = getSupportFragmentManager();
        // The symbol picker opens only for BB coins; for other coin types the click does nothing.
        if (KlineUtils.isSymbolOfBB(klineTopVH.coinPairBean.getCoinType())) {
            CoinDialogNewFragment.getInstance(klineTopVH.coinPairBean, false, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The ticker subscription dropped when the picker opens is restored when it
                    // closes.
                    getPresenter().subRealTimeTicker();
                }
            }).show(manager, CoinDialogNewFragment.class.getName());
            // Unsubscribes right after showing the dialog, so no ticker pushes arrive while a new
            // pair is being chosen.
            QuoteApi.UnSubTicker();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onMessageEvent(CoinPairEvent event) {
        if (event == null) {
            return;
        }
        klineViewModel.clearData();

        klineTopVH.updateCoinPairInfo(event.coinPairBean);
        lastestPriceVH.updateCoinPairInfo(event.coinPairBean);
        // Resets the ticker display so the old pair's price is not shown until a ticker for the
        // new pair arrives.
        lastestPriceVH.resetTickerInfo(this);
        klineToolVH.updateCoinPairInfo(event.coinPairBean);
        bottomVH.updateCoinPairInfo(event.coinPairBean);
        // The buy and sell area is laid out again after the pair changes.
        bottomVH.initLayout(findViewById(R.id.layout_buysell));
        klineTopVH.updateTokenInfo();

        // kLandVH stays null until the first switch to landscape.
        if (kLandVH != null)
            kLandVH.updateCoinPairInfo(event.coinPairBean);

        klineFragment.changeTokenEvent(event.coinPairBean);
        depthFragment.changeTokenEvent(event.coinPairBean);
        // The presenter is told about the new pair only after the views and fragments have been
        // updated.
        getPresenter().changeSymbolEvent(event.coinPairBean);
        ((BookNewListFragment) order_items.get(0).second).changeTokenEvent(event.coinPairBean);
        ((DealPriceNewFragment) order_items.get(1).second).changeTokenEvent(event.coinPairBean);
        if (KlineUtils.isSymbolOfBB(klineTopVH.coinPairBean.getCoinType()) || KlineUtils.isSymbolOfMargin(klineTopVH.coinPairBean.getCoinType())) {
            ((TokenInfoFragment) order_items.get(order_items.size() - 1).second).changeTokenEvent(event.coinPairBean);
        }
    }
}
