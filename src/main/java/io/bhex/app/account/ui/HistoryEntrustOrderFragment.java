/*
 * Shows historical orders in one list that switches between ordinary orders and trigger (plan)
 * orders. initViews builds both adapters over lists owned by the fragment, attaches the ordinary
 * one, and sets the two tab titles. Selecting a tab swaps the RecyclerView's adapter, records the
 * choice in currentShowOrdersTab and asks the presenter for that kind of order, and
 * pull-to-refresh reloads whichever kind that field names. The presenter answers through
 * showOrders or showPlanOrders, which refill the lists in place, and through a separate trio of
 * load-more callbacks per adapter, so paging state for the two kinds is tracked apart.
 */
package io.bhex.app.account.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevio.tools.PixelUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.account.presenter.HistoryEntrustFragmentPresenter;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.trade.adapter.HistoryPlanOrdersAdapter;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.DateUtils;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.KlineUtils;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.enums.ACCOUNT_TYPE;
import io.bhex.sdk.enums.ORDER_TYPE;
import io.bhex.sdk.trade.bean.OrderBean;
import io.bhex.sdk.trade.bean.PlanOrderBean;

import java.util.ArrayList;
import java.util.List;

public class HistoryEntrustOrderFragment extends BaseFragment<HistoryEntrustFragmentPresenter, HistoryEntrustFragmentPresenter.HistoryEntrustOrderUI> implements HistoryEntrustFragmentPresenter.HistoryEntrustOrderUI, BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    private SmartRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private HistoryEntrustAdapter adapter;
    /**
     * Built in initViews but attached to the RecyclerView only when tab 1 is selected.
     */
    private HistoryPlanOrdersAdapter planOrdersAdapter;
    private SegmentTabLayout entrustTab;
    /**
     * Decides which request onRefresh sends; it starts as the ordinary type to match the adapter
     * that initViews attaches first.
     */
    private int currentShowOrdersTab = ORDER_TYPE.ORDER_TYPE_HISTOREY_GENERAL_ENTRUSTMENT.getOrderType();
    /**
     * These two lists are handed to the adapters once, and the show methods then update them only
     * through clear and addAll, never replacing them.
     */
    private List<OrderBean> historyOrders = new ArrayList<>();
    private List<PlanOrderBean> historyPlanOrders = new ArrayList<>();

    @Override
    protected HistoryEntrustFragmentPresenter createPresenter() {
        return new HistoryEntrustFragmentPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_entrust_order_layout, null, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void initViews() {
        super.initViews();
        swipeRefresh = viewFinder.find(R.id.swipeRefresh);
        recyclerView = viewFinder.find(R.id.recyclerView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String symbol = bundle.getString("symbol");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Inflated against swipeRefresh without attaching so it has layout params to resize; the
        // plan adapter gets its own empty view because one View can have only one parent.
        View emptyView = layoutInflater.inflate(R.layout.empty_layout, swipeRefresh, false);
        ViewGroup.LayoutParams linearParams = (ViewGroup.LayoutParams) emptyView.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = PixelUtils.dp2px(getContext(), 200);// 控件的高强制设成200dp
        emptyView.setLayoutParams(linearParams);
        // loadGeneralEntrustment attaches its adapter to the RecyclerView and the plan loader does
        // not, so the ordinary list is what shows first.
        loadGeneralEntrustment(emptyView);
        loadPlanningEntrustment(layoutInflater);
        entrustTab = viewFinder.find(R.id.tabEntrust);
        // Position 0 is ordinary orders and position 1 is trigger orders; onTabSelect maps
        // positions in this same order.
        entrustTab.setTabData(new String[]{
                getString(R.string.string_ordinary_order),
                getString(R.string.string_trigger_order)});
        entrustTab.setTextSelectColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.dark : R.color.white));
    }

    private void loadPlanningEntrustment(LayoutInflater layoutInflater) {

        View emptyView = layoutInflater.inflate(R.layout.empty_layout, swipeRefresh, false);
        ViewGroup.LayoutParams linearParams = (ViewGroup.LayoutParams) emptyView.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = PixelUtils.dp2px(getContext(), 200);// 控件的高强制设成200dp
        emptyView.setLayoutParams(linearParams);
        planOrdersAdapter = new HistoryPlanOrdersAdapter(historyPlanOrders, ACCOUNT_TYPE.ASSET_WALLET.getType());
        planOrdersAdapter.isFirstOnly(false);
        // Plan paging calls getHistoryPlanOrders(true), whereas refresh and tab selection pass
        // false; ordinary paging instead goes through this fragment's onLoadMoreRequested and the
        // presenter's loadMore.
        planOrdersAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getPresenter().getHistoryPlanOrders(true);
            }
        }, recyclerView);
        planOrdersAdapter.setEnableLoadMore(true);
        planOrdersAdapter.setEmptyView(emptyView);
    }

    private void loadGeneralEntrustment(View emptyView) {
        adapter = new HistoryEntrustAdapter(getActivity(), historyOrders);
        adapter.isFirstOnly(false);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setEnableLoadMore(true);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        swipeRefresh.setOnRefreshListener(this);
        entrustTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Each switch reattaches that tab's adapter and requests its list afresh with
                // false; any position other than 0 or 1 changes nothing.
                if (position == 0) {
                    currentShowOrdersTab = ORDER_TYPE.ORDER_TYPE_HISTOREY_GENERAL_ENTRUSTMENT.getOrderType();
                    recyclerView.setAdapter(adapter);
                    getPresenter().getHistoryEntrustOrders(false);
                } else if (position == 1) {
                    currentShowOrdersTab = ORDER_TYPE.ORDER_TYPE_HISTOREY_PLANNING_ENTRUSTMENT.getOrderType();
                    recyclerView.setAdapter(planOrdersAdapter);
                    getPresenter().getHistoryPlanOrders(false);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        getPresenter().loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Any value other than the ordinary type refreshes plan orders.
        if (currentShowOrdersTab == ORDER_TYPE.ORDER_TYPE_HISTOREY_GENERAL_ENTRUSTMENT.getOrderType()) {
            getPresenter().getHistoryEntrustOrders(false);
        } else {
            getPresenter().getHistoryPlanOrders(false);
        }
        // The spinner closes after 1000 ms regardless of whether the request has answered.
        refreshLayout.finishRefresh(1000);
    }

    @Override
    public void loadMoreComplete() {
        // This trio drives only the ordinary adapter's load-more footer; the plan adapter is
        // driven by its own three callbacks below.
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void loadMoreFailed() {
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void loadEnd() {
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void loadMorePlanOrderComplete() {
        if (planOrdersAdapter != null) {
            planOrdersAdapter.loadMoreComplete();
        }
    }

    @Override
    public void loadMorePlanOrderFailed() {
        if (planOrdersAdapter != null) {
            planOrdersAdapter.loadMoreFail();
        }
    }

    @Override
    public void loadPlanOrderEnd() {
        if (planOrdersAdapter != null) {
            planOrdersAdapter.loadMoreEnd();
        }
    }

    @Override
    public void showOrders(List<OrderBean> orders) {
        // When logged out, the delivered list is ignored and any rows already shown are cleared so
        // stale history does not remain; the notify is skipped if the list is already empty.
        if (!UserInfo.isLogin()) {
            if (!historyOrders.isEmpty()) {
                historyOrders.clear();
                adapter.notifyDataSetChanged();
            }
            return;
        }
        // A null list leaves the current rows untouched, while an empty list clears them and
        // reveals the empty view.
        if (orders != null) {
            historyOrders.clear();
            historyOrders.addAll(orders);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showPlanOrders(List<PlanOrderBean> orders) {
        // Logout and null handling match showOrders, applied here to the plan list and its
        // adapter.
        if (!UserInfo.isLogin()) {
            if (!historyPlanOrders.isEmpty()) {
                historyPlanOrders.clear();
                planOrdersAdapter.notifyDataSetChanged();
            }
            return;
        }
        if (orders != null) {
            historyPlanOrders.clear();
            historyPlanOrders.addAll(orders);
            planOrdersAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected HistoryEntrustFragmentPresenter.HistoryEntrustOrderUI getUI() {
        return this;
    }

    /**
     * Binds one ordinary order per row, and KlineUtils derives the price, quantity, fill, average,
     * money and status texts from the whole OrderBean.
     */
    public static class HistoryEntrustAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

        private Context mContext;

        public HistoryEntrustAdapter(Context context, List<OrderBean> data) {
            super(R.layout.item_history_entrust_order_layout, data);
            this.mContext = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, final OrderBean item) {
            helper.setVisible(R.id.item_divider, helper.getAdapterPosition() != mData.size());

            helper.setText(R.id.order_name, item.getBaseTokenName() + " / " + item.getQuoteTokenName());

            helper.setTextColor(R.id.order_type, KlineUtils.getBuyOrSellColor(mContext, item.getSide()));
            helper.setText(R.id.order_type, KlineUtils.getPriceModeTxt(mContext, item.getType()) + " " + KlineUtils.getBuyOrSellTxt(mContext, item.getSide()));
            // Unlike the fill list's format, this date includes the year.
            helper.setText(R.id.order_time, DateUtils.getSimpleTimeFormat(Long.valueOf(item.getTime()), "HH:mm:ss yyyy/MM/dd"));

            helper.setText(R.id.title, mContext.getString(R.string.string_price));
            helper.setText(R.id.value, KlineUtils.getPrice(mContext, item));

            helper.setText(R.id.title2, KlineUtils.getEntrustTitle(mContext, item));
            helper.setText(R.id.value2, KlineUtils.getOrderEntrustAndUnit(item));

            helper.setText(R.id.title3, mContext.getString(R.string.string_order_deal_amount));
            helper.setText(R.id.value3, KlineUtils.getDealAmount(mContext, item));

            helper.setText(R.id.title4, mContext.getString(R.string.string_order_deal_average_price));
            helper.setText(R.id.value4, KlineUtils.getAvgPrice(mContext, item));

            helper.setText(R.id.title5, mContext.getString(R.string.string_order_deal_money));
            helper.setText(R.id.value5, KlineUtils.getDealMoney(mContext, item));
            // The status value is set without a matching title6 label here.
            helper.setText(R.id.value6, KlineUtils.getOrderStatus(mContext, item));
            // The whole row opens this order's detail screen, and the listener is set on every
            // bind so a recycled view never keeps the previous order.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.goOrderDetail(mContext, item);
                }
            });
        }
    }
}
