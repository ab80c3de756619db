/*
 * Shows a paged balance-flow list for one token and lets the user switch tokens from a bottom
 * dialog. addEvent requests the first page and the token id list. The token list arrives in
 * RequestTokenIdListOk, which fills tokenIdLists and marks the current key as selected. Pages
 * arrive in RequestBalanceListOk, which replaces or extends flowRecordList, the adapter's backing
 * list. Picking a token in the dialog calls upDataKey, which resets paging, clears the rows, asks
 * the presenter to reload for the new key and moves the selection mark.
 */
package io.bhex.app.cmc.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.cmc.adapter.MinerRecordAdapter;
import io.bhex.app.cmc.presenter.MinerRecordPresenter;
import io.bhex.app.cmc.ui.dialog.MinerRecordBottomDialog;
import io.bhex.app.utils.ToolUtil;
import io.bhex.sdk.cmc.bean.BalanceFlowResponse;
import io.bhex.sdk.cmc.bean.TokenIdListResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MinerRecordActivity extends BaseActivity<MinerRecordPresenter, MinerRecordPresenter.MinerRecordUI>
        implements MinerRecordPresenter.MinerRecordUI, OnRefreshListener, OnLoadMoreListener {
    public FrameLayout btn_back;
    public TextView tv_title;
    public TextView tv_key;
    private LinearLayout ll_show_more_btn;
    public RecyclerView rec_cmc_flow;
    private RefreshLayout smartRefresh;
    public MinerRecordAdapter minerRecordAdapter;
    private View emptyView;
    /**
     * Token currently shown; it is sent with every balance request and matched against
     * tokenIdLists to mark the selected entry.
     */
    private String key = "";
    List<BalanceFlowResponse.BalanceFlow> flowRecordList = new ArrayList<>();
    /**
     * Handed to the bottom dialog; RequestTokenIdListOk and upDataKey keep its isSelect flags in
     * step with key.
     */
    List<TokenIdListResponse.TokenIdList> tokenIdLists = new ArrayList<>();

    @Override
    protected MinerRecordPresenter createPresenter() {
        return new MinerRecordPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.layout_miner_record;
    }

    @Override
    protected MinerRecordPresenter.MinerRecordUI getUI() {
        return this;
    }

    @Override
    protected void initView() {
        super.initView();
        btn_back = findViewById(R.id.btn_back);
        tv_title = findViewById(R.id.tv_title);
        tv_key = findViewById(R.id.tv_key);
        ll_show_more_btn = findViewById(R.id.ll_show_more_btn);
        tv_title.setText(getString(R.string.string_new_cmc_asset_flow));
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_layout, null);

        rec_cmc_flow = findViewById(R.id.rec_cmc_flow);
        minerRecordAdapter = new MinerRecordAdapter(flowRecordList);
        minerRecordAdapter.setEmptyView(emptyView);

        rec_cmc_flow.setAdapter(minerRecordAdapter);
        btn_back.setOnClickListener(this::onClickView);
        ll_show_more_btn.setOnClickListener(this::onClickView);
        smartRefresh = findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(this);
        smartRefresh.setOnLoadMoreListener(this);
        // The key from the intent extra is both shown in tv_key and used by the balance requests.
        if (getIntent() != null) {
            key = getIntent().getStringExtra("MinerKey");
            tv_key.setText(key);
        }

    }

    private void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.ll_show_more_btn:
                // The dialog receives the shared token list and calls upDataKey with the chosen
                // token id.
                MinerRecordBottomDialog minerRecordBottomDialog = MinerRecordBottomDialog.getInstance(tokenIdLists, this::upDataKey);
                minerRecordBottomDialog.show(getSupportFragmentManager(), minerRecordBottomDialog.getTag());
                break;

        }
    }

    private void upDataKey(String addKey) {
        // Clears the no-more-data state left by the previous token so paging works again.
        smartRefresh.setNoMoreData(false);
        key = addKey;
        tv_key.setText(key);
        // Asks the presenter to reload for the new key; the rows are then emptied so the old
        // token's records do not stay on screen meanwhile.
        getPresenter().upDataView(key);
        flowRecordList.clear();
        minerRecordAdapter.setNewData(flowRecordList);
        // Only entries whose tokenId equals the new key are marked; Objects.equals also copes with
        // a null id.
        for (TokenIdListResponse.TokenIdList tk : tokenIdLists) {
            if (Objects.equals(tk.tokenId, key)) {
                tk.setSelect(true);
            } else {
                tk.setSelect(false);
            }
        }

    }

    @Override
    protected void addEvent() {
        super.addEvent();
        getPresenter().RequestBalanceList(key, false);
        getPresenter().RequestTokenIdList();
    }

    @Override
    public void loadMoreComplete() {
        if (smartRefresh != null) {
            smartRefresh.finishLoadMore();
        }
    }

    @Override
    public void RequestTokenIdListOk(List<String> strings) {
        TokenIdListResponse tokenIdList = new TokenIdListResponse();
        // Adds one entry per returned string, selected when it matches the current key; for
        // example, strings A and B with key B give A unselected and B selected.
        for (String str : strings) {
            TokenIdListResponse.TokenIdList tokenIdList1 = tokenIdList.new TokenIdList();
            tokenIdList1.tokenId = str;

            if (Objects.equals(str, key)) {
                tokenIdList1.isSelect = true;
            } else {
                tokenIdList1.isSelect = false;

            }
            tokenIdLists.add(tokenIdList1);
        }
    }

    @Override
    public void RequestBalanceListOk(List<BalanceFlowResponse.BalanceFlow> list, boolean isLoadMore) {

        // An empty page leaves the rows and the paging state as they are; otherwise a first-page
        // or refresh response replaces the rows before adding.
        if (!ToolUtil.checkListIsEmpty(list)) {
            if (!isLoadMore) {
                flowRecordList.clear();
            }
            flowRecordList.addAll(list);
            minerRecordAdapter.setNewData(flowRecordList);

            // The threshold here is 100: a page of 40 rows ends paging, while a full page of 100
            // leaves load-more enabled.
            if (list.size() < 100) {
                getUI().loadMoreNoMore();
            }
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
        // Unlike refresh, the footer is not closed on a timer here; it waits for loadMoreComplete,
        // loadMoreNoMore or loadMoreFailed.
        getPresenter().RequestBalanceList(key, true);

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getPresenter().RequestBalanceList(key, false);
        // The refresh header closes after one second whether or not the request has returned.
        refreshLayout.finishRefresh(1000);

    }
}
