/*
 * Lists the account's open futures orders under three segment tabs and lets the user cancel each
 * one from its row. Picking a tab asks the presenter for that tab's kind of order. The presenter
 * answers through showOrders, which drops any answer whose entrust type does not match the tab now
 * selected. The list adapter is built on the first accepted answer, and after that only its data
 * is replaced. Cancel taps on a row go back to the presenter, which is called in one of two ways
 * depending on the order's kind.
 */
package io.bhex.app.account.ui;

import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import io.bhex.app.R;
import io.bhex.app.account.presenter.CurrentFuturesEntrustOrderFragmentPresenter;
import io.bhex.app.base.BaseListFreshFragment;
import io.bhex.app.trade.adapter.FuturesEntrustOrderAdapter;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.KlineUtils;
import io.bhex.sdk.enums.ORDER_ENTRUST_TYPE;
import io.bhex.sdk.trade.futures.bean.FuturesOrderResponse;

import java.util.List;

public class FuturesCurrentEntrustOrderFragment extends BaseListFreshFragment<CurrentFuturesEntrustOrderFragmentPresenter, CurrentFuturesEntrustOrderFragmentPresenter.CurrentFuturesEntrustOrderFragmentUI> implements CurrentFuturesEntrustOrderFragmentPresenter.CurrentFuturesEntrustOrderFragmentUI {

    private SegmentTabLayout entrustTab;

    @Override
    protected CurrentFuturesEntrustOrderFragmentPresenter createPresenter() {
        return new CurrentFuturesEntrustOrderFragmentPresenter();
    }

    @Override
    protected void initViews() {
        super.initViews();

        viewFinder.find(R.id.tabLinear).setVisibility(View.VISIBLE);
        entrustTab = (SegmentTabLayout) viewFinder.find(R.id.tabEntrust);
        // The tab order fixes the indices used below: 0 is ordinary, 1 is planning and 2 is
        // stop-profit/stop-loss. The listener and the guards in showOrders both rely on these
        // indices, so reordering the tabs here must be matched there.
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
                // Each branch asks for one kind of order, and the presenter's reply arrives later
                // through showOrders.
                if (position == 0) {
                    getPresenter().getOrdinaryData(false);
                } else if(position == 1){
                    getPresenter().getPlanningData(false);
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
        // These guards stop a late reply from replacing another tab's list: a LIMIT reply that
        // arrives while tab 1 is selected is ignored here. Entrust types other than the three
        // checked pass through unfiltered.
        if (entrustType.equals(ORDER_ENTRUST_TYPE.LIMIT.getEntrustType()) && entrustTab.getCurrentTab() != 0) {
            return;
        }
        if (entrustType.equals(ORDER_ENTRUST_TYPE.STOP.getEntrustType()) && entrustTab.getCurrentTab() != 1) {
            return;
        }
        if (entrustType.equals(ORDER_ENTRUST_TYPE.STOP_PROFIT_OR_LOSS.getEntrustType()) && entrustTab.getCurrentTab() != 2) {
            return;
        }
        // The first accepted reply builds the adapter and wires it to the inherited recycler view
        // and empty view, with the fragment itself as the load-more listener. Later replies only
        // swap the data.
        if (adapter == null) {
            adapter = new FuturesEntrustOrderAdapter(getActivity(), data);
            adapter.isFirstOnly(false);
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setEnableLoadMore(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter.setEmptyView(emptyView);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if(view.getId() == R.id.revoke_order) {
                        // position indexes the adapter's current data list, so it picks the order
                        // in the row that was tapped.
                        FuturesOrderResponse order = ((FuturesOrderResponse)adapter.getData().get(position));
                        // Orders that KlineUtils.isStopCommonOrder accepts are cancelled through
                        // cancelOrder with their id and type. All others are cancelled as
                        // stop-profit/stop-loss with the whole order passed in. Both calls pass
                        // the current time in milliseconds, as a string, as their first argument.
                        if(KlineUtils.isStopCommonOrder(order)) {
                            getPresenter().cancelOrder(System.currentTimeMillis() + "", order.getOrderId(), order.getType(), false);
                        } else {
                            getPresenter().cancelStopProfitLoss(System.currentTimeMillis() + "", order);
                        }
                    }
                }
            });
        } else {
            adapter.setNewData(data);
        }
    }

    @Override
    protected CurrentFuturesEntrustOrderFragmentPresenter.CurrentFuturesEntrustOrderFragmentUI getUI() {
        return this;
    }
}
