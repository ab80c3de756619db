/*
 * Shows one tab of quick buy orders in a list with pull to refresh and paged loading. The
 * presenter supplies data through showOrderList and reports paging results through
 * loadMoreComplete, loadMoreFailed and loadEnd. The adapter is built on the first list and then
 * refilled with setNewData. Tapping an order's pay button reopens its payment link.
 */
package io.bhex.app.otc.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevio.tools.PixelUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.otc.adapter.QBOrderAdapter;
import io.bhex.app.otc.presenter.QBOrderFragmentPresenter;
import io.bhex.app.utils.IntentUtils;
import io.bhex.sdk.otc.bean.QBOrderBean;

import java.util.List;

public class QBOrderFragment extends BaseFragment<QBOrderFragmentPresenter, QBOrderFragmentPresenter.QBOrderFragmentUI> implements
        QBOrderFragmentPresenter.QBOrderFragmentUI, OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private SmartRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private QBOrderAdapter adapter;
    private View emptyView;
    private List<QBOrderBean> showOrders;


    @Override
    protected QBOrderFragmentPresenter createPresenter() {
        return new QBOrderFragmentPresenter();
    }

    @Override
    protected QBOrderFragmentPresenter.QBOrderFragmentUI getUI() {
        return this;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_otc_ads_order_layout, null, false);
    }

    @Override
    protected void initViews() {
        super.initViews();

        swipeRefresh = viewFinder.find(R.id.refreshLayout);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView = viewFinder.find(R.id.recyclerView);
        // Inflated against swipeRefresh without attaching, so the view gets LayoutParams from that
        // parent and the height can be set on them below.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, swipeRefresh, false);
        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        // Fixes the empty view at 200dp so the empty notice has a set size inside the list.
        layoutParams.height = PixelUtils.dp2px(getContext(), 200);
        emptyView.setLayoutParams(layoutParams);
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
        // The adapter exists only after the first showOrderList, so paging replies that arrive
        // earlier are ignored.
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
    public void onRefresh(RefreshLayout refreshlayout) {
        getPresenter().refreshOrders();
        // The spinner closes after one second whether or not the refresh request has finished.
        refreshlayout.finishRefresh(1000);
    }

    @Override
    public void showOrderList(List<QBOrderBean> orders) {
        showOrders = orders;
        // On first delivery this builds the adapter, layout manager, load-more hook and empty
        // view; later lists only replace the adapter's data.
        if (adapter == null) {
            adapter = new QBOrderAdapter(getActivity(), showOrders);
            adapter.isFirstOnly(false);
            adapter.setOnLoadMoreListener(this, recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter.setEmptyView(emptyView);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
                //要通过view的id来判断点击了那个view
                switch (view.getId()) {
                    case R.id.btnGoPay:
                        QBOrderBean order = (QBOrderBean) adapter.getData().get(position);
                        // The link opens only for an order that has a non-empty pay URL.
                        if (order != null && !order.getPayUrl().isEmpty()) {
                            IntentUtils.openWeblink(getActivity(), order.getPayUrl());
                        }
                        break;
                    default:
                        break;
                }
            });
        } else {
            adapter.setNewData(showOrders);
        }
    }


}
