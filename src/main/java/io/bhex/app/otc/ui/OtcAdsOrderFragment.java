/*
 * Lists ads from OtcAdsOrderPresenter in a RecyclerView with pull-to-refresh and load-more paging.
 * The presenter drives the fragment through showOrderList and the loadMoreComplete, loadMoreFailed
 * and loadEnd callbacks. The adapter is created on the first showOrderList, and later lists
 * replace its data. Both row buttons open a confirmation dialog, and on confirm they call
 * offlineAds with the flag true for modify and false for delete. The empty view is inflated in
 * initViews but attached only when the adapter is created, so initViews must run before the first
 * list arrives.
 */
package io.bhex.app.otc.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevio.tools.PixelUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.otc.adapter.OtcAdsListAdapter;
import io.bhex.app.otc.presenter.OtcAdsOrderPresenter;
import io.bhex.app.utils.DialogUtils;
import io.bhex.sdk.otc.bean.OtcAdsListResponse;
import io.bhex.sdk.otc.bean.OtcOrderInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class OtcAdsOrderFragment extends BaseFragment<OtcAdsOrderPresenter, OtcAdsOrderPresenter.OtcAdsOrderUI>
        implements OtcAdsOrderPresenter.OtcAdsOrderUI, OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private SmartRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private OtcAdsListAdapter adapter;

    private List<OtcAdsListResponse.AdBean> showOrders;
    private View emptyView;

    List<OtcOrderInfoResponse> appealOrders = new ArrayList<>();

    @Override
    protected OtcAdsOrderPresenter createPresenter() {
        return new OtcAdsOrderPresenter();
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_otc_ads_order_layout, null, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        swipeRefresh = viewFinder.find(R.id.refreshLayout);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView = viewFinder.find(R.id.recyclerView);
        // Passing swipeRefresh as the parent with attachToRoot false gives the empty view layout
        // params. Inflating with a null parent would leave getLayoutParams returning null, and the
        // height assignment below would fail.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, swipeRefresh, false);

        // The empty view gets a fixed height of 200 dp, converted to pixels for the current
        // screen.
        int minHeight = PixelUtils.dp2px(getContext(), 200);

        ViewGroup.LayoutParams params = emptyView.getLayoutParams();
        params.height = minHeight;

        emptyView.setLayoutParams(params);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
    }

    @Override
    public void onLoadMoreRequested() {
        // Paging is left to the presenter. Its outcome reaches the adapter through
        // loadMoreComplete, loadMoreFailed or loadEnd below.
        getPresenter().loadMore();
    }

    @Override
    public void loadMoreComplete() {
        // This callback can arrive before the first showOrderList has built the adapter; in that
        // case it does nothing.
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void loadMoreFailed() {
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void loadEnd() {
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getPresenter().refreshOrders();
        // The spinner closes after a fixed 1000 ms delay, whether or not refreshOrders has
        // finished by then.
        refreshLayout.finishRefresh(1000);
    }


    /**
     * On the first call this builds and wires the adapter; on every later call it only swaps the
     * data. showOrders always holds the most recent list.
     */
    @Override
    public void showOrderList(List<OtcAdsListResponse.AdBean> list) {
        showOrders = list;
        if (adapter == null) {
            adapter = new OtcAdsListAdapter(getActivity(), list);
            // With false, the item animation plays each time a row appears, not only the first
            // time.
            adapter.isFirstOnly(false);
            // Binding to recyclerView lets the adapter call onLoadMoreRequested when the list
            // scrolls to its end.
            adapter.setOnLoadMoreListener(this, recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter.setEmptyView(emptyView);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes the adapter's current data, which after setNewData is the
                    // latest list rather than the one captured when the listener was set.
                    OtcAdsListResponse.AdBean adsBean = (OtcAdsListResponse.AdBean) adapter.getData().get(position);
                    if (view.getId() == R.id.btn_modify) {
                        showModifyDialog(adsBean);
                    } else if (view.getId() == R.id.btn_delete) {
                        showOfflineAdsDialog(adsBean);
                    }
                }
            });

        } else {
            // The new list replaces the old rows rather than being appended to them.
            adapter.setNewData(list);
        }
    }

    /**
     * Delete confirmation: confirm calls offlineAds with false, and cancel does nothing.
     */
    private void showOfflineAdsDialog(final OtcAdsListResponse.AdBean info) {
        DialogUtils.showDialog(getActivity(), "", getString(R.string.string_otc_offline_ads_tips_content), getString(R.string.string_sure),
                getString(R.string.string_cancel), true, new DialogUtils.OnButtonEventListener() {
                    @Override
                    public void onConfirm() {
                        getPresenter().offlineAds(info, false);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


    /**
     * Modify uses the same presenter call as delete, but with the flag set to true, after its own
     * confirmation text.
     */
    private void showModifyDialog(final OtcAdsListResponse.AdBean info) {
        DialogUtils.showDialog(getActivity(), "", getString(R.string.string_otc_offline_modify_ads_tips_content), getString(R.string.string_sure),
                getString(R.string.string_cancel), true, new DialogUtils.OnButtonEventListener() {
                    @Override
                    public void onConfirm() {
                        getPresenter().offlineAds(info, true);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


    @Override
    protected OtcAdsOrderPresenter.OtcAdsOrderUI getUI() {
        return this;
    }
}
