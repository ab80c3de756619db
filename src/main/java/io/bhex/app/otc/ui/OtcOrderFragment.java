/*
 * Shows one page of OTC orders in a pull-to-refresh list with optional paging, acting as the view
 * for OtcOrderPresenter. Refresh and scroll-to-end requests go to the presenter, which answers
 * through showOrderList and the three load-more callbacks. The adapter is built when the first
 * list arrives and refilled after that. Tapping an order opens its buy or sell payment screen.
 */
package io.bhex.app.otc.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.otc.adapter.OtcOrdersListAdapter;
import io.bhex.app.otc.presenter.OtcOrderPresenter;
import io.bhex.app.utils.IntentUtils;
import io.bhex.sdk.otc.bean.OtcOrderInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class OtcOrderFragment extends BaseFragment<OtcOrderPresenter, OtcOrderPresenter.OtcOrderUI>
        implements OtcOrderPresenter.OtcOrderUI, OnRefreshListener
        , BaseQuickAdapter.RequestLoadMoreListener {

    private SmartRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private OtcOrdersListAdapter adapter;

    List<OtcOrderInfoResponse> appealOrders = new ArrayList<>();
    private List<OtcOrderInfoResponse> showOrders;
    private View emptyView;

    @Override
    protected OtcOrderPresenter createPresenter() {
        return new OtcOrderPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.otc_orders_fragment_layout, null, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        swipeRefresh = (SmartRefreshLayout) viewFinder.find(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView = (RecyclerView) viewFinder.find(R.id.recyclerView);
        // Inflated against swipeRefresh to get layout params but not attached to it. The adapter
        // shows it whenever the list is empty.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, swipeRefresh, false);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
    }

    @Override
    public void onLoadMoreRequested() {
        getPresenter().loadMore();
    }

    @Override
    public void loadMoreComplete() {
        // Each load-more callback is ignored until showOrderList has built the adapter.
        if (adapter != null)
            adapter.loadMoreComplete();
    }

    @Override
    public void loadMoreFailed() {
        if (adapter != null)
            adapter.loadMoreFail();
    }

    @Override
    public void loadEnd() {
        if (adapter != null)
            adapter.loadMoreEnd();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getPresenter().refreshOrders();
        // Closes the refresh indicator after 1000 ms, whatever the request returns.
        refreshLayout.finishRefresh(1000);
    }

    @Override
    public void showOrderList(List<OtcOrderInfoResponse> showOrders) {
        this.showOrders = showOrders;
        if (adapter == null) {
            adapter = new OtcOrdersListAdapter(showOrders);
            adapter.isFirstOnly(false);
            // Paging is set up only if the presenter asks for it on the first call. Later calls
            // only replace the data and never change this setting.
            if (getPresenter().getIsNeedLoadMore())
                adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setEnableLoadMore(getPresenter().getIsNeedLoadMore());
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter.setEmptyView(emptyView);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // An order with side 0 opens as a buy and any other side opens as a sell, with
                    // the order id passed on.
                    OtcOrderInfoResponse orderInfoResponse = (OtcOrderInfoResponse) adapter.getData().get(position);
                    boolean isBuy = orderInfoResponse.getSide() == 0;
                    IntentUtils.goOtcBuySellPay(getActivity(), isBuy, orderInfoResponse.getId());
                }
            });
        } else {
            adapter.setNewData(showOrders);
        }
    }

    @Override
    protected OtcOrderPresenter.OtcOrderUI getUI() {
        return this;
    }

}
