/*
 * Shows tokens with the number of saved addresses for each, and opens a token's address list when
 * its row is tapped. The presenter delivers the tokens through showQuotaTokens. The first delivery
 * builds the adapter and wires up the RecyclerView and refresh layout, and later deliveries only
 * swap the data. Pull-to-refresh is disabled, and the refresh and load-more handlers just end
 * their indicators without loading anything.
 */
package io.bhex.app.account.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvevio.tools.PixelUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.account.presenter.CoinAddressPresenter;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.view.TopBar;
import io.bhex.sdk.quote.bean.QuoteTokensBean;

import java.util.List;

public class CoinAddressActivity extends BaseActivity<CoinAddressPresenter, CoinAddressPresenter.CoinAddressUI> implements CoinAddressPresenter.CoinAddressUI, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private TopBar topBar;
    private TokenListAdapter adapter;
    private View emptyView;

    @Override
    protected CoinAddressPresenter createPresenter() {
        return new CoinAddressPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        topBar = viewFinder.find(R.id.topBar);
        // Applies the night styling to the top bar.
        setTopbarNight(topBar);
        topBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        swipeRefresh = viewFinder.find(R.id.swipeRefresh);
        recyclerView = viewFinder.find(R.id.recyclerView);
        // Inflating with swipeRefresh as the parent but not attaching it gives the empty view
        // layout params, which the next lines resize to a fixed 300dp height.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_layout, swipeRefresh, false);
        ViewGroup.LayoutParams params = emptyView.getLayoutParams();
        params.height = PixelUtils.dp2px(this, 300);
        emptyView.setLayoutParams(params);
        View txt = emptyView.findViewById(R.id.empty_txt);
        View img = emptyView.findViewById(R.id.empty_img);
        // Taps on the empty view's text and image go to this activity's onClick.
        txt.setOnClickListener(this);
        img.setOnClickListener(this);

    }

    @Override
    public void showQuotaTokens(List<QuoteTokensBean.TokenItem> quoteTokensBean) {
        // The null check separates the one-time setup from later updates, so listeners and the
        // layout manager are not attached again.
        if (adapter == null) {
            adapter = new TokenListAdapter(quoteTokensBean);
            // Item animation is not limited to the first time a row appears.
            adapter.isFirstOnly(false);
            swipeRefresh.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
            swipeRefresh.setOnRefreshListener(this);
            // Disabling the layout stops the swipe gesture from starting onRefresh, although the
            // listener stays registered.
            swipeRefresh.setEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(CoinAddressActivity.this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            // The empty view is shown by the adapter whenever the token list is empty.
            adapter.setEmptyView(emptyView);
        } else {
            adapter.setNewData(quoteTokensBean);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_coin_address_layout;
    }

    @Override
    protected CoinAddressPresenter.CoinAddressUI getUI() {
        return this;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onLoadMoreRequested() {
        // Ends load-more after 500ms without adding rows, so the list never grows past what the
        // presenter delivered.
        swipeRefresh.postDelayed(new Runnable() {

            @Override
            public void run() {
                adapter.loadMoreComplete();
            }
        }, 500);
    }

    @Override
    public void onRefresh() {
        // Refresh only turns the spinner off; no new data is requested.
        setRefreshing(false);
    }

    public void setRefreshing(final boolean refreshing) {
        // Posting to the view queues the change on the UI thread, so the method can be called from
        // any thread.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(refreshing);
            }
        });
    }

    private class TokenListAdapter extends BaseQuickAdapter<QuoteTokensBean.TokenItem, BaseViewHolder> {

        TokenListAdapter(List<QuoteTokensBean.TokenItem> datas) {
            super(R.layout.item_quota_token_list_layout, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuoteTokensBean.TokenItem itemModel) {

            // The divider is hidden only when the adapter position equals the data count.
            helper.setVisible(R.id.item_divider, helper.getAdapterPosition() != mData.size());

            helper.setText(R.id.token_name, itemModel.getTokenName());
            // Appending "" turns the count into text, so setText shows the number instead of
            // looking it up as a string resource id.
            helper.setText(R.id.account_auth_status, itemModel.getAddressCount() + "");
            // The listener is set again on each bind, so a recycled row always opens the token it
            // currently shows.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtils.goCoinAddressList(CoinAddressActivity.this,itemModel);
                }
            });

        }
    }

}
