/*
 * Shows paged commission-rebate statistics with a token search box. Data is first requested, with
 * a progress dialog and an empty key, the first time the fragment becomes visible. After that,
 * every text change, refresh and load-more sends a request with the current search text. Results
 * come back in RequestCommissionRecordStatisticsOk, which replaces or extends list. A result of
 * fewer than 10 rows ends paging through loadMoreNoMore.
 */
package io.bhex.app.cmc.ui.fragment.brokercenter;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevio.tools.PixelUtils;
import com.ralvevio.tools.ToolUtils;
import com.ralvevio.tools.ShapeUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.cmc.adapter.HistoryCommissionRebateAdapter;
import io.bhex.app.cmc.presenter.brokercenter.HistoryCommissionRebatePresenter;
import io.bhex.app.kchart.callback.SimpleTextWatcher;
import io.bhex.app.utils.KeyBoardUtil;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.sdk.cmc.bean.CommissionRecordStatistics;

import java.util.ArrayList;
import java.util.List;

public class HistoryCommissionRebateFragment extends BaseFragment<HistoryCommissionRebatePresenter, HistoryCommissionRebatePresenter.HistoryCommissionRebateUI> implements HistoryCommissionRebatePresenter.HistoryCommissionRebateUI, OnRefreshListener, OnLoadMoreListener {

    private RelativeLayout rl_search;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_yesterday_commission_rebate, null, false);
    }

    @Override
    protected HistoryCommissionRebatePresenter createPresenter() {
        return new HistoryCommissionRebatePresenter();
    }

    @Override
    protected HistoryCommissionRebatePresenter.HistoryCommissionRebateUI getUI() {
        return this;
    }

    @Override
    protected void initViews() {
        super.initViews();

        rl_search = viewFinder.find(R.id.rl_search);
        smartRefresh = viewFinder.find(R.id.smartRefresh);
        recyclerView = viewFinder.find(R.id.recyclerView);
        et_search = viewFinder.find(R.id.et_search);

        GradientDrawable gradientDrawable = ShapeUtil.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 16), SkinColorUtil.getColorExt(getContext(), R.color.cmc_team_color));
        rl_search.setBackground(gradientDrawable);

        smartRefresh.setOnRefreshListener(this);
        smartRefresh.setOnLoadMoreListener(this);

        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, smartRefresh, false);
        // Inflating with smartRefresh as the root, without attaching, makes the view get layout
        // params from that parent, so they are not null here. This fixes the empty view's height
        // at 300 dp.
        emptyView.getLayoutParams().height = PixelUtils.dp2px(getContext(),300);

        historyCommissionRebateAdapter = new HistoryCommissionRebateAdapter(list);
        historyCommissionRebateAdapter.setEmptyView(emptyView);

        recyclerView.setAdapter(historyCommissionRebateAdapter);
    }

    /**
     * One-shot flag: only the first time the fragment becomes visible triggers the initial load.
     */
    private boolean isFirst = true;

    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);

        // The else branch also runs when the fragment becomes visible again after the first time,
        // so later returns just hide the keyboard and keep the shown data.
        if (isVisible && isFirst) {
            isFirst = false;

            getUI().showProgressDialog();

            getPresenter().RequestCommissionRecordStatistics(false, "");// default
        } else {
            KeyBoardUtil.hideKeyboard(getActivity());
        }
    }

    @Override
    protected void addEvent() {
        super.addEvent();

        et_search.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);

                smartRefresh.setNoMoreData(false);// 如果之前没有数据了 重置下

                // Sends one first-page request per text change, using the untrimmed text, so the
                // result replaces list rather than appending to it.
                getPresenter().RequestCommissionRecordStatistics(false, et_search.getText().toString());

            }
        });
    }

    /**
     * Backing list shared with the adapter: first-page results clear it, load-more results append
     * to it.
     */
    private List<CommissionRecordStatistics.CommissionRecordStatisticsData> list = new ArrayList<>();

    private HistoryCommissionRebateAdapter historyCommissionRebateAdapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefresh;
    private EditText et_search;
    private View emptyView;

    /**
     * Shows the rows of list whose tokenId matches the trimmed search text. When list is empty,
     * list itself is shown and no filtering happens.
     */
    private void filterTokenAction() {
        List<CommissionRecordStatistics.CommissionRecordStatisticsData> filterList = new ArrayList<>();

        if (ToolUtils.checkListIsEmpty(list)) {
            historyCommissionRebateAdapter.setNewData(list);
            return;
        }

        String key = et_search.getText().toString().trim();

        for (int i = 0; i < list.size(); i++) {
            CommissionRecordStatistics.CommissionRecordStatisticsData tokenListBean = list.get(i);

            if (isMatch(tokenListBean, key)) {
                filterList.add(tokenListBean);
            }
        }

        historyCommissionRebateAdapter.setNewData(filterList);

    }

    /**
     * An empty key matches every row. Otherwise tokenId must contain the key as typed or in upper
     * case. For example, "usdt" matches "USDT" through its upper-case form, but "USDT" does not
     * match "usdt".
     */
    public boolean isMatch(CommissionRecordStatistics.CommissionRecordStatisticsData bean, String key) {
        if (!TextUtils.isEmpty(key)) {
            String name = bean.tokenId;

            if (!name.contains(key) && !name.contains(key.toUpperCase())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The footer closes after 1000 ms no matter when the response arrives. No page number is
        // sent from here, only the load-more flag and the search text.
        refreshLayout.finishLoadMore(1000);

        getPresenter().RequestCommissionRecordStatistics(true, et_search.getText().toString());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh(1000);

        getPresenter().RequestCommissionRecordStatistics(false, et_search.getText().toString());
    }

    @Override
    public void RequestCommissionRecordStatisticsOk(CommissionRecordStatistics commissionRecordStatistics, boolean isLoadMore) {
        if (!isLoadMore) {
            list.clear();
        }

        list.addAll(commissionRecordStatistics.data);
        historyCommissionRebateAdapter.setNewData(list);

        // Fewer than 10 rows is taken as the last page. Example: a first page of 10 rows keeps
        // load-more on, and a following load-more of 3 rows ends paging.
        if (commissionRecordStatistics.data.size() < 10) {
            getUI().loadMoreNoMore();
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
}
