/*
 * Lists the user's open futures positions from the presenter's data. The adapter is given a margin
 * adjust dialog observer. That observer reloads the positions after a margin request succeeds, so
 * the list shows the new margin, and it ignores the other dialog events. As in the other list
 * fragments, the adapter is built once and later calls only replace its data.
 */
package io.bhex.app.account.ui;

import android.content.DialogInterface;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import io.bhex.app.account.presenter.FuturesHoldOrderFragmentPresenter;
import io.bhex.app.base.BaseListFreshFragment;
import io.bhex.app.trade.adapter.FuturesPositionAdapter;
import io.bhex.app.trade.ui.MarginAdjustDialog;
import io.bhex.sdk.trade.futures.bean.FuturesPositionOrder;

import java.util.List;

public class FuturesHoldOrderFragment extends BaseListFreshFragment<FuturesHoldOrderFragmentPresenter, FuturesHoldOrderFragmentPresenter.HoldOrderFragmentUI> implements FuturesHoldOrderFragmentPresenter.HoldOrderFragmentUI {
    @Override
    protected FuturesHoldOrderFragmentPresenter createPresenter() {
        return new FuturesHoldOrderFragmentPresenter();
    }

    @Override
    public void showOrders(List<FuturesPositionOrder> data) {
        if (adapter == null) {
            // The observer is created once, together with the adapter, so every later dialog event
            // reaches this same fragment's presenter.
            adapter = new FuturesPositionAdapter(getActivity(), data, new MarginAdjustDialog.OnDialogObserver() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }

                @Override
                public void onReqHttpFaile() {

                }

                @Override
                public void onReqHttpSuccess() {
                    // The reload runs only on success; a failed request leaves the list as it was.
                    getPresenter().getData(false);
                }

                @Override
                public void onShow(DialogInterface dialog) {

                }
            });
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
    protected FuturesHoldOrderFragmentPresenter.HoldOrderFragmentUI getUI() {
        return this;
    }
}
