/*
 * Shows the remaining hashrate balance and a paged list of hashrate log entries for the type
 * passed in the "powerType" argument. Each time the fragment becomes visible, and on
 * pull-to-refresh, it resets to page 1 and asks the presenter for that page. Load-more asks for
 * the following page. The presenter answers through HashrateLogListOK and the loadMore callbacks.
 * hashrateList is the one list the adapter shows: it is cleared for first-page results and
 * appended to for load-more results.
 */
package io.bhex.app.cmc.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.cmc.adapter.CmcMyPowerListAdapter;
import io.bhex.app.cmc.presenter.MyPowerListPresenter;
import io.bhex.sdk.cmc.bean.HashrateLogResponse;

import java.util.ArrayList;
import java.util.List;

public class MyPowerListFragment extends BaseFragment<MyPowerListPresenter, MyPowerListPresenter.MyPowerListUI> implements MyPowerListPresenter.MyPowerListUI, OnRefreshListener, OnLoadMoreListener {
    private RecyclerView rcv_power_record;
    CmcMyPowerListAdapter cmcMyPowerListAdapter;
    /**
     * Read from the "powerType" argument in initViews (0 when the argument is absent) and passed
     * unchanged with every request.
     */
    public int mType;
    private RefreshLayout smartRefresh;
    private NestedScrollView nestedScrollView;
    /**
     * 1-based number of the last page shown. It is reset to 1 on visibility and refresh, and
     * raised by one per successful load-more result.
     */
    private int page = 1;
    /**
     * Handed to the adapter in initViews, and passed to setNewData again after each result, so the
     * adapter always shows this same list.
     */
    List<HashrateLogResponse.HashrateLog> hashrateList = new ArrayList<>();
    private View emptyView;

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_my_power_list, null, false);
    }

    @Override
    protected MyPowerListPresenter createPresenter() {
        return new MyPowerListPresenter();
    }

    @Override
    protected MyPowerListPresenter.MyPowerListUI getUI() {
        return this;
    }

    /**
     * Relies on initViews having assigned smartRefresh. Becoming visible again always reloads from
     * page 1 rather than keeping the previous pages.
     */
    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        if (isVisible) {
            page = 1;
            // Clears a no-more-data state left by an earlier short page, so load-more works again
            // for the reloaded list.
            smartRefresh.setNoMoreData(false);
            if (nestedScrollView != null) {
                nestedScrollView.scrollTo(0, 0);// 回到顶部
            }

            getPresenter().RequestHashrate_log_list(mType, page, false);
        }
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt("powerType");
        }

        rcv_power_record = viewFinder.find(R.id.rcv_power_record);
        LinearLayout linearLayout = viewFinder.find(R.id.rootView);

        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, linearLayout, false);

        cmcMyPowerListAdapter = new CmcMyPowerListAdapter(hashrateList);
        cmcMyPowerListAdapter.setEmptyView(emptyView);

        rcv_power_record.setAdapter(cmcMyPowerListAdapter);
        rcv_power_record.setNestedScrollingEnabled(false);

        smartRefresh = viewFinder.find(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(this);
        smartRefresh.setOnLoadMoreListener(this);
        smartRefresh.setEnableNestedScroll(true);

        cmcMyPowerListAdapter.setEnableLoadMore(true);

        nestedScrollView = viewFinder.find(R.id.nestedScrollView);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
    }


    /**
     * The balance text is updated on every result, first page or not. Example: page is 1 and a
     * load-more brings 10 entries, so page becomes 2 and the list holds 20. A later load-more
     * brings 4 entries, so page becomes 3 and paging ends.
     */
    @Override
    public void HashrateLogListOK(HashrateLogResponse.HashrateLogList hashrateLogList, boolean isLoadMore) {
        viewFinder.textView(R.id.tv_power_remain).setText(hashrateLogList.balance);

        if (!isLoadMore) {
            hashrateList.clear();
        } else {
            page++;
        }

        hashrateList.addAll(hashrateLogList.userHashrateLogVOList);
        cmcMyPowerListAdapter.setNewData(hashrateList);

        // Fewer than 10 entries is taken as the last page. With exactly 10, load-more stays on,
        // and ending it then takes a further short or empty page.
        if (hashrateLogList.userHashrateLogVOList.size() < 10) {
            loadMoreNoMore();
        }
    }

    @Override
    public void loadMoreComplete() {
        if (smartRefresh != null) {
            smartRefresh.finishLoadMore();
        }
    }

    @Override
    public void loadMoreNoMore() {
        if (smartRefresh != null) {
            smartRefresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void loadMoreFailed() {
        if (smartRefresh != null) {
            smartRefresh.finishLoadMore(false);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The next page is requested, and the page number is only raised once that page has
        // loaded.
        getPresenter().RequestHashrate_log_list(mType, page + 1, true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        getPresenter().RequestHashrate_log_list(mType, page, false);
        // The refresh header closes after 1000 ms whether or not the request has answered by then.
        refreshLayout.finishRefresh(1000);
    }
}
