/*
 * Base of the list pages. It inflates fragment_list_fresh_layout and finds the refresh layout and
 * recycler view. A pull calls the presenter's getData(false), and a load-more request calls
 * getData(true). The presenter's loadMoreComplete, loadMoreFailed and loadEnd calls are passed on
 * to the adapter. The subclass makes the adapter; until then those calls do nothing.
 */
package io.bhex.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;

/**
 * A list page: pull to refresh, load more at the end, an empty view, and a tab row (tabLinear,
 * hidden unless the page shows it). The subclass makes the adapter on its first data.
 */
public abstract class BaseListFreshFragment<P extends BaseListFreshPresenter<V>, V extends BaseListFreshPresenter.BaseListFreshUI> extends BaseFragment<P, V>
        implements BaseListFreshPresenter.BaseListFreshUI, BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    protected SmartRefreshLayout swipeRefresh;
    protected RecyclerView recyclerView;
    protected View emptyView;
    /**
     * Null until the subclass makes it, which is why every load call checks it first.
     */
    protected BaseQuickAdapter adapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params in the XML are not applied.
        return inflater.inflate(R.layout.fragment_list_fresh_layout, null, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        swipeRefresh = viewFinder.find(R.id.swipeRefresh);
        recyclerView = viewFinder.find(R.id.recyclerView);
        // The empty view is inflated but not attached anywhere; a subclass has to give it to its
        // adapter.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, null, false);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The refresh spinner closes after 500 ms, whatever the answer and however long it takes.
        getPresenter().getData(false);
        refreshLayout.finishRefresh(500);
    }

    @Override
    public void onLoadMoreRequested() {
        // Called by the adapter when the list nears its end; the presenter loads the page after
        // mPageId.
        getPresenter().getData(true);
    }

    @Override
    public void loadMoreComplete() {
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
}
