/*
 * Shows the user's miner summary, fetched each time the screen resumes: counts of owned,
 * activated, unactivated and sold machines, plus a node name. initView binds the view holder,
 * adapter, back and right buttons and pull-to-refresh, and sets a status-bar style to match dark
 * or light mode. The presenter's result lands in findLicenceAffiliatedOK, which writes each count
 * followed by a unit string. The load-more callbacks only finish the refresh layout's footer
 * state.
 */
package io.bhex.app.cmc.ui;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.cmc.adapter.MyMinerAdapter;
import io.bhex.app.cmc.presenter.MyMinerPresenter;
import io.bhex.app.cmc.ui.viewholder.MyMinerViewHolder;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.IntentUtils;
import io.bhex.sdk.cmc.bean.FindLicenceAffiliatedResponse;
import io.bhex.sdk.cmc.bean.FindUserLicenceResponse;

import java.util.ArrayList;
import java.util.List;

public class MyMinerNewActivity extends BaseActivity<MyMinerPresenter, MyMinerPresenter.MyMinerUI>
        implements MyMinerPresenter.MyMinerUI, OnRefreshListener {

    /**
     * Created both here and again in initView; the instance from initView is the one whose views
     * are used.
     */
    MyMinerViewHolder myMinerVH = new MyMinerViewHolder();
    MyMinerAdapter myMinerAdapter;
    /**
     * Adapter's backing list; no code in this class adds to it.
     */
    List<FindUserLicenceResponse.FindUserLicence> myMinerList = new ArrayList<>();

    @Override
    protected MyMinerPresenter createPresenter() {
        return new MyMinerPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_miner_new;
    }

    @Override
    protected MyMinerPresenter.MyMinerUI getUI() {
        return this;
    }

  @Override
    protected void initView() {
        super.initView();
        myMinerVH = new MyMinerViewHolder();
        myMinerVH.initView(this);

        myMinerAdapter = new MyMinerAdapter(myMinerList);
        // Nested scrolling is turned off so the list scrolls along with its parent instead of on
        // its own.
        myMinerVH.rcv_my_miner.setNestedScrollingEnabled(false);
        myMinerVH.rcv_my_miner.setAdapter(myMinerAdapter);
        myMinerVH.btn_back.setOnClickListener(view -> finish());
        myMinerVH.iv_right.setOnClickListener(view -> IntentUtils.goCmcMinersOrderNum(this));
        myMinerVH.smartRefresh.setOnRefreshListener(this);
        // Dark mode uses light status-bar text with dark navigation icons; light mode uses the
        // reverse.
        if (CommonUtil.isBlackMode()) {
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).
                    navigationBarDarkIcon(true).init();
        } else {
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).
                    navigationBarDarkIcon(false).init();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested in onResume rather than once, so the counts reload whenever the user comes
        // back to this screen.
        getPresenter().requestFindLincenceAffiliated();
    }


    @Override
    public void findLicenceAffiliatedOK(FindLicenceAffiliatedResponse.FindLicenceAffiliated findLicenceAffiliated) {
        // Example: 3 owned machines shows as 3 followed by the unit text.
        myMinerVH.tv_broker_miner_count.setText(findLicenceAffiliated.currentUserMinersCount + getString(R.string.string_new_cmc_tower));
        myMinerVH.tv_miner_active_count.setText(findLicenceAffiliated.activatedMachines + getString(R.string.string_new_cmc_tower));
        myMinerVH.tv_miner_unactive_count.setText(findLicenceAffiliated.unactivatedMachines + getString(R.string.string_new_cmc_tower));
        myMinerVH.tv_miner_transfer_count.setText(findLicenceAffiliated.soldMachines + getString(R.string.string_new_cmc_tower));
        myMinerVH.tv_broker_name_one.setText(findLicenceAffiliated.poolNodeOne);
    }

    @Override
    public void loadMoreComplete() {
        if (myMinerVH.smartRefresh != null) {
            myMinerVH.smartRefresh.finishLoadMore();
        }
    }


    @Override
    public void loadMoreNoMore() {
        if (myMinerVH.smartRefresh != null) {
            myMinerVH.smartRefresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void loadMoreFailed() {
        if (myMinerVH.smartRefresh != null) {
            myMinerVH.smartRefresh.finishLoadMore(false);
        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        // Pull-to-refresh only closes the header after one second and sends no request; the data
        // reloads only in onResume.
        refreshLayout.finishRefresh(1000);
    }
}
