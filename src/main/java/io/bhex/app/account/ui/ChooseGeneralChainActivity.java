package io.bhex.app.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.bhex.app.R;
import io.bhex.app.account.adapter.ChooseGeneralChainAdapter;
import io.bhex.app.account.presenter.ChooseGeneralChainPresenter;
import io.bhex.app.app.ActivityManager;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.view.AppTopBar;
import io.bhex.sdk.trade.bean.GeneralAddressListResponse;

import java.util.ArrayList;
import java.util.List;

public class ChooseGeneralChainActivity extends BaseActivity<ChooseGeneralChainPresenter, ChooseGeneralChainPresenter.ChooseChainUI>
        implements ChooseGeneralChainPresenter.ChooseChainUI, View.OnClickListener {

    List<GeneralAddressListResponse.GeneralAddressBean> items = new ArrayList<>();
    private AppTopBar appTopBar;
    private ChooseGeneralChainAdapter adapter;
    public static final String deposit = "deposit";
    public static final String withdraw = "withdraw";
    public static final String tokenAddress = "tokenAddress";
    public static final String addAddress = "addAddress";
    /**
     * Filled from the "address" extra and used as the query in onResume.
     */
    private String address = "";
    private RecyclerView recyclerView;

    @Override
    protected ChooseGeneralChainPresenter createPresenter() {
        return new ChooseGeneralChainPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        ActivityManager.getInstance().addActivity(this);
        Intent intent = getIntent();
        appTopBar = viewFinder.find(R.id.topBar);
        appTopBar.setTitle(getString(R.string.string_select_network));
        if (intent != null) {
            address = intent.getStringExtra("address");
        }
        recyclerView = viewFinder.find(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list; rows appear once the presenter calls back.
        adapter = new ChooseGeneralChainAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GeneralAddressListResponse.GeneralAddressBean chainType = (GeneralAddressListResponse.GeneralAddressBean) adapter.getData().get(position);
                // A null row is ignored, and the screen stays open with no result set.
                if (chainType != null) {
                    Intent intent = new Intent();
                    // The bean itself travels as the result extra, so the caller reads it back
                    // under "address".
                    intent.putExtra("address", chainType);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null and an empty address both lead to a request with "", so a missing extra still
        // loads a list.
        if (address != null && !address.isEmpty()) {
            // Runs on every resume, so the list is fetched again whenever the screen returns to
            // the foreground.
            getPresenter().getGeneralChainType(address);
        } else {
            getPresenter().getGeneralChainType("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    protected int getContentView() {
        // Uses the same layout as ChooseChainActivity, which provides the topBar and recyclerView
        // ids looked up in initView.
        return R.layout.activity_choose_chain;
    }

    @Override
    protected ChooseGeneralChainPresenter.ChooseChainUI getUI() {
        return this;
    }


    @Override
    public void RequestGeneralChainTypeList(List<GeneralAddressListResponse.GeneralAddressBean> list) {
        adapter.setNewData(list);
    }
}
