/*
 * Lists game record entries with pull-to-refresh and paging, filtered by a key that starts from
 * the launching intent and can be changed in a bottom-sheet picker. addEvent asks the presenter
 * for the first page and for the list of selectable token ids; the presenter answers through
 * RequestBalanceListOk and RequestTokenIdListOk. flowRecordList is the one list the adapter shows:
 * it is cleared on a first-page load or a key change, and new pages are appended to it.
 * tokenIdLists feeds the picker, and its select flags mark whichever id equals the current key.
 */
package io.bhex.app.game.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.cmc.ui.dialog.MinerRecordBottomDialog;
import io.bhex.app.game.adapter.GamerRecordAdapter;
import io.bhex.app.game.presenter.GameRecordPresenter;
import io.bhex.app.utils.ToolUtil;
import io.bhex.sdk.cmc.bean.TokenIdListResponse;
import io.bhex.sdk.game.bean.GameRecordPresenterBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GameRecordActivity extends BaseActivity<GameRecordPresenter,GameRecordPresenter.GameRecordUI> implements GameRecordPresenter.GameRecordUI, OnRefreshListener, OnLoadMoreListener {

    public GamerRecordAdapter minerRecordAdapter;
    public RecyclerView rec_cmc_flow;
    public FrameLayout btn_back;
    public TextView tv_key;
    public TextView tv_title;
    private String key = "";
    private LinearLayout ll_show_more_btn;
    List<GameRecordPresenterBean.GameRecordPresenterData.GameRecordPresenter> flowRecordList = new ArrayList<>();
    List<TokenIdListResponse.TokenIdList> tokenIdLists = new ArrayList<>();
    private RefreshLayout smartRefresh;
    private View emptyView;

    @Override
    protected GameRecordPresenter createPresenter() {
        return new GameRecordPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.layout_miner_record;
    }

    @Override
    protected GameRecordPresenter.GameRecordUI getUI() {
        return this;
    }

    @Override
    protected void initView() {
        super.initView();
        btn_back = (FrameLayout) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_key     = (TextView) findViewById(R.id.tv_key);
        ll_show_more_btn = findViewById(R.id.ll_show_more_btn);
        tv_title.setText(getString(R.string.string_new_cmc_asset_flow));

        // Inflated without a parent and given to the adapter as its empty-state view.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_layout,null);
        rec_cmc_flow = findViewById(R.id.rec_cmc_flow);
        minerRecordAdapter = new GamerRecordAdapter(flowRecordList);
        minerRecordAdapter.setEmptyView(emptyView);
        rec_cmc_flow.setAdapter(minerRecordAdapter);
        btn_back.setOnClickListener(this::onClickView);
        ll_show_more_btn.setOnClickListener(this::onClickView);
        smartRefresh = findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(this);
        smartRefresh.setOnLoadMoreListener(this);
        if (getIntent() != null){
            // A missing GameKey extra leaves key null; it is still shown and sent as the filter.
            key = getIntent().getStringExtra("GameKey");
            tv_key.setText(key);
        }
    }

    private void onClickView(View v){
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_show_more_btn:
                // The picker gets the shared tokenIdLists and calls upDataKey with the chosen id.
                // Until RequestTokenIdListOk has run, that list is empty.
                MinerRecordBottomDialog recordBottomDialog = MinerRecordBottomDialog.getInstance(tokenIdLists,this::upDataKey);
                recordBottomDialog.show(getSupportFragmentManager(),recordBottomDialog.getTag());
                break;
        }
    }

    private void upDataKey(String key){
        // Resets the no-more-data flag so paging works again for the new key after the old key ran
        // out.
        smartRefresh.setNoMoreData(false);
        this.key = key;
        tv_key.setText(key);
        // Empties the shown list at once, so rows for the old key do not stay on screen while the
        // new key loads.
        flowRecordList.clear();
        minerRecordAdapter.setNewData(flowRecordList);
        getPresenter().upDataView(this.key);
        // Moves the select flag to the entry equal to the new key, so the picker shows it checked
        // next time. If no entry matches, all are left unselected.
        for (TokenIdListResponse.TokenIdList i : tokenIdLists) {
            if (Objects.equals(i.tokenId, this.key)) {
                i.setSelect(true);
            }else {
                i.setSelect(false);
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
    public void RequestTokenIdListOk(List<String> res) {
        TokenIdListResponse tokenIdListResponse = new TokenIdListResponse();
        TokenIdListResponse.TokenIdList obj = null;

        for (String i : res) {
            // TokenIdList is an inner class, so each entry is created through the outer response
            // instance.
            obj = tokenIdListResponse.new TokenIdList();
            obj.tokenId = i;
            if (Objects.equals(i, key)) {
                obj.isSelect = true;
            }else {
                obj.isSelect = false;
            }
            // Entries are appended to the existing list rather than replacing it.
            tokenIdLists.add(obj);
        }
    }

    @Override
    public void RequestBalanceListOk(List<GameRecordPresenterBean.GameRecordPresenterData.GameRecordPresenter> data, boolean isMore) {
        // An empty page leaves the list and the load-more state untouched.
        if (!ToolUtil.checkListIsEmpty(data)) {
            // A first-page load replaces the rows; a load-more appends after them.
            if (!isMore) {
                flowRecordList.clear();
            }

            flowRecordList.addAll(data);
            minerRecordAdapter.setNewData(flowRecordList);

            // A page with fewer than 10 rows is taken as the last one. For example, 7 rows stop
            // load-more, while exactly 10 leave it open for another request.
            if (data.size() < 10) {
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
    public void onLoadMore(RefreshLayout refreshLayout) {
        getPresenter().RequestBalanceList(key, true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getPresenter().RequestBalanceList(key, false);
        // The refresh indicator closes after 1000 ms, whenever the request answers.
        refreshLayout.finishRefresh(1000);
    }
}
