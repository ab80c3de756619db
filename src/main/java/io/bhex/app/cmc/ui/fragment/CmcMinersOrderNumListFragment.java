/*
 * Shows one paged list of miner records whose type comes from the fragment arguments, and loads
 * page 1 the first time it becomes visible. Pull-to-refresh reloads page 1 and replaces the rows,
 * while load-more asks for the page after the counter and appends. The counter moves only when a
 * load-more reply arrives, and a reply of fewer than 10 rows ends paging.
 */
package io.bhex.app.cmc.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.cmc.adapter.CmcMinersOrderNumListAdapter;
import io.bhex.app.cmc.presenter.CmcMinersOrderNumListPresenter;
import io.bhex.sdk.cmc.bean.CmcMinersOrderNumListBean;

import java.util.ArrayList;
import java.util.List;

public class CmcMinersOrderNumListFragment extends BaseFragment<CmcMinersOrderNumListPresenter, CmcMinersOrderNumListPresenter.CmcMinersOrderNumListUI>
        implements CmcMinersOrderNumListPresenter.CmcMinersOrderNumListUI, OnRefreshListener, OnLoadMoreListener {
    //Fragment布局需要的UI
    private RefreshLayout smartRefresh;
    private RecyclerView rcv_power_record;
    private NestedScrollView nestedScrollView;

    //UI画出需要的数据数组
    CmcMinersOrderNumListAdapter adapter;
    List<CmcMinersOrderNumListBean.CmcMinersOrderNumListData> hashrateList = new ArrayList<>();

    //分页加载依赖因素
    private int page = 1;

    //Fragment布局入参
    public int mType;
    /**
     * Limits the automatic load to the first appearance of this instance; later appearances keep
     * the list as it was.
     */
    private boolean isFirst = true;
    private View emptyView;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_cmc_miners_order_num_list, null, false);
    }

    @Override
    protected CmcMinersOrderNumListPresenter createPresenter() {
        return new CmcMinersOrderNumListPresenter();
    }

    /**
     * 一次性加载数据，这里设置隐藏显示,根据是否是第一次进入Fragment决定是否刷新
     */
    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirst) {//首次进入时刷新
                isFirst = false;
                page = 1;
                // Clears any no-more-data footer and scrolls to the top before loading.
                // smartRefresh is used here without a check, so initViews must have run before the
                // first visible call.
                smartRefresh.setNoMoreData(false);
                if (nestedScrollView != null) {
                    nestedScrollView.scrollTo(0, 0);
                }
                getPresenter().RequestSelectMinerRecord(mType, page, false);
            }
        }
    }

    @Override
    protected void initViews() {
        Bundle bundle;
        bundle = getArguments();
        //目前只有一个入参
        if (bundle != null) {
            // getInt returns 0 when the key is absent, and mType also stays 0 when there are no
            // arguments.
            mType = bundle.getInt("CMCMINERSORDERNUM");
        }
        rcv_power_record = viewFinder.find(R.id.rcv_power_record);
        LinearLayout rootView = viewFinder.find(R.id.rootView);

        //可能出现没有数据情况所有要做空数据
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, rootView, false);
        adapter = new CmcMinersOrderNumListAdapter(hashrateList);
        // The empty view takes only its layout params from rootView and is not attached there; the
        // adapter shows it when the list has no rows.
        adapter.setEmptyView(emptyView);
        rcv_power_record.setAdapter(adapter);
        // Scrolling is left to the surrounding NestedScrollView, which is why nested scroll is
        // enabled on the refresh layout and the first load scrolls that view to the top.
        rcv_power_record.setNestedScrollingEnabled(false);
        smartRefresh = viewFinder.find(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(this);
        smartRefresh.setOnLoadMoreListener(this);
        smartRefresh.setEnableNestedScroll(true);
        adapter.setEnableLoadMore(true);
        nestedScrollView = viewFinder.find(R.id.nestedScrollView);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
    }

    @Override
    protected CmcMinersOrderNumListPresenter.CmcMinersOrderNumListUI getUI() {
        return this;
    }


    @Override
    public void RequestSelectMinerRecordOk(CmcMinersOrderNumListBean cmcMinersOrderNumListBean, boolean isLoadMore) {
        // A refresh clears the rows at once, even when the reply turns out to be empty.
        if (!isLoadMore) {
            hashrateList.clear();
            adapter.notifyDataSetChanged();
        } else {
            // The counter advances before the empty check, so an empty load-more page still
            // counts: with page at 2, load-more asks for 3 and the reply sets page to 3.
            page += 1;
        }
        if (cmcMinersOrderNumListBean.data.isEmpty()) {
            loadMoreNoMore();
            return;
        }
        hashrateList.addAll(cmcMinersOrderNumListBean.data);
        adapter.setNewData(hashrateList);
        // Fewer than 10 rows marks the last page: 4 rows are shown and the footer switches to no
        // more data.
        if (cmcMinersOrderNumListBean.data.size() < 10) {
            loadMoreNoMore();
        }
    }

    /**
     * 加载更多UI
     */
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

    /**
     * 上拉加载更多逻辑
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number rises only when the request succeeds, so a retry asks for the same page.
        getPresenter().RequestSelectMinerRecord(mType, page + 1, true);
    }

    /**
     * 刷新逻辑
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // After the reset, the next load-more asks for page 2 again; the header closes after a
        // fixed 1000 ms whatever the reply.
        page = 1;
        getPresenter().RequestSelectMinerRecord(mType, page, false);
        refreshLayout.finishRefresh(1000);
    }
}
