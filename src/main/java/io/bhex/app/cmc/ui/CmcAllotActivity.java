/*
 * Shows a paged list of allotment records from CmcAllotPresenter in a RecyclerView, with
 * pull-to-refresh and load-more. initView wires the views, addEvent asks the presenter for the
 * first page, and the presenter reports back through cmcFlowMineRecordOK and the loadMore
 * callbacks. flowRecordList is the one list handed to the adapter: a refresh replaces its contents
 * and a load-more appends to it. A page shorter than 10 items marks the list as having no more
 * data.
 */
package io.bhex.app.cmc.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.cmc.adapter.CmcAllotAdapter;
import io.bhex.app.cmc.presenter.CmcAllotPresenter;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.ToolUtil;
import io.bhex.sdk.cmc.bean.CmcAllotResponse;

import java.util.ArrayList;
import java.util.List;

public class CmcAllotActivity extends BaseActivity<CmcAllotPresenter, CmcAllotPresenter.MinerRecordUI> implements CmcAllotPresenter.MinerRecordUI, OnRefreshListener, OnLoadMoreListener {

    // 参数
    public RecyclerView rec_cmc_flow;// 列表
    public CmcAllotAdapter cmcAllotAdapter;// 适配器
    public FrameLayout btn_back;
    public TextView tv_title;
    /**
     * Backing list shared with cmcAllotAdapter, which is built with it and receives it again in
     * setNewData, so the callbacks change this list in place.
     */
    List<CmcAllotResponse.CmcAllotList> flowRecordList = new ArrayList<>();// 适配器 数据

    private View emptyView;
    private RefreshLayout smartRefresh;

    @Override
    protected int getContentView() {
        return R.layout.activity_cmc_allot;
    }

    @Override
    protected CmcAllotPresenter createPresenter() {
        return new CmcAllotPresenter();
    }

    @Override
    protected CmcAllotPresenter.MinerRecordUI getUI() {
        return this;
    }

    @Override
    protected void initView() {
        super.initView();
        btn_back = (FrameLayout) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.string_new_cmc_my_income));

        //空数据视图
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_layout, null);

        rec_cmc_flow = (RecyclerView) findViewById(R.id.rec_cmc_flow);
        cmcAllotAdapter = new CmcAllotAdapter(flowRecordList);
        cmcAllotAdapter.setEmptyView(emptyView);
        rec_cmc_flow.setAdapter(cmcAllotAdapter);

        btn_back.setOnClickListener(this::onClickView);
        smartRefresh = (RefreshLayout) findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(this);
        smartRefresh.setOnLoadMoreListener(this);

        // The status bar font is light in dark mode and dark otherwise, so it stays readable over
        // the transparent status bar.
        if (CommonUtil.isBlackMode()) {
            ImmersionBar.with(this)
                    .transparentStatusBar()  //透明状态栏
                    .statusBarDarkFont(false)   //状态栏字体为亮色
                    .navigationBarDarkIcon(true) //导航栏图标为深色
                    .init();
        } else {
            ImmersionBar.with(this)
                    .transparentStatusBar()  //透明状态栏
                    .statusBarDarkFont(true)   //状态栏字体为深色
                    .navigationBarDarkIcon(false) //导航栏图标为亮色
                    .init();
        }
    }

    // 点击事件
    private void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        // 请求接口
        getPresenter().RequestCmcFlowMineRecord(false);
    }

    // 记录列表返回
    @Override
    public void cmcFlowMineRecordOK(List<CmcAllotResponse.CmcAllotList> cmcFlowMineRecord, boolean isLoadMore) {
        // A page the check treats as empty leaves the list untouched, even on a refresh, and does
        // not mark no-more-data.
        if (!ToolUtil.checkListIsEmpty(cmcFlowMineRecord)) {
            if (!isLoadMore) {
                flowRecordList.clear();
            }
            flowRecordList.addAll(cmcFlowMineRecord);
            cmcAllotAdapter.setNewData(flowRecordList);

            // Treats 10 as the page size: a page of 7 records means the end was reached and
            // load-more is closed, while a full page of 10 keeps it open.
            if (cmcFlowMineRecord.size() < 10) {
                // getUI() returns this activity, so this runs loadMoreNoMore below.
                getUI().loadMoreNoMore();
            }
        }
    }

    @Override
    public void loadMoreComplete() {
        // The null check covers callbacks that arrive before initView has found the refresh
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
            // Passing false ends the load-more animation in its failed state.
            smartRefresh.finishLoadMore(false);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // true makes the result append to the list instead of replacing it.
        getPresenter().RequestCmcFlowMineRecord(true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getPresenter().RequestCmcFlowMineRecord(false);
        // Closes the refresh spinner after 1000 ms, whether or not the request has finished.
        refreshLayout.finishRefresh(1000);
    }
}
