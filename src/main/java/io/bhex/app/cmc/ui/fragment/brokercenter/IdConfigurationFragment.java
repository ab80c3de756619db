/*
 * Shows a paged list of configuration entries loaded through IdConfigurationPresenter, with
 * pull-to-refresh, load-more and a button that opens the screen for adding a new entry. The first
 * query runs the first time the fragment becomes visible. Refresh requests with isLoadMore false
 * and load-more with true, and RequestCommissionSettingsQueryOk then either replaces or appends to
 * the one list that backs the adapter. A BrokerCenterRefreshIdList event, delivered on the main
 * thread, empties that list and reloads from page one. Tapping a row's arrow opens its details
 * screen.
 */
package io.bhex.app.cmc.ui.fragment.brokercenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevio.tools.PixelUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.cmc.adapter.IdConfigurationAdapter;
import io.bhex.app.cmc.event.BrokerCenterRefreshIdList;
import io.bhex.app.cmc.presenter.brokercenter.IdConfigurationPresenter;
import io.bhex.app.cmc.presenter.brokercenter.IdConfigurationPresenter.IdConfigurationUI;
import io.bhex.app.utils.IntentUtils;
import io.bhex.sdk.cmc.bean.LevelConfigurationResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IdConfigurationFragment extends BaseFragment<IdConfigurationPresenter, IdConfigurationPresenter.IdConfigurationUI> implements IdConfigurationPresenter.IdConfigurationUI, OnRefreshListener, OnLoadMoreListener {
    private RecyclerView recyclerView;
    private LinearLayout llNewAdd;
    private IdConfigurationAdapter adapter;
    private SmartRefreshLayout smartRefresh;
    private View emptyView;
    /**
     * Shared by the adapter, RequestCommissionSettingsQueryOk and onMessageEvent, which all mutate
     * or display this same instance.
     */
    private List<LevelConfigurationResponse.LevelConfigurationData> list = new ArrayList<>();
    /**
     * Starts true and is cleared on the first visible change, so the initial progress dialog and
     * query happen only once.
     */
    private boolean isFirst = true;

    @Override
    protected void initViews() {
        super.initViews();
        // Paired with unregister in onDestroy; without this registration onMessageEvent never
        // receives BrokerCenterRefreshIdList.
        EventBus.getDefault().register(this);
        smartRefresh = viewFinder.find(R.id.smartRefresh);
        recyclerView = viewFinder.find(R.id.recyclerView);
        llNewAdd = viewFinder.find(R.id.ll_new_add);
        llNewAdd.setOnClickListener(this::onClickView);
        smartRefresh.setOnRefreshListener(this);
        smartRefresh.setOnLoadMoreListener(this);
        // Giving smartRefresh as parent without attaching produces layout params, which the next
        // line needs in order to set the 300dp height.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, smartRefresh, false);
        emptyView.getLayoutParams().height = (int) PixelUtils.dp2px(getContext(), 300);
        adapter = new IdConfigurationAdapter(list);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the arrow child navigates; clicks on any other child view of the row are
                // ignored.
                if (view.getId() == R.id.iv_right_go) {
                    // Passes 1 as the second argument, where LevelConfigurationFragment passes 0,
                    // together with the tapped row's item from the adapter data.
                    IntentUtils.goConfigurationDetailsActivity(getContext(), 1, (LevelConfigurationResponse.LevelConfigurationData) adapter.getData().get(position));
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BrokerCenterRefreshIdList event) {
        if (event != null) {
            list.clear();
            // Resets the presenter's pageAgain to 1 before reloading, so the request starts from
            // the first page rather than continuing the current paging.
            getPresenter().pageAgain = 1;
            getPresenter().RequestCommissionSettingsQueryLoadAgain(true);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // Later visibility changes do nothing here; after the first load, data is updated only by
        // refresh, load-more or the event.
        if (visible && isFirst) {
            isFirst = false;
            getUI().showProgressDialog();
            getPresenter().RequestCommissionSettingsQuery(false);
        }
    }


    private void onClickView(View view) {
        if (view.getId() == R.id.ll_new_add) {
            IntentUtils.goNewIdConfigurationActivity(getActivity());
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_id_configuration, null, false);
    }

    @Override
    protected IdConfigurationPresenter createPresenter() {
        return new IdConfigurationPresenter();
    }

    @Override
    protected IdConfigurationUI getUI() {
        return this;
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The footer is closed after a fixed 1000 ms, whatever the request does; loadMoreComplete,
        // loadMoreNoMore and loadMoreFailed can close it earlier.
        refreshLayout.finishLoadMore(1000);
        getPresenter().RequestCommissionSettingsQuery(true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh(1000);
        getPresenter().RequestCommissionSettingsQuery(false);
    }

    @Override
    public void loadMoreComplete() {
        // Guarded because smartRefresh stays null until initViews has run.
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
    public void RequestCommissionSettingsQueryOk(LevelConfigurationResponse queryResponse, boolean isLoadMore) {
        // A refresh result replaces the list, while a load-more result is appended after the rows
        // already shown.
        if (!isLoadMore) {
            list.clear();
        }
        list.addAll(queryResponse.data);
        adapter.setNewData(list);
        // A page with fewer than 5 entries is treated as the last: 3 entries switch the footer to
        // no-more-data, while exactly 5 leave load-more enabled.
        if (queryResponse.data.size() < 5) {
            getUI().loadMoreNoMore();
        }
    }
}
