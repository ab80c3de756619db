/*
 * Drives the app's home screen: it builds the asset, login, notice, banner, shortcut-grid and
 * contact panels, a tabbed ranking pager, and a recommended-symbol carousel laid out by the inner
 * MultiplePagerAdapter. The HomeNewPresenter pushes data in through the HomeUI callbacks
 * (showBanner, showNineEntry, showSymbolVp, changeSymbolVpData and others), and EventBus events
 * and asset-observer callbacks refresh the panels. The carousel list is shared state: showSymbolVp
 * stores it in symbolListData and hands the same list to the adapter, and ticker pushes then patch
 * its beans in place. While a carousel item is pressed, rebuilds are held back through isTouching,
 * and mHandler messages later replay the newest list. initViews must find every view before
 * addEvent attaches listeners, and onDestroy undoes the EventBus, network and handler
 * registrations.
 */
package io.bhex.app.main.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvevio.tools.PixelUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.event.HomeMarketTabEvent;
import io.bhex.app.main.adapter.NewAdsAdapter;
import io.bhex.app.main.bean.ShortcutEntry;
import io.bhex.app.main.presenter.HomeNewPresenter;
import io.bhex.app.main.ui.vh.HomeAnnounceViewHolder;
import io.bhex.app.main.ui.vh.HomeAssetViewHolder;
import io.bhex.app.main.ui.vh.HomeBannerViewHolder;
import io.bhex.app.main.ui.vh.HomeBarViewHolder;
import io.bhex.app.main.ui.vh.HomeContractUsViewHolder;
import io.bhex.app.main.ui.vh.HomeLoginViewHolder;
import io.bhex.app.main.ui.vh.HomeNoticeViewHolder;
import io.bhex.app.market.adapter.FragmentAdapter;
import io.bhex.app.market.event.HomeVpHeightEvent;
import io.bhex.app.market.event.ItemClickStatusListener;
import io.bhex.app.market.ui.HomeHotFragment;
import io.bhex.app.market.ui.HomeOptionalFragment;
import io.bhex.app.market.ui.MarketRankingFragment;
import io.bhex.app.utils.CoinUtils;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.utils.ToolUtil;
import io.bhex.app.view.AutofitHeightViewPager;
import io.bhex.app.view.TabEntity;
import io.bhex.baselib.core.SPEx;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.baselib.utils.NetWorkStatusMonitor;
import io.bhex.sdk.account.EventLogin;
import io.bhex.sdk.account.LoginResultCallback;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.cmc.bean.ProjectInformationResponse;
import io.bhex.sdk.config.bean.IndexModuleItem;
import io.bhex.sdk.data_manager.AssetUtilsManager;
import io.bhex.sdk.data_manager.RateDataManager;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.QuoteTokensBean;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.trade.bean.AllAssetResponse;
import io.bhex.sdk.utils.bean.AnnouncementsResponse;
import io.bhex.sdk.utils.bean.BannerBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own HomeUI view, as the carousel's touch-status listener, as the asset observer, as
 * the hide-assets checkbox listener and as the network listener.
 */
