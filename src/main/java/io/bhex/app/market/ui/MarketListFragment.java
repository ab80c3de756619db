/*
 * Shows one quote-token tab's coin pairs in a sortable list that reloads whenever the tab gets new
 * data or becomes visible. getCoinPairListData builds the rows on a computation thread. When
 * option pairs are present, it regroups them under category header rows, then hands the list to
 * showMarket on the main thread and keeps an unsorted copy in defaultList. showMarket defers
 * drawing while the list is touched or scrolling, and mHandler redraws the latest mData after a
 * delay. The three header buttons cycle through sort states that map to CoinPairComparator types,
 * and sortType -1 restores the unsorted copy.
 */
package io.bhex.app.market.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvevio.tools.PixelUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.market.adapter.MarketListMultiAdapter;
import io.bhex.app.market.event.ItemClickStatusListener;
import io.bhex.app.market.presenter.MarketListPresenter;
import io.bhex.app.trade.sort.CoinPairComparator;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.view.ShadowDrawable;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.enums.COIN_TYPE;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.OptionCategoryBean;
import io.bhex.sdk.quote.bean.QuoteTokensBean;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own presenter UI and as the listener for refresh, load-more, clicks, tab data
 * changes and item touch status.
 */
public class MarketListFragment extends BaseFragment<MarketListPresenter, MarketListPresenter.MarketListUI>
        implements MarketListPresenter.MarketListUI, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, DataChangeNotify, ItemClickStatusListener {

    private static final String TGA = "MarketListFragment";
    /**
     * Trade-type codes read from the "tradeType" argument; in this class only TYPE_OPTION changes
     * behaviour, by hiding the sort header.
     */
    public static final int TYPE_BB = 0;//币币
    public static final int TYPE_OPTION = 1;//期权
    public static final int TYPE_FUTURES = 2;//期货
    public static final int TYPE_LEVER = 3;//杠杆
    public static final int TYPE_CONTRACT = 4;//合约
    private View sortLayoutView;
    /**
     * Delayed message codes posted on touch or scroll changes; both make mHandler clear isTouching
     * and redraw mData.
     */
    private final static int TOUCH_DOWN_NOTIFY = 1;
    private final static int TOUCH_UP_OR_CANCEL_NOTIFY = 2;
    private int mTradeType = TYPE_BB;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private MarketListMultiAdapter adapter;
    private View emptyView;
    private View sortVolView, sortPriceView, sortChangeView;
    private TextView sortVolTv, sortPriceTv, sortChangeTv;
    private View headerView;
    /**
     * Latest list passed to showMarket, kept even when drawing is deferred, and the list sort()
     * reorders in place.
     */
    private List<CoinPairBean> mData;
    private boolean isVisible;
    private QuoteTokensBean.TokenItem tabToken;
    private String tabName = "";
    /**
     * Unsorted copy of the last loaded list, shown again when sortType goes back to -1.
     */
    private List<CoinPairBean> defaultList = new ArrayList<>();
    /**
     * Sort buttons keyed by their header view id, so click handling and state cycling can look
     * them up by id.
     */
    private Map<Integer, SortBtn> sortViews = new HashMap<>();
    /**
     * -1 means no sort; 0 to 5 are passed straight to CoinPairComparator, as mapped in sort().
     */
    private int sortType = -1;//排序类型
    private long lastTime = 0;
    /**
     * While either of these flags is set, showMarket only stores the data and skips drawing.
     */
    private boolean isTouching = false;
    private boolean isScrolling;

    /**
     * Replays the most recent mData once a touch delay ends; isScrolling is not cleared here, so
     * an ongoing scroll still blocks the redraw.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TOUCH_DOWN_NOTIFY:
                    isTouching = false;
                    showMarket(mData);
                    break;
                case TOUCH_UP_OR_CANCEL_NOTIFY:
                    isTouching = false;
                    showMarket(mData);
                    break;
            }
        }

    };

    /**
     * Stores the new tab token and its name, then rebuilds the list from it; a null token keeps
     * the old tabName and loads nothing.
     */
    @Override
    public void OnDataChangeNotify(QuoteTokensBean.TokenItem tabToken) {
        this.tabToken = tabToken;
        if (tabToken != null) {
            tabName = tabToken.getTokenName();
        }

        getCoinPairListData(this.tabToken);
    }

    @Override
    protected MarketListPresenter createPresenter() {
        return new MarketListPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_market_list_layout, null, false);
    }

    /**
     * Reads the tab arguments before findId and initList, because initList uses the views that
     * findId looks up.
     */
    @Override
    protected void initViews() {
        super.initViews();
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTradeType = arguments.getInt("tradeType");
            tabToken = (QuoteTokensBean.TokenItem) arguments.getSerializable("tabToken");
            if (tabToken != null) {
                tabName = tabToken.getTokenName();
            }
            // Gives the presenter the same token this tab shows.
            getPresenter().currentItem = tabToken;
        }
        findId();

        initList();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reloads from the current tabToken each time the tab becomes visible, so a hidden tab does no
     * list work.
     */
    @Override
    public void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        this.isVisible = isVisible;
        DebugLog.e("FragmentXX", " MarketListFragment isVisible = " + this.isVisible + "  " + tabName + "  " + this.toString());
        if (isVisible) {
            getCoinPairListData(tabToken);
        }
    }

    /**
     * Touch down sets the flag and posts a 1000 ms redraw; release posts a 200 ms one. Queued
     * messages are never removed, so pressing at 0 ms and releasing at 300 ms redraws at 500 ms
     * and again at 1000 ms.
     */
    @Override
    public void onItemStatusListener(boolean isTouching) {
        if (isTouching) {
            this.isTouching = true;
            mHandler.sendEmptyMessageDelayed(TOUCH_DOWN_NOTIFY, 1000);
        } else {
            mHandler.sendEmptyMessageDelayed(TOUCH_UP_OR_CANCEL_NOTIFY, 200);
        }
    }


    /**
     * Builds the display list for one tab token and delivers it to showMarket on the main thread.
     */
    public void getCoinPairListData(QuoteTokensBean.TokenItem item) {

        if (System.currentTimeMillis() - lastTime < 200) {
            return;
        }

        // A null token leaves the current list on screen.
        if (item == null) {
            return;
        }


        // Runs on a computation thread, so the coin pair map and the shared option category map
        // are read and changed off the main thread.
        Observable.create((ObservableOnSubscribe<List<CoinPairBean>>) emitter -> {
            MarketListFragment.this.tabToken = item;
            HashMap<String, CoinPairBean> coinPairMap = item.getCoinPairMap();
            List<CoinPairBean> beans = new ArrayList<>();
            for (String s : coinPairMap.keySet()) {
                beans.add(coinPairMap.get(s));
            }

            // Empties every option category before refilling, so pairs from an earlier load do not
            // pile up in the shared config.
            HashMap<String, OptionCategoryBean> optionCategoryMap = AppConfigManager.GetInstance().getOptionCategoryMap();
            for (String s : optionCategoryMap.keySet()) {
                OptionCategoryBean optionCategoryBean = optionCategoryMap.get(s);
                optionCategoryBean.getCoinPairList().clear();
            }

            boolean hasOption = false;
            if (beans.size() > 0) {
                for (int i = 0; i < beans.size(); i++) {
                    CoinPairBean coinPairBean = beans.get(i);
                    // A pair counts as an option when baseTokenOption is set; it is filed under
                    // the category for its first-level underlying id, or left out of every group
                    // if no such category exists.
                    if (coinPairBean.baseTokenOption != null) {
                        hasOption = true;
                        String firstLevelUnderlyingId = coinPairBean.getFirstLevelUnderlyingId();
                        OptionCategoryBean optionCategoryMap1 = AppConfigManager.GetInstance().getOptionCategoryMap(firstLevelUnderlyingId);
                        if (optionCategoryMap1 != null) {
                            List<CoinPairBean> coinPairList = optionCategoryMap1.getCoinPairList();
                            if (coinPairList != null) {
                                coinPairList.add(coinPairBean);
                            }
                        }
                    }

                }

            }
            // Once any option pair is found, the flat list is replaced by grouped rows, and pairs
            // without an option part are dropped. For example, two pairs in category A and one in
            // B give [header A, a1, a2, header B, b1], with the category order following the map's
            // key iteration.
            if (hasOption) {
                beans.clear();

                // Rebuild the list grouped by option category, each group led by a header item
                for (String s : optionCategoryMap.keySet()) {
                    OptionCategoryBean optionCategoryBean = optionCategoryMap.get(s);
                    if (optionCategoryBean != null) {
                        List<CoinPairBean> coinPairList = optionCategoryBean.getCoinPairList();
                        if (coinPairList != null && coinPairList.size() > 0) {
                            // Synthetic header row: option coin type, item show type 2 and data
                            // category 1, carrying only the category name for the adapter.
                            CoinPairBean pairBean = new CoinPairBean();
                            pairBean.setCoinType(COIN_TYPE.COIN_TYPE_OPTION.getCoinType());
                            pairBean.setItemShowType(2);

                            CoinPairBean.BaseTokenOption option = new CoinPairBean.BaseTokenOption();
                            option.dataCategory = 1;
                            option.categoryName = optionCategoryBean.getName();
                            pairBean.baseTokenOption = option;
                            beans.add(pairBean);
                            beans.addAll(coinPairList);
                        }
                    }

                }
            }


            // Emits once and never completes; onError is empty, so a failure leaves the old list
            // showing.
            emitter.onNext(beans);
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<CoinPairBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            // Saves the unsorted result before showMarket can sort it, so defaultList keeps load
            // order.
            @Override
            public void onNext(List<CoinPairBean> coinPairBeans) {
                defaultList.clear();
                defaultList.addAll(coinPairBeans);
                showMarket(coinPairBeans);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    private void initList() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        headerView = viewFinder.find(R.id.sortLayoutView);
        // Empty view sized to 300 dp so the placeholder has height inside the list; taps on its
        // text or image go to onClick.
        emptyView = inflater.inflate(R.layout.empty_layout, swipeRefresh, false);
        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        layoutParams.height = PixelUtils.dp2px(getContext(), 300);
        emptyView.setLayoutParams(layoutParams);
        emptyView.findViewById(R.id.empty_txt).setOnClickListener(this);
        emptyView.findViewById(R.id.empty_img).setOnClickListener(this);

        mData = new ArrayList<>();

        // The adapter starts bound to an empty mData; later loads replace its contents through
        // setNewData.
        adapter = new MarketListMultiAdapter(getActivity(), mData, false, "", this);
        //开启动画
        adapter.isFirstOnly(false);

        //设置下拉刷新的圈圈的颜色
        swipeRefresh.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        swipeRefresh.setOnRefreshListener(this);
        // Pull-to-refresh is turned off; onRefresh only stops the spinner.
        swipeRefresh.setEnabled(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(emptyView);

        sortLayoutView = headerView.findViewById(R.id.sortLayoutView);
        sortVolView = headerView.findViewById(R.id.radio_sort_vol);
        sortPriceView = headerView.findViewById(R.id.radio_sort_price);
        sortChangeView = headerView.findViewById(R.id.radio_sort_change);

        // Each sort button starts in status 0 (unsorted) and holds its icon and label for later
        // updates.
        SortBtn btnSortVol = new SortBtn();
        btnSortVol.setViewId(R.id.radio_sort_vol);
        btnSortVol.setSortStatus(0);//默认不排序
        btnSortVol.setBtnIcon((ImageView) headerView.findViewById(R.id.sort_vol_icon));
        sortVolTv = headerView.findViewById(R.id.sort_vol);
        btnSortVol.setBtnTxV(sortVolTv);

        SortBtn btnSortPrice = new SortBtn();
        btnSortPrice.setViewId(R.id.radio_sort_price);
        btnSortVol.setSortStatus(0);//默认不排序
        btnSortVol.setSortStatus(0);
        btnSortPrice.setBtnIcon((ImageView) headerView.findViewById(R.id.sort_price_icon));
        sortPriceTv = headerView.findViewById(R.id.sort_price);
        btnSortPrice.setBtnTxV(sortPriceTv);


        SortBtn btnSortChange = new SortBtn();
        btnSortChange.setViewId(R.id.radio_sort_change);
        btnSortVol.setSortStatus(0);//默认不排序
        btnSortChange.setBtnIcon((ImageView) headerView.findViewById(R.id.sort_change_icon));
        sortChangeTv = headerView.findViewById(R.id.sort_change);
        btnSortChange.setBtnTxV(sortChangeTv);

        // Registered under the same ids that onClick switches on.
        sortViews.put(R.id.radio_sort_vol, btnSortVol);
        sortViews.put(R.id.radio_sort_price, btnSortPrice);
        sortViews.put(R.id.radio_sort_change, btnSortChange);

        // Option tabs show grouped rows without the sort header.
        if (sortLayoutView != null) {
            sortLayoutView.setVisibility(mTradeType != MarketListFragment.TYPE_OPTION ? View.VISIBLE : View.GONE);
        }
    }


    private void findId() {
        swipeRefresh = (SwipeRefreshLayout) viewFinder.find(R.id.swipeRefresh);
        recyclerView = (RecyclerView) viewFinder.find(R.id.recyclerView);

    }

    @Override
    protected void addEvent() {
        super.addEvent();
        headerView.findViewById(R.id.radio_sort_vol).setOnClickListener(this);
        headerView.findViewById(R.id.radio_sort_price).setOnClickListener(this);
        headerView.findViewById(R.id.radio_sort_change).setOnClickListener(this);
        headerView.findViewById(R.id.btnAddFavorite).setOnClickListener(this);

        // Scrolling defers redraws the same way touches do: moving sets isScrolling and posts a
        // 1000 ms message, and idle clears it and posts a 200 ms one.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                    mHandler.sendEmptyMessageDelayed(TOUCH_UP_OR_CANCEL_NOTIFY, 200);
                } else {
                    isScrolling = true;
                    mHandler.sendEmptyMessageDelayed(TOUCH_DOWN_NOTIFY, 1000);
                }
            }
        });
    }

    /**
     * No more pages are fetched; the load-more state just ends after 500 ms.
     */
    @Override
    public void onLoadMoreRequested() {

        swipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.loadMoreComplete();
            }
        }, 500);

    }

    @Override
    public void onRefresh() {
        setRefreshing(false);
    }

    /**
     * Posted to the view's queue so the spinner change runs on the main thread after pending
     * layout.
     */
    public void setRefreshing(final boolean refreshing) {
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(refreshing);
            }
        });
    }


    /**
     * Always stores the list first so a deferred redraw uses the newest data, then draws it as is
     * or sorted by the active sortType.
     */
    @Override
    public void showMarket(List<CoinPairBean> coinPairList) {
        this.mData = coinPairList;
        if (adapter == null) return;
        if (isTouching || isScrolling) {
            return;
        }
        // With no active sort, the list is shown in the order given.
        if (sortType == -1) {
            //默认排序不排序
            adapter.setNewData(coinPairList);
        } else {
            //排序
            sortByComparator(coinPairList, sortType);
        }
    }

    @Override
    public String getTabName() {
        return tabName;
    }


    /**
     * State of one header sort button: status 0 is unsorted, and 1 and 2 are the two directions
     * shown by the down and up icons.
     */
    public class SortBtn {
        private int viewId;
        private int sortStatus;
        private TextView btnTxV;
        private ImageView btnIcon;

        public int getViewId() {
            return viewId;
        }

        public void setViewId(int viewId) {
            this.viewId = viewId;
        }

        public int getSortStatus() {
            return sortStatus;
        }

        public void setSortStatus(int sortStatus) {
            this.sortStatus = sortStatus;
        }

        public TextView getBtnTxV() {
            return btnTxV;
        }

        public void setBtnTxV(TextView btnTxV) {
            this.btnTxV = btnTxV;
        }

        public ImageView getBtnIcon() {
            return btnIcon;
        }

        public void setBtnIcon(ImageView btnIcon) {
            this.btnIcon = btnIcon;
        }
    }

    /**
     * Each sort id goes to sort(); the favourite button opens the search screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radio_sort_vol:
                sort(R.id.radio_sort_vol);
                break;
            case R.id.radio_sort_price:
                sort(R.id.radio_sort_price);
                break;
            case R.id.radio_sort_change:
                sort(R.id.radio_sort_change);
                break;
            case R.id.btnAddFavorite:
                IntentUtils.goSearch(getActivity());
                break;
        }
    }

    /**
     * Moves the clicked button to its next status, maps that to a sortType and re-sorts mData;
     * with mData null only the buttons change.
     */
    private void sort(int viewID) {
        changeSortBtnStatus(viewID);
        if (mData != null) {
            SortBtn sortBtn = sortViews.get(viewID);
            switch (viewID) {
                case R.id.radio_sort_vol:
                    // Status 1 maps to the higher code of each pair and status 2 to the lower; for
                    // example, volume status 1 gives type 5, status 2 gives 4 and status 0 gives
                    // -1.
                    sortType = sortBtn.getSortStatus() == 0 ? -1 : (sortBtn.getSortStatus() == 1 ? 5 : 4);
                    break;
                case R.id.radio_sort_price:
                    sortType = sortBtn.getSortStatus() == 0 ? -1 : (sortBtn.getSortStatus() == 1 ? 3 : 2);
                    break;
                case R.id.radio_sort_change:
                    sortType = sortBtn.getSortStatus() == 0 ? -1 : (sortBtn.getSortStatus() == 1 ? 1 : 0);
                    break;
            }
            sortByComparator(mData, sortType);
        }
    }

    /**
     * Type -1 shows defaultList instead of the list passed in; any other type sorts that list in
     * place before showing it.
     */
    private void sortByComparator(List<CoinPairBean> coinPairList, int sortType) {

        if (sortType == -1) {
            adapter.setNewData(defaultList);
            return;
        }

        Collections.sort(coinPairList, new CoinPairComparator(sortType));
        adapter.setNewData(coinPairList);
    }

    /**
     * Cycles the clicked button 0, 1, 2, 0 and resets every other button to 0, so at most one sort
     * is active; every button's icon is then refreshed.
     */
    private void changeSortBtnStatus(int viewID) {
        int sortStatus = 0;
        for (Integer integer : sortViews.keySet()) {
            SortBtn sortBtn = sortViews.get(integer);
            sortStatus = sortBtn.getSortStatus();
            if (sortBtn.getViewId() == viewID) {
                if (sortStatus == 2) {
                    sortBtn.setSortStatus(0);
                } else {
                    sortBtn.setSortStatus(sortStatus + 1);
                }
            } else {
                sortBtn.setSortStatus(0);
            }
            changeBtnTxtAndIcon(sortBtn);
        }
    }

    private void setShadow(SortBtn sortBtn) {
        View vShadow = headerView.findViewById(sortBtn.getViewId());
        int color = sortBtn.getSortStatus() != 0 ? getResources().getColor(R.color.blue) : getResources().getColor(CommonUtil.isBlackMode() ? R.color.white_night : R.color.white);
        int radius = PixelUtils.dp2px(getContext(), 3);
        int colorShadow = sortBtn.getSortStatus() != 0 ? getResources().getColor(R.color.blue10) : getResources().getColor(CommonUtil.isBlackMode() ? R.color.dark10_night : R.color.dark10);
        int padding = PixelUtils.dp2px(getContext(), 3);
        int dx = 1;
        int dy = PixelUtils.dp2px(getContext(), 1);
        ShadowDrawable.setShadowDrawable(vShadow, color, radius, colorShadow, padding, dx, dy);
    }

    /**
     * Status 0 gets the neutral icon, 1 the down icon and 2 the up icon, each picked in its night
     * variant when black mode is on.
     */
    private void changeBtnTxtAndIcon(SortBtn sortBtn) {
        if (sortBtn.getSortStatus() == 0) {
            sortBtn.getBtnIcon().setImageResource(CommonUtil.isBlackMode() ? R.mipmap.a_icon_sort_night : R.mipmap.a_icon_sort);
        } else {
            int resId = sortBtn.getSortStatus() == 1 ? (CommonUtil.isBlackMode() ? R.mipmap.a_icon_sort_checked_down_night : R.mipmap.a_icon_sort_checked_down) : (CommonUtil.isBlackMode() ? R.mipmap.a_icon_sort_checked_up_night : R.mipmap.a_icon_sort_checked_up);
            sortBtn.getBtnIcon().setImageResource(resId);
        }
    }

    /**
     * The fragment itself is the UI the presenter drives.
     */
    @Override
    protected MarketListPresenter.MarketListUI getUI() {
        return this;
    }


}
