/*
 * Shows the result of a staking subscription: the purchased amount with its token, the reference
 * APR and a repayment schedule list. The product and transfer ids come from the intent. Each
 * resume and each pull-to-refresh ask the presenter for the subscribe result, whose callbacks fill
 * the texts and the list. The back key and the top bar's right button both go to the finance list
 * instead of simply closing the screen.
 */
package io.bhex.app.finance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevio.tools.PixelUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.finance.adapter.RepaymentScheduleAdapter;
import io.bhex.app.finance.presenter.StakingPurchaseResultPresenter;
import io.bhex.app.utils.ActivityCache;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.view.TopBar;
import io.bhex.sdk.finance.bean.RepaymentScheduleResponse;
import io.bhex.sdk.finance.bean.StakingPurchaseResultResponse;

import java.util.List;

public class StakingPurchaseResultActivity extends BaseActivity<StakingPurchaseResultPresenter,StakingPurchaseResultPresenter.StakingPurchaseResultUI> implements StakingPurchaseResultPresenter.StakingPurchaseResultUI, View.OnClickListener, OnRefreshListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout swipeRefresh;
    private TopBar topBar;
    private RepaymentScheduleAdapter adapter;
    private View emptyView;
    private String productId;
    /**
     * May be null if the intent lacks it; it is passed on to the presenter unchanged.
     */
    private String transferId;

    @Override
    protected StakingPurchaseResultPresenter createPresenter() {
        return new StakingPurchaseResultPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in the finance activity cache for its lifetime and removed in onDestroy.
        ActivityCache.getInstance().addFinanceActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCache.getInstance().removeFinanceActivity(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_staking_purchase_result_layout;
    }

    @Override
    protected StakingPurchaseResultPresenter.StakingPurchaseResultUI getUI() {
        return this;
    }

    @Override
    protected boolean isNeedLogin() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        topBar = viewFinder.find(R.id.topBar);
        setTopbarNight(topBar);
        topBar.setTitleGravity();
        Intent intent = getIntent();
        if(intent != null){
            productId = intent.getStringExtra("productId");
            transferId = intent.getStringExtra("transferId");
        }
        swipeRefresh = viewFinder.find(R.id.swipeRefresh);
        recyclerView = viewFinder.find(R.id.recyclerView);
        topBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.goFinanceList(StakingPurchaseResultActivity.this);
            }
        });
        // Inflating with swipeRefresh as parent but not attaching it still gives the view layout
        // params, so its height can be fixed at 200dp before the adapter shows it for an empty
        // list.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_layout,swipeRefresh,false);
        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        layoutParams.height = PixelUtils.dp2px(StakingPurchaseResultActivity.this, 200);
        emptyView.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key skips the default finish and goes to the finance list instead.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            IntentUtils.goFinanceList(StakingPurchaseResultActivity.this);
            return true;
        }else{
            return super.onKeyDown(keyCode,event);
        }
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The background is re-chosen on every resume, so a night-mode change shows up on return.
        viewFinder.find(R.id.nestedScrollView).setBackgroundResource(CommonUtil.isBlackMode()? R.color.purchase_result_bg_night:R.color.purchase_result_bg);
        // The first load needs a productId, but pull-to-refresh requests without this check.
        if(!TextUtils.isEmpty(productId)){
            getPresenter().getSubscribeResult(productId,transferId);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getPresenter().getSubscribeResult(productId,transferId);
        // The spinner is closed after a fixed 1000 ms delay, regardless of when the request
        // completes.
        refreshLayout.finishRefresh(1000);
    }

    @Override
    public void updateRepaymentSchedule(List<RepaymentScheduleResponse.SchedulesBean> result) {
        // The adapter and layout manager are set up on the first result only; later results
        // replace the list data.
        if(adapter == null){
            adapter = new RepaymentScheduleAdapter(StakingPurchaseResultActivity.this,result);
            adapter.isFirstOnly(false);
            adapter.setEmptyView(emptyView);
            adapter.setEnableLoadMore(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(StakingPurchaseResultActivity.this));
            recyclerView.setAdapter(adapter);
        }else{
            adapter.setNewData(result);
        }
    }

    @Override
    public void showPurchaseResult(StakingPurchaseResultResponse response) {
        if(response != null){
            viewFinder.textView(R.id.tv_purchase_amount).setText(getString(R.string.tv_purchase_succeed_amount,response.getAmount(),response.getTokenName()));
            // The APR value is shown with a percent sign appended.
            viewFinder.textView(R.id.tv_reference_apr).setText(getString(R.string.string_reference_apr_formate,(response.getReferenceApr()+"%")));
        }

    }
}
