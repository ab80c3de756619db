/*
 * Token list screen that shows only three fixed header rows: historical records, popular
 * currencies and all currencies. Presenter callbacks are implemented as empty methods, and none of
 * this class's own methods requests data from the presenter. It registers itself with
 * ActivityManager in initView and removes itself in onDestroy.
 */
package io.bhex.app.market.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import io.bhex.app.R;
import io.bhex.app.app.ActivityManager;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.market.adapter.NewTokenSelectTwoAdapter;
import io.bhex.app.market.bean.MultiItemWrapperBean;
import io.bhex.app.market.presenter.NewTokenListPresenter;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.quote.bean.QuoteTokensBean;

import java.util.ArrayList;
import java.util.List;

public class NewTokenListTwoActivity extends BaseActivity<NewTokenListPresenter,NewTokenListPresenter.TokenListUI>
        implements NewTokenListPresenter.TokenListUI, View.OnClickListener {

    private RecyclerView recyclerView;
    private NewTokenSelectTwoAdapter mAdapter;

    @Override
    protected NewTokenListPresenter createPresenter() {
        return new NewTokenListPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        ActivityManager.getInstance().addActivity(this);
        recyclerView = viewFinder.find(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // item type 0 is a header row
        List<MultiItemWrapperBean> newData = new ArrayList<>();
        // Type 0 marks header rows; the order of the adds below sets the display order.
        MultiItemWrapperBean itemWrapperBean = new MultiItemWrapperBean(0,getString(R.string.string_historical_records));
        MultiItemWrapperBean itemWrapperBean1 = new MultiItemWrapperBean(0,getString(R.string.string_popular_currencies));
        MultiItemWrapperBean itemWrapperBean2 = new MultiItemWrapperBean(0,getString(R.string.string_all_currencies));
        newData.add(itemWrapperBean);
        newData.add(itemWrapperBean1);
        newData.add(itemWrapperBean2);
        // The same list is passed to the constructor and then to setNewData.
        mAdapter = new NewTokenSelectTwoAdapter(newData);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(newData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_new_token_list_two_layout;
    }

    @Override
    public void showUserInfo(UserInfoBean userInfo) {
    }

    @Override
    protected NewTokenListPresenter.TokenListUI getUI() {
        return this;
    }

    /**
     * Each presenter callback has an empty body, so any data delivered to this screen is dropped.
     */
    @Override
    public void showHistory(List<QuoteTokensBean.TokenItem> tokens) {
    }

    @Override
    public void showTokenList(List<MultiItemEntity> items) {
    }

    @Override
    public void showHotTokenList(List<QuoteTokensBean.TokenItem> tokens) {
    }

    @Override
    public void showLatterIndexList(List<String> indexList) {
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
