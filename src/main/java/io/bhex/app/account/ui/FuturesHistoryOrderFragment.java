/*
 * Shows finished futures orders under three segment tabs: ordinary, planning and
 * stop-profit/stop-loss. Picking a tab asks the presenter for that kind's history. The presenter
 * answers through showOrders, which discards any answer for a kind other than the tab in view. The
 * adapter is built on the first accepted answer, and later answers replace its data. Unlike the
 * open-order list, these rows have no click handling.
 */
package io.bhex.app.account.ui;

import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import io.bhex.app.R;
import io.bhex.app.account.presenter.FuturesHistoryOrderFragmentPresenter;
import io.bhex.app.base.BaseListFreshFragment;
import io.bhex.app.trade.adapter.FuturesHistoryEntrustOrderAdapter;
import io.bhex.app.utils.CommonUtil;
import io.bhex.sdk.enums.ORDER_ENTRUST_TYPE;
import io.bhex.sdk.trade.futures.bean.FuturesOrderResponse;

import java.util.List;

public class FuturesHistoryOrderFragment extends BaseListFreshFragment<FuturesHistoryOrderFragmentPresenter, FuturesHistoryOrderFragmentPresenter.HistoryOrderFragmentUI> implements FuturesHistoryOrderFragmentPresenter.HistoryOrderFragmentUI {

    private SegmentTabLayout entrustTab;

    @Override
    protected FuturesHistoryOrderFragmentPresenter createPresenter() {
        return new FuturesHistoryOrderFragmentPresenter();
    }

    @Override
    protected void initViews() {
        super.initViews();

        viewFinder.find(R.id.tabLinear).setVisibility(View.VISIBLE);
        entrustTab = (SegmentTabLayout) viewFinder.find(R.id.tabEntrust);
        // The tab listener and the guards in showOrders rely on this index order: 0 is ordinary, 1
        // is planning and 2 is stop-profit/stop-loss.
        entrustTab.setTabData(new String[]{getString(R.string.string_ordinary_entrument), getString(R.string.string_planning_entrument), getString(R.string.string_stop_profit_stop_loss)});
        // The selected tab's text is dark in black mode and white otherwise.
        entrustTab.setTextSelectColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.dark : R.color.white));
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        entrustTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Reselecting a tab does nothing, so tapping the tab already in view does not
                // reload it.
                if (position == 0) {
                    getPresenter().getOrdinaryHistoryOrder(false);
                } else if(position == 1){
                    getPresenter().getPlanningHistoryOrder(false);
                } else if(position == 2){
                    getPresenter().getStopProfitLossData(false);
                }

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }


    @Override
    public void showOrders(String entrustType, List<FuturesOrderResponse> data) {
        // A reply that lands after the user has switched tabs is dropped; for example, a LIMIT
        // reply that arrives while tab 2 is selected returns here. Entrust types other than the
        // three checked are not filtered.
        if (entrustType.equals(ORDER_ENTRUST_TYPE.LIMIT.getEntrustType()) && entrustTab.getCurrentTab() != 0) {
            return;
        }

        if (entrustType.equals(ORDER_ENTRUST_TYPE.STOP.getEntrustType()) && entrustTab.getCurrentTab() != 1) {
            return;
        }

        // Stop-profit/stop-loss results are shown only on tab 2.
        if (entrustType.equals(ORDER_ENTRUST_TYPE.STOP_PROFIT_OR_LOSS.getEntrustType()) && entrustTab.getCurrentTab() != 2) {
            return;
        }

        // The first accepted reply creates the adapter and sets up the layout manager, animator,
        // empty view and load-more, with load-more handled by the fragment itself. After that only
        // the data is swapped.
        if (adapter == null) {
            adapter = new FuturesHistoryEntrustOrderAdapter(getActivity(), data);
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
    protected FuturesHistoryOrderFragmentPresenter.HistoryOrderFragmentUI getUI() {
        return this;
    }
}
