/*
 * Shows the futures history deal records that the presenter delivers, as a list with load-more
 * paging. The first call to showOrders builds the adapter and wires it into the inherited recycler
 * view. Each later call replaces the adapter's data, so the list on screen is always the last one
 * delivered.
 */
package io.bhex.app.account.ui;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import io.bhex.app.account.presenter.FuturesHistoryDealRecordFragmentPresenter;
import io.bhex.app.base.BaseListFreshFragment;
import io.bhex.app.trade.adapter.FuturesHistoryTradeAdapter;
import io.bhex.sdk.trade.futures.bean.DeliveryOrder;

import java.util.List;

public class FuturesHistoryDealRecordFragment extends BaseListFreshFragment<FuturesHistoryDealRecordFragmentPresenter, FuturesHistoryDealRecordFragmentPresenter.FuturesHistoryDealRecordFragmentUI> implements FuturesHistoryDealRecordFragmentPresenter.FuturesHistoryDealRecordFragmentUI {
    @Override
    protected FuturesHistoryDealRecordFragmentPresenter createPresenter() {
        return new FuturesHistoryDealRecordFragmentPresenter();
    }

    @Override
    public void showOrders(List<DeliveryOrder> data) {
        // The empty view is attached so that an empty list shows it instead of blank space. The
        // fragment itself acts as the load-more listener.
        if (adapter == null) {
            adapter = new FuturesHistoryTradeAdapter(getActivity(), data);
            adapter.isFirstOnly(false);
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setEnableLoadMore(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter.setEmptyView(emptyView);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(data);
        }
    }

    @Override
    protected FuturesHistoryDealRecordFragmentPresenter.FuturesHistoryDealRecordFragmentUI getUI() {
        return this;
    }
}
