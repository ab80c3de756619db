/*
 * Shows a paged list of commission detail records for one token, whose key arrives as an intent
 * extra, with pull-to-refresh and load-more. initView builds the title, adapter and empty view,
 * and addEvent fires the first request. The refresh and load-more callbacks ask the presenter
 * again, passing isLoadMore false or true. The presenter answers through
 * RequestFindCommissionDetailsOk, which replaces or extends the shared list and decides whether
 * more pages may exist, and through the loadMore callbacks, which close the footer state.
 */
package io.bhex.app.cmc.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevio.tools.PixelUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.cmc.adapter.CommissionDetailsAdapter;
import io.bhex.app.cmc.presenter.CommissionDetailsPresenter;
import io.bhex.app.utils.ToolUtil;
import io.bhex.sdk.cmc.bean.CommissionDetailsResponse;

import java.util.ArrayList;
import java.util.List;

public class CommissionDetailsActivity extends BaseActivity<CommissionDetailsPresenter, CommissionDetailsPresenter.CommissionDetailsUI>
        implements CommissionDetailsPresenter.CommissionDetailsUI, OnRefreshListener, OnLoadMoreListener {
    private SmartRefreshLayout smartRefresh;
    private RecyclerView recyclerView;
    private TextView tvTitle;
    private View backImg;
    private View emptyView;
    /**
     * Token key sent with every presenter request and put in front of the title text; initView
     * replaces the default with the intent extra.
     */
    private String key = "";

    private CommissionDetailsAdapter commissionDetailsAdapter;
    /**
     * Backing list shared with the adapter; a first-page or refresh response clears it first, a
     * load-more response appends to it.
     */
    private List<CommissionDetailsResponse.CommissionDetailsResponseList> list = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        tvTitle = findViewById(R.id.tv_title);
        backImg = findViewById(R.id.btn_back);
        if (getIntent() != null) {
            key = getIntent().getStringExtra("CommissionToken");
            tvTitle.setText(key + getString(R.string.string_commission));
        } else {
            tvTitle.setText(getString(R.string.string_commission));
        }
        recyclerView = findViewById(R.id.recyclerView);
        smartRefresh = findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(this);
        smartRefresh.setOnLoadMoreListener(this);
        // Inflated with the refresh layout as parent but not attached, so it gets layout params
        // and the next line can set its height to 300 dp.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_layout, smartRefresh, false);
        emptyView.getLayoutParams().height = PixelUtils.dp2px(this, 300);
        commissionDetailsAdapter = new CommissionDetailsAdapter(list);
        commissionDetailsAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(commissionDetailsAdapter);

    }

    @Override
    protected void addEvent() {
        super.addEvent();
        backImg.setOnClickListener(v -> {
            finish();
        });
        // First page; isLoadMore false means the response replaces whatever the list holds.
        getPresenter().RequestFindCommissionDetails(key, false);

    }

    @Override
    protected CommissionDetailsPresenter createPresenter() {
        return new CommissionDetailsPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_commission_details;
    }

    @Override
    protected CommissionDetailsPresenter.CommissionDetailsUI getUI() {
        return this;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The footer animation ends one second later whatever the request returns; loadMoreNoMore
        // may later switch it to the end-of-data state.
        refreshLayout.finishLoadMore(1000);
        getPresenter().RequestFindCommissionDetails(key, true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh(1000);
        getPresenter().RequestFindCommissionDetails(key, false);
    }

    @Override
    public void RequestFindCommissionDetailsOk(CommissionDetailsResponse it, boolean isLoadMore) {
        // Example: on load-more a page of 10 items is appended and paging stays enabled, a page of
        // 7 is appended and paging ends, and an empty page ends paging without touching the list.
        if (!ToolUtil.checkListIsEmpty(it.data)) {
            if (!isLoadMore) {
                list.clear();
            }
            list.addAll(it.data);
          commissionDetailsAdapter.setNewData(list);
            // A page shorter than 10 is taken as the last one; getUI() returns this activity, so
            // this calls loadMoreNoMore below.
            if (it.data.size() < 10) {
                getUI().loadMoreNoMore();
            }
        } else {
            loadMoreNoMore();
        }
    }

    @Override
    public void loadMoreComplete() {
        // The null check covers presenter callbacks that arrive before initView has assigned the
        // layout.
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
}
