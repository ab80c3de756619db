/*
 * Lists commission record statistics per token from YesterdayCommissionRebatePresenter, with a
 * search box, pull-to-refresh and load-more. Every request carries the search box's current text.
 * A text change or a refresh asks for a fresh first result, and load-more asks for the next one.
 * RequestCommissionRecordStatisticsOk replaces or extends the list that backs the adapter, and a
 * short page switches the footer to no-more-data. The first time the fragment becomes visible it
 * shows a progress dialog and loads with an empty key. Tapping a row opens the commission details
 * for that row's token.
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

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevio.tools.PixelUtils;
import com.ralvevio.tools.ToolUtils;
import com.ralvevio.tools.ShapeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.cmc.adapter.YesterdayCommissionRebateAdapter;
import io.bhex.app.cmc.presenter.brokercenter.YesterdayCommissionRebatePresenter;
import io.bhex.app.cmc.presenter.brokercenter.YesterdayCommissionRebatePresenter.YesterdayCommissionRebateUI;
import io.bhex.app.kchart.callback.SimpleTextWatcher;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.KeyBoardUtil;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.sdk.cmc.bean.CommissionRecordStatistics;

import java.util.ArrayList;
import java.util.List;

public class YesterdayCommissionRebateFragment extends BaseFragment<YesterdayCommissionRebatePresenter, YesterdayCommissionRebatePresenter.YesterdayCommissionRebateUI> implements YesterdayCommissionRebatePresenter.YesterdayCommissionRebateUI, OnRefreshListener, OnLoadMoreListener {
    private RecyclerView recyclerView;
    private YesterdayCommissionRebateAdapter yesterdayCommissionRebateAdapter;
    private SmartRefreshLayout smartRefresh;
    private View emptyView;
    private RelativeLayout rl_search;
    private EditText et_search;
    /**
     * One instance shared by the adapter, the click listener, which indexes it by row position,
     * and RequestCommissionRecordStatisticsOk.
     */
    private List<CommissionRecordStatistics.CommissionRecordStatisticsData> list = new ArrayList<>();
    /**
     * Cleared on the first visible change so the initial progress dialog and load happen once.
     */
    private boolean isFirst = true;

    @Override
    protected void initViews() {
        super.initViews();
        rl_search = viewFinder.find(R.id.rl_search);
        smartRefresh = viewFinder.find(R.id.smartRefresh);
        recyclerView = viewFinder.find(R.id.recyclerView);
        et_search = viewFinder.find(R.id.et_search);

        // The search box background is a rounded rectangle with a 16dp corner radius, filled with
        // the skin-aware team colour.
        GradientDrawable searchShape = ShapeUtil.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 16), SkinColorUtil.getColorExt(getContext(), R.color.cmc_team_color));
        rl_search.setBackground(searchShape);

        smartRefresh.setOnRefreshListener(this);
        smartRefresh.setOnLoadMoreListener(this);
        // Inflating with smartRefresh as parent without attaching gives the view layout params, so
        // its height can be set to 300dp.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, smartRefresh, false);
        emptyView.getLayoutParams().height = (int) PixelUtils.dp2px(getContext(), 300);
        yesterdayCommissionRebateAdapter = new YesterdayCommissionRebateAdapter(list);
        yesterdayCommissionRebateAdapter.setEmptyView(emptyView);
        yesterdayCommissionRebateAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Fires for any clickable child of the row, with no check on the view id, and
                // passes that row's tokenId from list.
                IntentUtils.goCommissionDetailsActivity(getContext(), list.get(position).tokenId);

            }
        });
        recyclerView.setAdapter(yesterdayCommissionRebateAdapter);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        et_search.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Clears a no-more-data state left by an earlier short page, so results for the
                // new text can be paged again.
                smartRefresh.setNoMoreData(false);
                // Every edit sends a new non-load-more request with the full current text. There
                // is no wait for the user to submit.
                getPresenter().RequestCommissionRecordStatistics(false, et_search.getText().toString());
            }
        });

    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (visible && isFirst) {
            isFirst = false;
            getUI().showProgressDialog();
            getPresenter().RequestCommissionRecordStatistics(false, "");
        } else {
            KeyBoardUtil.hideKeyboard(getActivity());

        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_yesterday_commission_rebate, null, false);
    }


    private void filterTokenAction() {
        List<CommissionRecordStatistics.CommissionRecordStatisticsData> searchList = new ArrayList<>();
        if (ToolUtils.checkListIsEmpty(list)) {
            yesterdayCommissionRebateAdapter.setNewData(list);
            return;
        }
        String key = et_search.getText().toString().trim();
        for (int i = 0; i < list.size(); i++) {
            CommissionRecordStatistics.CommissionRecordStatisticsData bean = list.get(i);
            if (isMatch(bean, key)) {
                searchList.add(bean);
            }
        }
        yesterdayCommissionRebateAdapter.setNewData(searchList);
    }

    /**
     * Returns true for an empty key, or when tokenId contains the key as typed or in upper case.
     * For example, key "usd" matches "USDT" through "USD", but key "USD" does not match "usdt",
     * because tokenId itself is never case-folded.
     */
    public boolean isMatch(CommissionRecordStatistics.CommissionRecordStatisticsData bean, String key) {
        if (!TextUtils.isEmpty(key)) {
            String tokenID = bean.tokenId;
            if (!tokenID.contains(key) && !tokenID.contains(key.toUpperCase())) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected YesterdayCommissionRebatePresenter createPresenter() {
        return new YesterdayCommissionRebatePresenter();
    }

    @Override
    protected YesterdayCommissionRebateUI getUI() {
        return this;
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Sends the current search text so that following pages belong to the same query as the
        // rows already shown.
        getPresenter().RequestCommissionRecordStatistics(true, et_search.getText().toString());
        // The footer closes after a fixed 1000 ms delay, unless one of the loadMore callbacks
        // closes it first.
        refreshLayout.finishLoadMore(1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getPresenter().RequestCommissionRecordStatistics(false, et_search.getText().toString());
        refreshLayout.finishRefresh(1000);
    }


    @Override
    public void RequestCommissionRecordStatisticsOk(CommissionRecordStatistics statistics, boolean isLoadMore) {
        // A refresh or search result replaces the rows, and a load-more result is appended after
        // them.
        if (!isLoadMore) {
            list.clear();
        }
        list.addAll(statistics.data);
        yesterdayCommissionRebateAdapter.setNewData(list);

        // Fewer than 10 entries marks the last page. A page of 4 switches the footer to
        // no-more-data, while a page of 10 keeps load-more active.
        if (statistics.data.size() < 10) {
            getUI().loadMoreNoMore();
        }
    }

    @Override
    public void loadMoreComplete() {
        // Guarded because smartRefresh is only assigned in initViews.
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