public class HomeNewFragment extends BaseFragment<HomeNewPresenter, HomeNewPresenter.HomeUI>
        implements HomeNewPresenter.HomeUI, View.OnClickListener, ItemClickStatusListener,
        AssetUtilsManager.AssetChangeInterface, CompoundButton.OnCheckedChangeListener,
        NetWorkStatusMonitor.NetworkStatusListener {


    //ui
    RecyclerView rc_ads;
    ViewPager vp_recommend_symbols;// 币对多值轮播
    LinearLayout layout_symbol_indicator;
    /**
     * Each holder wraps one panel of rootView and is created in initViews, so any callback that
     * reaches it before initViews runs would see null.
     */
    HomeAssetViewHolder homeAssetVH;
    HomeLoginViewHolder homeLoginVH;
    HomeBarViewHolder homeBarVH;
    HomeNoticeViewHolder homeNoticeVH;
    HomeAnnounceViewHolder homeAnnounceVH;
    HomeContractUsViewHolder homeContractUsVH;
    HomeBannerViewHolder homeBannerVH;

    /**
     * Created lazily on the first non-empty showSymbolVp call and reused afterwards; it stays null
     * until then, which is why changeSymbolVpData and createCycleDotView check it.
     */
    MultiplePagerAdapter recommendSymbolsAdapter;
    /**
     * Starts empty and is filled only by showNineEntry.
     */
    NewAdsAdapter adsAdapter;
    //=================

    private CommonTabLayout tabUpDown;
    /**
     * Fed from items, so tab index, pager page and list index line up.
     */
    private FragmentAdapter marketRankAdapter;
    private AutofitHeightViewPager vp_ranking;
    /**
     * Pairs of tab title and page fragment, in tab order: favorites, hot, rise list.
     */
    private ArrayList<Pair<String, Fragment>> items;
    /**
     * The same list object as the adapter's mDataList once showSymbolVp has run, so a ticker set
     * on a bean here is what the adapter draws. While a touch holds rebuilds back, it still
     * receives the newest list.
     */
    private List<CoinPairBean> symbolListData = new ArrayList<>();
    /**
     * Stays null until the first OnAssetChanged, and is passed on as it is when the hide switch is
     * toggled before then.
     */
    private AllAssetResponse mAllAssetResponse;
    private NetWorkStatusMonitor netWorkStatusMonitor;

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Written by the MultiplePagerAdapter constructor (3 from showSymbolVp) and read when items
     * are split into pages.
     */
    private int mPageItemCount;// 每页显示条数
    /**
     * Also assigned by the adapter constructor; here it is always this fragment, which receives
     * press and release reports from carousel items.
     */
    private ItemClickStatusListener mItemClickStatusListener;// recommend symbols item 按下-抬起-取消事件监听

    /**
     * Both message codes clear isTouching and replay the latest symbol list; they differ only in
     * the delay they are posted with.
     */
    private static final int TOUCH_DOWN_NOTIFY = 0x1;
    private static final int TOUCH_UP_OR_CANCEL_NOTIFY = 0x2;

    /**
     * Runs on the thread that created the fragment, so the replayed showSymbolVp touches views on
     * the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TOUCH_DOWN_NOTIFY:
                    isTouching = false;
                    // Replays symbolListData instead of a saved copy, so data that arrived during
                    // the touch is shown once rebuilds are allowed again.
                    showSymbolVp(symbolListData);
                    break;
                case TOUCH_UP_OR_CANCEL_NOTIFY:
                    isTouching = false;
                    showSymbolVp(symbolListData);
                    break;
            }
        }
    };
    /**
     * One dot per carousel page, where the index is the page number; changeCycleDotView relies on
     * that mapping.
     */
    private List<ImageView> cycleDotViews = new ArrayList<>();// cycle indicator
    /**
     * While true, showSymbolVp stores new data but does not rebuild item views, so the view being
     * pressed is not replaced under the finger.
     */
    private boolean isTouching;//是否在触摸

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_home_layout,null,false);
    }

    @Override
    protected HomeNewPresenter createPresenter() {
        return new HomeNewPresenter();
    }

    @Override
    protected HomeNewPresenter.HomeUI getUI() {
        return this;
    }


    @Override
    public void onResume() {
        super.onResume();
        homeContractUsVH.reload();
        homeBannerVH.initView(getActivity());
        getPresenter().RequestProjectInformation();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Undoes the EventBus registration from addEvent and the network callback from initViews. It
     * also drops pending touch messages, so showSymbolVp cannot run on a destroyed view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        netWorkStatusMonitor.unregisterNetworkCallback();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        //===初始化UI===
        homeBarVH = new HomeBarViewHolder();
        // Each holder looks up its own views, so rootView must already hold the inflated layout.
        homeBarVH.initView(getActivity(),(RelativeLayout) rootView.findViewById(R.id.layout_home_bar));
        homeAssetVH = new HomeAssetViewHolder(getActivity(),rootView);
        homeAssetVH.ck_hidden_assets.setOnCheckedChangeListener(this);
        homeLoginVH = new HomeLoginViewHolder(getActivity(),rootView);


        rc_ads = viewFinder.find(R.id.rc_ads);
        // 创建GridLayoutManager，设置每行显示4个item
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4,GridLayoutManager.VERTICAL,false);
        rc_ads.setLayoutManager(layoutManager);
        // The adapter gets a fresh empty list; showNineEntry later replaces its data.
        adsAdapter = new NewAdsAdapter(new ArrayList<>());
        rc_ads.setAdapter(adsAdapter);

        homeNoticeVH = new HomeNoticeViewHolder();
        homeNoticeVH.initView(getActivity(),(RelativeLayout) rootView.findViewById(R.id.layout_home_notice));
        
        // Both carousel views must be found before initRinkingFragmentTab, which attaches the
        // carousel's page listener to vp_recommend_symbols.
        vp_recommend_symbols = viewFinder.find(R.id.vp_recommend_symbols);
        layout_symbol_indicator = viewFinder.find(R.id.layout_symbol_indicator);


        //涨跌榜
        tabUpDown = viewFinder.find(R.id.tab);
        vp_ranking = viewFinder.find(R.id.vp_ranking);
        // Needs tabUpDown and vp_ranking from the two lines above.
        initRinkingFragmentTab();

        homeContractUsVH = new HomeContractUsViewHolder();
        homeContractUsVH.initView(getActivity(),(LinearLayout) rootView.findViewById(R.id.layout_contact_us));

        homeAnnounceVH = new HomeAnnounceViewHolder(getActivity(),rootView);

        homeBannerVH = new HomeBannerViewHolder(getActivity(),rootView);

        //登录状态适配
        updateLoginView();

        SmartRefreshLayout smartRefresh = viewFinder.find(R.id.smartRefresh);

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull reloads the presenter data and the project information.
                // finishRefresh(1000) closes the header after a fixed 1000 ms delay, whether or
                // not the requests have finished.
                getPresenter().Refresh();
                getPresenter().RequestProjectInformation();
                refreshLayout.finishRefresh(1000);
            }
        });

        // Status changes only reach onNetworkStatusChanged, which prints them and changes no view.
        netWorkStatusMonitor = new NetWorkStatusMonitor(getActivity(), this);
        netWorkStatusMonitor.registerNetworkCallback();
    }


    @Override
    public void onNetworkStatusChanged(NetWorkStatusMonitor.NetworkStatus status) {
        switch (status) {
            case CONNECTED:
                System.out.println("====>📶 网络已连接");
                break;
            case CONNECTED_NO_INTERNET:
                System.out.println("====>⚠️ 连接中...");
                break;
            case DISCONNECTED:
                System.out.println("====>🚫 网络断开");
                break;
            case UNAVAILABLE:
                System.out.println("====>❌ 网络不可用");
                break;
            case LOSING:
                System.out.println("====>⏳ 网络即将断开...");
                break;
            case VALIDATED:
                System.out.println("====>✅ 网络验证成功");
                break;
        }
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        // Matched by the unregister call in onDestroy; this subscribes the two onMessageEvent
        // methods.
        EventBus.getDefault().register(this);
        homeAssetVH.btn_deposit.setOnClickListener((v) -> {
            IntentUtils.goNewTokenList(getActivity(), "deposit");
        });
        homeLoginVH.btn_login.setOnClickListener((v)->{
            // On a successful login, only the login-dependent panel swap is redone here; asset
            // loading follows in onVisibleChanged or the EventLogin handler.
            UserInfo.LoginAndGoin(getActivity(), new LoginResultCallback() {
                @Override
                public void onLoginSucceed() {
                    super.onLoginSucceed();
                    updateLoginView();
                }

                @Override
                public void onFailed() {
                    super.onFailed();
                }
            });
        });

        tabUpDown.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                DebugLog.e("TAB", "onTabSelected  " + position);
                // Moving the pager fires its onPageSelected, which resizes the pager and posts the
                // tab event, so a tab click and a swipe take the same path.
                vp_ranking.setCurrentItem(position);

            }

            @Override
            public void onTabReselect(int position) {
                DebugLog.e("TAB", "onTabReselect  " + position);
            }
        });
    }


    /**
     * Builds the three ranking tabs and their fragments, binds them to vp_ranking and tabUpDown,
     * and also wires the carousel's dot listener.
     */
    private void initRinkingFragmentTab() {


        List<Fragment> fragmentList = new ArrayList<>();
        items = new ArrayList<>();
        QuoteTokensBean.TokenItem tokenItem = new QuoteTokensBean.TokenItem();
        tokenItem.setTabName("KEY_FAVORITE");
        Bundle bundle = new Bundle();
        bundle.putSerializable("tradeType", 0);
        bundle.putSerializable("tabToken", tokenItem);
        //add Fragment
        HomeOptionalFragment hotFragment = HomeOptionalFragment.getInstance(0, tokenItem,vp_ranking);
        items.add(new Pair(getString(R.string.string_favorite), hotFragment));

        HomeHotFragment fragmentHot = HomeHotFragment.getInstance(1,vp_ranking);
        items.add(new Pair(getString(R.string.home_hot),fragmentHot));
        fragmentList.add(fragmentHot);

        MarketRankingFragment hotFragment1 = MarketRankingFragment.getInstance(1,vp_ranking);
        items.add(new Pair(getString(R.string.string_rise_list), hotFragment1));
        fragmentList.add(hotFragment1);

        // With three entries here, the tab row is shown.
        if (items.size() > 1) {
            tabUpDown.setVisibility(View.VISIBLE);
        } else {
            tabUpDown.setVisibility(View.GONE);
        }

        for (Pair<String, Fragment> item : items) {
            mTabEntities.add(new TabEntity(item.first, 0, 0));
        }

        // The adapter is built from items, so fragment order follows the pairs above.
        marketRankAdapter = new FragmentAdapter(getChildFragmentManager(), items);
        vp_ranking.setAdapter(marketRankAdapter);


        tabUpDown.setTabData(mTabEntities);
        vp_ranking.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab row in step when the page changes by swiping. The new page's
                // height is then refitted, and its index is broadcast to the market fragments.
                tabUpDown.setCurrentTab(position);
                vp_ranking.resetHeight(position);
                EventBus.getDefault().post(new HomeMarketTabEvent(tabUpDown.getCurrentTab()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Fits the pager to the first page at start-up, before any swipe.
        vp_ranking.resetHeight(0);


        vp_recommend_symbols.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only recolours existing dots; their count is fixed by createCycleDotView.
                changeCycleDotView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void showBanner(List<BannerBean> bannerList) {
        homeBannerVH.updateBanner(bannerList);
    }

    @Override
    public void showNineEntry(ArrayList<IndexModuleItem> inputList) {
        if(ToolUtil.checkListIsEmpty(inputList)){
            rc_ads.setVisibility(View.GONE);
            return;
        }else{
            rc_ads.setVisibility(View.VISIBLE);
        }
        adsAdapter.setNewData(inputList);
        // Reinstalled on each call. It reads the adapter's current data, so a click always routes
        // to the entry shown at that position.
        adsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<IndexModuleItem> data = adapter.getData();
                ShortcutEntry.handleGoWhere(getActivity(), data, position);
            }
        });
    }

    @Override
    public void showAnnounces(List<AnnouncementsResponse.AnnounceBean> announces) {
        // An empty or null list is ignored, so the notices already shown stay in place.
        if(ToolUtil.checkListIsEmpty(announces)) return;
        homeNoticeVH.updateNotice(getActivity(),announces);
        homeAnnounceVH.updateAnnounceList(announces);
    }

    @Override
    public void showSymbolVp(List<CoinPairBean> symbolsList) {
        if (symbolsList != null && symbolsList.size() > 0) {
            showSymbolVpVisible(true);
            symbolListData = symbolsList;
            if (!isTouching) {
                if (recommendSymbolsAdapter == null) {
                    // Three pairs per page: seven symbols give three pages of 3, 3 and 1.
                    recommendSymbolsAdapter = new MultiplePagerAdapter(getContext(), symbolsList, 3, this);
                    vp_recommend_symbols.setAdapter(recommendSymbolsAdapter);
                    createCycleDotView(symbolsList);
                } else {
                    // Rebuilds item views in place, then notifyDataSetChanged, and with
                    // POSITION_NONE every page is re-instantiated; the dots are rebuilt because
                    // the page count may have changed.
                    recommendSymbolsAdapter.setDataList(symbolsList);
                    recommendSymbolsAdapter.notifyDataSetChanged();
                    createCycleDotView(symbolsList);
                }
            }
        } else {
            showSymbolVpVisible(false);
        }
    }

    @Override
    public void showTitleLogo(String noticelogo) {

    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (visible) {
            //请求账户资产
            if (UserManager.getInstance().isLogin()) {
                AssetUtilsManager.GetInstance().AddAssetObserver(this);
                AssetUtilsManager.GetInstance().requestAllAsset();
            }
            updateLoginView();
            homeAssetVH.updateViews();
            homeNoticeVH.tv_notice.startViewAnimator();
            EventBus.getDefault().post(new HomeMarketTabEvent(tabUpDown.getCurrentTab()));
            if (vp_ranking != null && vp_ranking.getCurrentItem() == 0) {
                vp_ranking.resetHeight(0);
            }
        } else {
            //取消请求账户资产
            AssetUtilsManager.GetInstance().removeAssetObserver(this);
            //停止公告跑马灯轮询
            homeNoticeVH.tv_notice.stopViewAnimator();
        }
    }

    @Override
    public void onItemStatusListener(boolean bl_event) {
        if (bl_event) {
            isTouching = true;
            mHandler.sendEmptyMessageDelayed(TOUCH_DOWN_NOTIFY, 1000);// 按下，1秒后恢复刷新
        } else {
            mHandler.sendEmptyMessageDelayed(TOUCH_UP_OR_CANCEL_NOTIFY, 200);// 抬起或取消
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeVpHeightEvent event) {
        // Refits the ranking pager to page 0's height, whatever page is showing.
        vp_ranking.resetHeight(0);
    }

    @Override
    public void onClick(View v) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onMessageEvent(EventLogin event) {
        updateLoginView();
        homeAssetVH.updateViews();
    }

    @Override
    public void changeSymbolVpData(List<TickerBean> tickersList) {
        if (ToolUtil.checkListIsEmpty(tickersList)) return;
        for (TickerBean tickerItem : tickersList) {
            for (int icount = 0; icount < symbolListData.size(); icount++) {
                CoinPairBean coinPairItem = symbolListData.get(icount);
                if (coinPairItem.getSymbolId() != null && coinPairItem.getSymbolId().equals(tickerItem.getS())) {
                    // The bean is shared with the adapter's list, so a later full rebuild also
                    // shows this ticker.
                    coinPairItem.setTicker(tickerItem);
                    if (recommendSymbolsAdapter != null) {
                        recommendSymbolsAdapter.ChangeData(icount, coinPairItem);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void showSymbolVpVisible(boolean bl_visible) {
        // The carousel and its dot row always share visibility here; createCycleDotView may hide
        // the dot row again for a single page.
        vp_recommend_symbols.setVisibility(bl_visible ? View.VISIBLE : View.GONE);
        layout_symbol_indicator.setVisibility(bl_visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void findProjectInformationOk(ProjectInformationResponse.ProjectInformation info){
        homeBannerVH.tv_home_miner_num.setText(info.totalUsersCount);
    }

    //-------------indicator--------------

    private void createCycleDotView(List<CoinPairBean> coinPairData) {
        // Clears before the early returns, so an empty list or a missing adapter leaves no stale
        // dots behind.
        cycleDotViews.clear();       //清空数据
        layout_symbol_indicator.removeAllViews();//移除轮播原点
        if (ToolUtil.checkListIsEmpty(coinPairData)) return;
        // The page count comes from the adapter, so dots can only be built after the adapter has
        // its data.
        if (recommendSymbolsAdapter == null) return;
        //轮播数
        int cycleCount = recommendSymbolsAdapter.getPageCount();

        //判断轮播数量，是否展示轮播原点
        if (cycleCount > 1) {
            // Dots appear only for two or more pages: seven symbols at three per page give three
            // dots, and three symbols give one page and no dots.
            layout_symbol_indicator.setVisibility(View.VISIBLE);
            // Highlights the page the pager currently shows, so a rebuild keeps the highlight in
            // place.
            int position = vp_recommend_symbols.getCurrentItem();//获取当前页
            //创建图片布局参数
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 8 dp left margin spaces the dots; the first dot gets none, so the row starts
            // flush.
            layoutParams.leftMargin = PixelUtils.dp2px(getActivity(), 8);

            //循环创建原点
            for (int i = 0; i < cycleCount; i++) {
                ImageView dotImage = new ImageView(getActivity());
                if (i != 0) {// positon 0 不设置layoutparams
                    dotImage.setLayoutParams(layoutParams);
                }
                if (i == position) {//选中
                    dotImage.setBackgroundResource(R.mipmap.page_dot_checked);
                } else {//未选中
                    dotImage.setBackgroundResource(R.mipmap.page_dot);
                }
                cycleDotViews.add(dotImage);
                layout_symbol_indicator.addView(dotImage);
            }
        } else {
            layout_symbol_indicator.setVisibility(View.GONE);
        }
    }


    /**
     * 轮播点更换
     *
     * @param position 当前位置
     */
    private void changeCycleDotView(int position) {
        // Ignores positions with no dot, for example position 0 when one page created no dots.
        if (position + 1 > cycleDotViews.size()) {
            return;
        }
        for (int i = 0; i < cycleDotViews.size(); i++) {
            ImageView dotView = cycleDotViews.get(i);
            if (i == position) {
                dotView.setBackgroundResource(R.mipmap.page_dot_checked);
            } else {
                dotView.setBackgroundResource(R.mipmap.page_dot);
            }
        }
    }


    @Override
    public void OnAssetChanged() {
        //更新资产总值视图
        mAllAssetResponse = AssetUtilsManager.GetInstance().GetAllAsset();
        homeAssetVH.updateAsset(mAllAssetResponse);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SPEx.set("asset_eye_switcher", isChecked);
        homeAssetVH.updateViews();
        homeAssetVH.updateAsset(mAllAssetResponse);
    }
    /**
     * Exactly one of the asset panel and the login prompt is visible, chosen by the current login
     * state.
     */
    public void updateLoginView(){
        if(UserManager.getInstance().isLogin()){
            homeAssetVH.homeAssetView.setVisibility(View.VISIBLE);
            homeLoginVH.layout_home_login.setVisibility(View.GONE);
        }else{
            homeAssetVH.homeAssetView.setVisibility(View.GONE);
            homeLoginVH.layout_home_login.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lays the symbol list into pages of mPageItemCount item views. Each page is a horizontal
     * LinearLayout kept in mPageViewList, and mItemViewList holds every item view in data order,
     * so item i lives in page i / mPageItemCount. Views are reused across updates, and only the
     * surplus ones are dropped or the missing ones added. As an inner class it writes the
     * fragment's mPageItemCount and mItemClickStatusListener, and it reads the fragment's context
     * helpers.
     */
    public class MultiplePagerAdapter extends PagerAdapter {

        private Context mContext;

        private LayoutInflater layoutInflater;

        private List<CoinPairBean> mDataList;

        /**
         * Indexed like the data list, which lets ChangeData redraw one symbol by its list
         * position.
         */
        private List<View> mItemViewList = new ArrayList<>();// all itemViews
        private List<View> mPageViewList = new ArrayList<>();// 容器View

        /**
         * Sets the fragment-wide page size and listener before setDataList, because page splitting
         * and touch reporting read them.
         */
        public MultiplePagerAdapter(Context mContext, List<CoinPairBean> list, int pageItemCount, ItemClickStatusListener itemClickStatus) {
            this.mContext = mContext;
            layoutInflater = LayoutInflater.from(mContext);
            mPageItemCount = pageItemCount;
            mItemClickStatusListener = itemClickStatus;
            setDataList(list);
        }


        //viewPager 页数
        @Override
        public int getCount() {
            // Counts pages already built, not getPageCount. The two agree after setDataList on a
            // non-empty list, but a null list keeps the old pages while getPageCount drops to 0.
            return mPageViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the page from the pager; the page stays in mPageViewList for the next
            // instantiateItem.
            container.removeView((View) object);
        }

        public void ChangeData(int postion, CoinPairBean coinPairItem) {
            // Out-of-range indices and null beans are ignored.
            if (postion < mItemViewList.size() && coinPairItem != null) {
                buildView(mItemViewList.get(postion), coinPairItem);
            }
        }

        /**
         * Rebuilds in three steps: surplus item views are detached, surplus pages are dropped, and
         * then each index is walked to create missing pages and item views and rebind every view.
         * From 7 to 4 items at 3 per page, items 6, 5 and 4 and page 2 go; from 4 to 7, item views
         * 4 and 5 join page 1 and a new page 2 gets item view 6. A null list only clears
         * mDataList; an empty one empties both view lists.
         */
        public void setDataList(List<CoinPairBean> dataList) {
            this.mDataList = dataList;
            if (dataList == null) {
                return;
            }

            // The usable width is the screen minus 30 dp, split evenly across the items of a page.
            int screenWidth = PixelUtils.getScreenWidth(getActivity()) - PixelUtils.dp2px(getActivity(), 30f);
            if (dataList != null && dataList.size() > 0) {
                int coinPairSize = dataList.size();
                if (mItemViewList.size() > coinPairSize) {
                    // Walks backwards so removals do not shift indices still to be checked. Each
                    // item view was added to a page when it was created, so it has a parent to
                    // detach from.
                    for (int icount = mItemViewList.size() - 1; icount >= 0; icount--) {
                        if (icount >= coinPairSize) {
                            View removed = mItemViewList.remove(icount);
                            ((ViewGroup) removed.getParent()).removeView(removed);
                        }

                    }
                }

                // Uses the new mDataList, already assigned above, so extra pages are cut to the
                // new count.
                int pageCount = getPageCount();
                if (mPageViewList.size() > pageCount) {
                    for (int icount = mPageViewList.size() - 1; icount >= pageCount; icount--) {
                        mPageViewList.remove(icount);
                    }
                }


                for (int icount = 0; icount < dataList.size(); icount++) {
                    CoinPairBean coinPairItem = dataList.get(icount);
                    int pageIndex = icount / mPageItemCount;

                    //创建View容器
                    if (pageIndex >= mPageViewList.size() && icount % mPageItemCount == 0) {
                        LinearLayout pageBg = new LinearLayout(mContext);
                        pageBg.setOrientation(LinearLayout.HORIZONTAL);
                        pageBg.setVerticalGravity(Gravity.CENTER_VERTICAL);
                        mPageViewList.add(pageBg);
                    }
                    // New item views are appended to this page, while existing ones are already
                    // its children.
                    LinearLayout linearLayout = (LinearLayout) mPageViewList.get(pageIndex);


                    //创建mItemView
                    if (icount >= mItemViewList.size()) {
                        View itemView = layoutInflater.inflate(R.layout.symbols_item_view, null);
                        // Each item takes an equal share of the usable width and the full page
                        // height.
                        LinearLayout.LayoutParams itemViewLayoutParams = new LinearLayout.LayoutParams(screenWidth / mPageItemCount, LinearLayout.LayoutParams.MATCH_PARENT);
                        itemView.setLayoutParams(itemViewLayoutParams);
                        mItemViewList.add(itemView);
                        linearLayout.addView(itemView);

                    }

                    //更新itemView
                    View updateItem = mItemViewList.get(icount);
                    buildView(updateItem, coinPairItem);

                }


            } else {
                mPageViewList.clear();
                mItemViewList.clear();
            }


        }

        /**
         * Rebinds one item view to a pair: its name, volume, price and converted price, the ratio,
         * colours, and click and touch handlers. Listeners are replaced on each call, so they
         * always refer to the latest bean.
         */
        private void buildView(View updateItem, CoinPairBean coinPairItem) {
            if(updateItem==null || coinPairItem == null ) return;
            TickerBean tickerItem = coinPairItem.getTicker();

            String legalName = CoinUtils.getQuotePriceUnit(coinPairItem);// 法币名称

            String coinPair = CoinUtils.getSymbolName(coinPairItem);
            int autocount = NumberUtils.calNumerCount(getActivity(), coinPairItem.getBasePrecision());//数量的精度
            int pricecount = NumberUtils.calNumerCount(getActivity(), coinPairItem.getMinPricePrecision());//价格的精度

            updateItem.setOnClickListener(v -> {
                IntentUtils.goKline(getActivity(), coinPairItem);
            });
            // Reports a press on ACTION_DOWN and a release on ACTION_UP or ACTION_CANCEL to the
            // fragment, which holds back rebuilds in between.
            updateItem.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (mItemClickStatusListener != null) {
                                mItemClickStatusListener.onItemStatusListener(true);
                            }
                            DebugLog.e("RECOMMEND_VIEW", "RecyclerView_ITEM_ACTION_DOWN");
                            break;
                        case MotionEvent.ACTION_MOVE:
                            DebugLog.e("RECOMMEND_VIEW", "RecyclerView_ITEM_ACTION_MOVE");
                            break;
                        case MotionEvent.ACTION_UP:
                            DebugLog.e("RECOMMEND_VIEW", "RecyclerView_ITEM_ACTION_UP");
                            if (mItemClickStatusListener != null) {
                                mItemClickStatusListener.onItemStatusListener(false);
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            DebugLog.e("RECOMMEND_VIEW", "RecyclerView_ITEM_ACTION_CANCEL");
                            if (mItemClickStatusListener != null) {
                                mItemClickStatusListener.onItemStatusListener(false);
                            }
                            break;
                    }
                    // The touch is not consumed, so the click to the K-line screen still fires and
                    // the pager can still swipe.
                    return false;
                }
            });

            ((TextView) updateItem.findViewById(R.id.item_coinpair)).setText(coinPair);
            // With a ticker, the text is formatted with the pair's precision; without one, every
            // field shows the placeholder and the ratio colour resets.
            if (tickerItem != null) {
                ((TextView) updateItem.findViewById(R.id.item_amount)).setText(getString(R.string.string_vol) + "  " + NumberUtils.roundFormatDown(tickerItem.getV(), 2));
                ((TextView) updateItem.findViewById(R.id.item_price1)).setText(NumberUtils.roundFormatDown(tickerItem.getC(), pricecount));
                // The price is converted with the pair's quote unit and then formatted with 4
                // digits for display.
                String reateNum = RateDataManager.CurRatePrice(legalName, tickerItem.getC());
                reateNum = RateDataManager.getShowLegalMoney(reateNum,4);
                ((TextView) updateItem.findViewById(R.id.item_price2)).setText("≈" + reateNum);

                ((TextView) updateItem.findViewById(R.id.item_range_ratio)).setText(KlineUtils.calRiseFallRatio(tickerItem.getM()));
                // The sign of calRiseFallAmountFloat(getC(), getO()) picks the colour: positive
                // and zero use SkinColorUtil.getGreen, negative uses getRed.
                float range = KlineUtils.calRiseFallAmountFloat(tickerItem.getC(), tickerItem.getO());

                if (range > 0) {
                    ((TextView) updateItem.findViewById(R.id.item_range_ratio)).setTextColor(SkinColorUtil.getGreen(getActivity()));
                    ((TextView) updateItem.findViewById(R.id.item_price1)).setTextColor(SkinColorUtil.getGreen(getActivity()));
                } else if (range < 0) {
                    ((TextView) updateItem.findViewById(R.id.item_range_ratio)).setTextColor(SkinColorUtil.getRed(getActivity()));
                    ((TextView) updateItem.findViewById(R.id.item_price1)).setTextColor(SkinColorUtil.getRed(getActivity()));

                } else {
                    ((TextView) updateItem.findViewById(R.id.item_range_ratio)).setTextColor(SkinColorUtil.getGreen(getActivity()));
                    ((TextView) updateItem.findViewById(R.id.item_price1)).setTextColor(SkinColorUtil.getGreen(getActivity()));

                }


            } else {
                ((TextView) updateItem.findViewById(R.id.item_amount)).setText(getString(R.string.string_vol) + "  " + getString(R.string.string_placeholder));
                ((TextView) updateItem.findViewById(R.id.item_price1)).setText(getString(R.string.string_placeholder));
                ((TextView) updateItem.findViewById(R.id.item_price2)).setText(getString(R.string.string_placeholder));
                ((TextView) updateItem.findViewById(R.id.item_range_ratio)).setText(getString(R.string.string_placeholder));
                ((TextView) updateItem.findViewById(R.id.item_range_ratio)).setTextColor(SkinColorUtil.getGreen(getActivity()));

            }

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflated item layout is used only if the pager asks for a position with no built
            // page; otherwise the stored page is added.
            View inflate = layoutInflater.inflate(R.layout.symbols_item_view, null);
            if (position < mPageViewList.size()) {
                inflate = mPageViewList.get(position);
            }
            container.addView(inflate);
            return inflate;
        }

        /**
         * Rounds up: seven pairs at three per page give 7 / 3 + 1 = 3 pages, six give 2, and null
         * or empty give 0.
         */
        public int getPageCount() {
            if (mDataList != null && mDataList.size() > 0) {
                int coinPairSize = mDataList.size();
                if (coinPairSize % mPageItemCount > 0) {
                    return coinPairSize / mPageItemCount + 1;
                } else {
                    return coinPairSize / mPageItemCount;
                }
            } else {
                return 0;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes notifyDataSetChanged destroy and re-instantiate every page, so pages rebuilt
            // by setDataList are always shown again.
            return POSITION_NONE;// 去除缓存，每次调用都重新生成
        }

    }

}
