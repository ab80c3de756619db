/*
 * Shows the unfinished staking orders tab as a refreshable list that can load more. The presenter
 * delivers data through showOrders. The first call creates a StakingOrderListAdapter and
 * configures the recycler view, and later calls replace the list.
 */
package io.bhex.app.finance.ui;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.base.BaseListFreshFragment;
import io.bhex.app.finance.adapter.StakingOrderListAdapter;
import io.bhex.app.finance.presenter.CurrentStakingFragmentPresenter;
import io.bhex.sdk.finance.bean.StakingOrderListResponse;

import java.util.List;

public class CurrentStakingOrderFragment extends BaseListFreshFragment<CurrentStakingFragmentPresenter, CurrentStakingFragmentPresenter.CurrentStakingOrderUI> implements
        CurrentStakingFragmentPresenter.CurrentStakingOrderUI, BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {


    @Override
    protected CurrentStakingFragmentPresenter createPresenter() {
        return new CurrentStakingFragmentPresenter();
    }

    @Override
    public void showOrders(List<StakingOrderListResponse.ArrayBean> dataArray) {
        // The adapter, load-more hook, layout manager and empty view are set only once, while no
        // adapter exists yet. After that, setNewData replaces the whole list.
        if (adapter == null) {
            adapter = new StakingOrderListAdapter(getActivity(), dataArray);
            adapter.isFirstOnly(false);
            // Load-more requests come back to this fragment, which implements
            // RequestLoadMoreListener.
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setEnableLoadMore(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter.setEmptyView(emptyView);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(dataArray);
        }
    }

    @Override
    protected CurrentStakingFragmentPresenter.CurrentStakingOrderUI getUI() {
        return this;
    }
}
