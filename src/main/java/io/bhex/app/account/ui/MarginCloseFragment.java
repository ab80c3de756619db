/*
 * Uses HistoryEntrustOrderFragment's adapter and the entrust order layout with its tab row hidden,
 * so margin orders look like spot history. The presenter fetches the pages. Pulling to refresh
 * asks getHistoryEntrustOrders(false) and reaching the end asks loadMore. The answers come back
 * through showOrders and the three paging callbacks.
 */
package io.bhex.app.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.account.presenter.MarginCloseFragmentPresenter;
import io.bhex.app.base.BaseFragment;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.trade.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The margin account's finished orders, in the rows of the spot order history; pull to refresh,
 * scroll to the end for the next page.
 */
public class MarginCloseFragment extends BaseFragment<MarginCloseFragmentPresenter, MarginCloseFragmentPresenter.CloseOrderUI> implements MarginCloseFragmentPresenter.CloseOrderUI, BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    private SmartRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private HistoryEntrustOrderFragment.HistoryEntrustAdapter adapter;
    /**
     * Owned here and given to the adapter at construction, so the adapter shows this very list.
     */
    private final List<OrderBean> orders = new ArrayList<>();

    @Override
    protected MarginCloseFragmentPresenter createPresenter() {
        return new MarginCloseFragmentPresenter();
    }

    @Override
    protected MarginCloseFragmentPresenter.CloseOrderUI getUI() {
        return this;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from XML are not resolved against
        // a container.
        return inflater.inflate(R.layout.fragment_entrust_order_layout, null, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        swipeRefresh = viewFinder.find(R.id.swipeRefresh);
        recyclerView = viewFinder.find(R.id.recyclerView);
        // The shared layout's tab row has no use on this screen.
        viewFinder.find(R.id.tab_ll).setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HistoryEntrustOrderFragment.HistoryEntrustAdapter(getActivity(), orders);
        // Rows animate every time they appear, not only the first time.
        adapter.isFirstOnly(false);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setEnableLoadMore(true);
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, swipeRefresh, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onLoadMoreRequested() {
        getPresenter().loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getPresenter().getHistoryEntrustOrders(false);
        // The spinner closes after 1000 ms whether or not the answer has come.
        refreshLayout.finishRefresh(1000);
    }

    @Override
    public void showOrders(List<OrderBean> list) {
        // As the spot order history: logged out shows nothing, a null page keeps the rows.
        if (!UserInfo.isLogin()) {
            list = new ArrayList<>();
        }
        if (list != null) {
            // Cleared and refilled rather than swapped, because the adapter holds this same list.
            orders.clear();
            orders.addAll(list);
            // A full redraw, since every row may have changed.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public void loadEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void loadMoreFailed() {
        adapter.loadMoreFail();
    }
}
