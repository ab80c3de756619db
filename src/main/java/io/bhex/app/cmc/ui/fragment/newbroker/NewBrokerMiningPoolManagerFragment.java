/*
 * Shows a paged list of mining-pool members, fetched by the presenter and filtered by the search
 * text. RequestMiningPoolList(text, isLoadMore) is called from a BrokerMiningPoolManagerEvent, the
 * keyboard search action, the search icon, pull-to-refresh, load-more and the first time the
 * fragment becomes visible. Unlike the single-user query, empty text is sent as well. The
 * presenter's page counter is shared state: refresh resets it to 1, and load-more increments it
 * and passes isLoadMore true so results are appended rather than replacing the list. Results and
 * three kinds of empty state come back through BrokerDataUI callbacks, and these rewrite one
 * shared empty view attached to the adapter.
 */
package io.bhex.app.cmc.ui.fragment.newbroker;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;
import com.ralvevio.tools.ShapeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.cmc.adapter.newbroker.NewCmcBrokerCenterMiningPoolManagerAdapter;
import io.bhex.app.cmc.event.BrokerMiningPoolManagerEvent;
import io.bhex.app.cmc.event.ChangeBrokerTab;
import io.bhex.app.cmc.presenter.newbroker.NewBrokerMiningPoolManagerPresenter;
import io.bhex.app.cmc.ui.BuyMinerActivity;
import io.bhex.app.cmc.ui.viewholder.newbroker.NewCmcBrokerCenterMiningPoolManagerViewHolder;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.DateUtils;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.sdk.cmc.BrokerUserManager;
import io.bhex.sdk.cmc.bean.NewBrokerPoolManagerResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewBrokerMiningPoolManagerFragment extends BaseFragment<NewBrokerMiningPoolManagerPresenter, NewBrokerMiningPoolManagerPresenter.BrokerDataUI> implements NewBrokerMiningPoolManagerPresenter.BrokerDataUI, OnRefreshListener, OnLoadMoreListener {

    NewCmcBrokerCenterMiningPoolManagerViewHolder viewHolder = new NewCmcBrokerCenterMiningPoolManagerViewHolder();
    NewCmcBrokerCenterMiningPoolManagerAdapter adapter;
    /**
     * The same list instance is given to the adapter and passed again to setNewData after each
     * change. It is cleared on a fresh search and appended on load-more, and click positions index
     * into it.
     */
    List<NewBrokerPoolManagerResponse.NewBrokerPoolManager.NewBrokerPoolManagerList> dataList = new ArrayList<>();
    /**
     * One empty view is reused by all three no-data callbacks, which change only its text, its
     * image and the visibility of the go-up-data button.
     */
    private View emptyView;
    TextView emptyTextView;
    TextView emptyUpData;
    ImageView emptyImage;
    private boolean isFirst = true;
    private boolean isJump = false;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_broker_mining_pool_manager, null, false);
    }

    @Override
    protected NewBrokerMiningPoolManagerPresenter createPresenter() {
        return new NewBrokerMiningPoolManagerPresenter();
    }

    /**
     * Sends with isLoadMore false, so the result replaces the current list; the event message
     * becomes the search text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BrokerMiningPoolManagerEvent event) {
        if (event != null) {
            closeKeyBoard(viewHolder.editText);
            showProgressDialog();
            viewHolder.editText.setText(event.message);
            getPresenter().RequestMiningPoolList(viewHolder.editText.getText().toString(), false);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        EventBus.getDefault().register(this);
        viewHolder.initView(getContext(), rootView);
        GradientDrawable gradientDrawable = ShapeUtil.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 16), SkinColorUtil.getColorExt(getContext(), R.color.cmc_team_color));
        viewHolder.rl_search.setBackground(gradientDrawable);
        // Inflated against rv_list without attaching, so it gets the RecyclerView's layout params.
        // addEvent sets a listener on emptyUpData, so these lookups must have run before it.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout_borker, viewHolder.rv_list, false);
        emptyTextView = emptyView.findViewById(R.id.empty_txt);
        emptyUpData = emptyView.findViewById(R.id.go_up_data);
        emptyImage = emptyView.findViewById(R.id.empty_img);
        adapter = new NewCmcBrokerCenterMiningPoolManagerAdapter(dataList);
        adapter.setEmptyView(emptyView);
        viewHolder.rv_list.setAdapter(adapter);
        viewHolder.smartRefresh.setOnRefreshListener(this);
        viewHolder.smartRefresh.setOnLoadMoreListener(this);
        viewHolder.smartRefresh.setEnableNestedScroll(true);
        adapter.setEnableLoadMore(true);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The confirm child posts tab index 2 with that row's userId, and the user id
                // child copies it. Both read dataList at the clicked position, which lines up
                // because the adapter shows this same list.
                switch (view.getId()) {
                    case R.id.btn_confrim:
                        ChangeBrokerTab changeBrokerTab = new ChangeBrokerTab();
                        changeBrokerTab.tab = 2;
                        changeBrokerTab.message = dataList.get(position).userId;
                        EventBus.getDefault().post(changeBrokerTab);
                        break;
                    case R.id.item_broker_user_id:
                        CommonUtil.copyText(getActivity(), dataList.get(position).userId);
                        break;
                }
            }
        });
        viewHolder.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any search action sends the current text, even when it is empty; only that
                // action is consumed.
                boolean isAction = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    closeKeyBoard(viewHolder.editText);
                    getUI().showProgressDialog();
                    getPresenter().RequestMiningPoolList(viewHolder.editText.getText().toString(), false);
                    isAction = true;
                }
                return isAction;
            }
        });
    }

    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        if (isVisible) {
            closeKeyBoard(viewHolder.editText);
            viewHolder.editText.getText().toString();
            // The first load after the fragment becomes visible shows no progress dialog, unlike
            // manual searches.
            if (isFirst) {
                isFirst = false;
                getPresenter().RequestMiningPoolList(viewHolder.editText.getText().toString(), false);
            }
        }
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewHolder.searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyBoard(viewHolder.editText);
                getUI().showProgressDialog();
                getPresenter().RequestMiningPoolList(viewHolder.editText.getText().toString(), false);
            }
        });
        emptyUpData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyBoard(viewHolder.editText);
                // Opens the miner purchase screen; this button is visible only in the no-power and
                // "no" empty states.
                IntentUtils.startActivity(getActivity(), BuyMinerActivity.class);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Moves the presenter to the next page before requesting; true tells
        // requestMiningPoolListOk to append instead of clearing.
        getPresenter().page++;
        getPresenter().RequestMiningPoolList(viewHolder.editText.getText().toString(), true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        closeKeyBoard(viewHolder.editText);
        // A refresh starts again from page 1 and replaces the list. The indicator closes after one
        // second regardless of the response.
        getPresenter().page = 1;
        getPresenter().RequestMiningPoolList(viewHolder.editText.getText().toString(), false);
        refreshLayout.finishRefresh(1000);
    }

    @Override
    public void loadMoreFailed() {
        // Ends the load-more footer as failed so the user can try again.
        if (viewHolder.smartRefresh != null) {
            viewHolder.smartRefresh.finishLoadMore(false);
        }
    }

    @Override
    public void loadMoreNoMore() {
        if (viewHolder.smartRefresh != null) {
            // Marks the list as complete, so the footer stops offering further pages.
            viewHolder.smartRefresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void loadMoreComplete() {
        if (viewHolder.smartRefresh != null) {
            viewHolder.smartRefresh.finishLoadMore();
        }
    }


    /**
     * A non-load-more response clears the list before the new items are added. The refresh time is
     * updated only when the page is non-empty. For example, at CMC level 4 with a numeric
     * timestamp on the first item the time is shown to the second, while at level 3 it is hidden.
     * An empty page leaves its visibility unchanged.
     */
    @Override
    public void requestMiningPoolListOk(List<NewBrokerPoolManagerResponse.NewBrokerPoolManager.NewBrokerPoolManagerList> data, boolean isLoadMord) {
        if (!isLoadMord) {
            dataList.clear();
        }
        dataList.addAll(data);
        adapter.setNewData(dataList);
        if (data.size() > 0) {
            if (BrokerUserManager.getInstance().getCmcLevel() > 3) {
                if (data.get(0).timestamp != null && !TextUtils.isEmpty(data.get(0).timestamp)) {
                    viewHolder.tv_refresh_time.setVisibility(View.VISIBLE);
                    // The timestamp must be a numeric string, because it goes through
                    // Long.parseLong before formatting.
                    viewHolder.tv_refresh_time.setText(getString(R.string.string_cmc_refresh_time, DateUtils.getSimpleTimeFormatSecond(Long.parseLong(data.get(0).timestamp), "yyyy-MM-dd HH:mm:ss ")));
                }
            } else {
                viewHolder.tv_refresh_time.setVisibility(View.GONE);
            }
        }
    }

    /**
     * No-power state: shows the server message, the buy button and the no-power image, then clears
     * the list so the adapter shows the empty view.
     */
    @Override
    public void requestMiningPoolListNoPower(NewBrokerPoolManagerResponse data) {
        emptyTextView.setText(data.message);
        emptyUpData.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(R.mipmap.cmc_team_no_power);
        adapter.setEmptyView(emptyView);
        dataList.clear();
        adapter.setNewData(dataList);
    }

    /**
     * No-data state: same as above but hides the buy button and uses the no-info image.
     */
    @Override
    public void requestMiningPoolListNoData(NewBrokerPoolManagerResponse data) {
        emptyTextView.setText(data.message);
        emptyUpData.setVisibility(View.GONE);
        emptyImage.setImageResource(R.mipmap.cmc_team_no_info);
        adapter.setEmptyView(emptyView);
        dataList.clear();
        adapter.setNewData(dataList);
    }

    /**
     * Shows the buy button with the no-more image; like the other empty states, it empties the
     * list so the empty view appears.
     */
    @Override
    public void requestMiningPoolListNo(NewBrokerPoolManagerResponse data) {
        emptyTextView.setText(data.message);
        emptyUpData.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(R.mipmap.cmc_team_no_more);
        adapter.setEmptyView(emptyView);
        dataList.clear();
        adapter.setNewData(dataList);
    }

    /**
     * Returns this fragment as the presenter's UI, so the callbacks above are called on it.
     */
    @Override
    protected NewBrokerMiningPoolManagerPresenter.BrokerDataUI getUI() {
        return this;
    }

}
