/*
 * Shows a list of the user's token balances plus a horizontal strip of recently picked tokens, and
 * sends a tapped token to deposit, withdraw or asset-detail screens. The mode comes from the
 * launching intent's "isDeposit" extra. Each onResume asks the presenter for user info and
 * history, and the presenter answers through the TokenListUI callbacks showHistory and showAsset.
 * The balance adapter and its click routing are built on the first showAsset call; later calls
 * only replace its data. History taps always follow the withdraw route, whatever the mode.
 */
package io.bhex.app.market.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.bhex.app.R;
import io.bhex.app.app.ActivityManager;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.market.adapter.SearchHistoryNewAdapter;
import io.bhex.app.market.adapter.WithDrawTokenListAdapter;
import io.bhex.app.market.presenter.WithDrawTokenListPresenter;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.ToolUtil;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.quote.bean.QuoteTokensBean;
import io.bhex.sdk.trade.bean.AssetListResponse;

import java.util.ArrayList;
import java.util.List;

public class WithDrawTokenListActivity extends BaseActivity<WithDrawTokenListPresenter, WithDrawTokenListPresenter.TokenListUI> implements WithDrawTokenListPresenter.TokenListUI ,View.OnClickListener{

    private WithDrawTokenListAdapter mAdapter;
    private RecyclerView recyclerView , recyclerView_history;
    /**
     * Mode string compared in the balance click handler against deposit, withdraw and tokenAsset;
     * a value matching none of them makes balance taps do nothing.
     */
    private String isDeposit;
    public final static String tokenAsset = "tokenAsset";
    public final static String withdraw = "withdraw";
    public final static String deposit = "deposit";
   private SearchHistoryNewAdapter shAdapter;
    private List<QuoteTokensBean.TokenItem> searchHistoryList = new ArrayList<>();
    /**
     * Balances handed in through the "tokenList" extra, read only in tokenAsset mode to find the
     * full entry for a tapped token id.
     */
    public ArrayList<AssetListResponse.BalanceBean> assetTokenList;
    private View emptyView;

    /**
     * Read from the "isInternal" extra, false by default; it makes jumpWithdraw open internal
     * transfer instead of chain selection, and it is forwarded to the token search screen.
     */
    private boolean isInternalWithdraw = false;

    @Override
    protected WithDrawTokenListPresenter createPresenter() {
        return new WithDrawTokenListPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        // Registered here and removed in onDestroy, so the two calls must stay paired.
        ActivityManager.getInstance().addActivity(this);
        Intent intent = getIntent();
        if (intent != null) {
            // With no intent the mode fields stay at their defaults (false, null, null).
            isInternalWithdraw = intent.getBooleanExtra("isInternal", false);
            isDeposit = intent.getStringExtra("isDeposit");
            assetTokenList = intent.getParcelableArrayListExtra("tokenList");
        }

        recyclerView_history = viewFinder.find(R.id.recyclerView_history);
        // Starts on the empty field list; showHistory later swaps in the presenter's list.
        shAdapter = new SearchHistoryNewAdapter(searchHistoryList);
        shAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List list =  adapter.getData();
                if( list != null){
                    // The cast assumes the history adapter only holds TokenItem entries; the tap
                    // goes through jumpWithdraw and then closes this screen.
                    QuoteTokensBean.TokenItem item = (QuoteTokensBean.TokenItem) list.get(position);
                    jumpWithdraw(item.getTokenId());
                    WithDrawTokenListActivity.this.finish();
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal so the history entries line up as a single scrolling row.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView_history.setLayoutManager(layoutManager);
        recyclerView_history.setAdapter(shAdapter);
        recyclerView_history.setNestedScrollingEnabled(false);
        FrameLayout frameLayout = viewFinder.find(R.id.framLayout);
        recyclerView = (RecyclerView) viewFinder.find(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);

        // Inflated against frameLayout only for layout params (attach is false); it is handed to
        // the balance adapter in showAsset as its empty view.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_layout,frameLayout,false);

    }

    /**
     * Picks the next withdraw screen from isInternalWithdraw: internal transfer for true,
     * otherwise chain selection with the withdraw mode string.
     */
    private void jumpWithdraw(String tokenId) {
        if (isInternalWithdraw) {
            IntentUtils.goInternalTransfer(this, tokenId);
        } else {
            IntentUtils.goChooseChain(this, tokenId, withdraw);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.search_cancel).setOnClickListener(this);
        viewFinder.find(R.id.ll_search).setOnClickListener(this);
        viewFinder.find(R.id.iv_delete_img).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so history changes made elsewhere, such as on the
        // search screen, show up here.
        getPresenter().getUserInfo();
        getPresenter().showHistory();
    }

    @Override
    public void showUserInfo(UserInfoBean userInfoBean) {
    }

    @Override
    public void showHistory(List<QuoteTokensBean.TokenItem> list) {
        if(list != null){
            // A null list leaves the current history untouched rather than clearing it.
            searchHistoryList = list;
             shAdapter.setNewData(list);
        }
    }

    @Override
    public void showAsset(AssetListResponse assetListResponse) {
        // The adapter is built once so the empty view, layout manager and click listener are set a
        // single time; later responses only replace the data at 184.
        if (mAdapter == null) {
            mAdapter = new WithDrawTokenListAdapter(assetListResponse.getBalance());
            mAdapter.setEmptyView(emptyView);
            // With isFirstOnly(false) the item animation plays each time a row appears, not just
            // the first time.
            mAdapter.isFirstOnly(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    List list = adapter.getData();
                    if (list != null) {
                        AssetListResponse.BalanceBean item = (AssetListResponse.BalanceBean) list.get(position);
                        if (item != null) {
                            // Routes by mode. Deposit checks the token's deposit flag, withdraw
                            // goes through jumpWithdraw, and tokenAsset opens asset detail.
                            if (isDeposit.equals(deposit)) {
                                if (item.isAllowDeposit()) {
                                    IntentUtils.goChooseChain(WithDrawTokenListActivity.this, item.getTokenId(), deposit);
                                } else {
                                    // The toast text is the token name, a space, then the
                                    // suspended-deposit string.
                                    ToastUtils.showShort(WithDrawTokenListActivity.this, item.getTokenName() + " " + getString(R.string.string_suspeng_deposit));
                                }
                            } else if (isDeposit.equals(withdraw)) {
                                // Skips navigation while this activity is already closing.
                                if (!isFinishing()) {
                                    jumpWithdraw(item.getTokenId());
                                }
                            } else if (isDeposit.equals(tokenAsset)) {
                                // Fallback entry carrying only id and names; it is replaced by the
                                // first assetTokenList entry with the same token id. For example,
                                // tapping id "X" when the passed list holds an "X" balance sends
                                // that full balance instead.
                                AssetListResponse.BalanceBean balanceBean = new AssetListResponse.BalanceBean();
                                balanceBean.setTokenId(item.getTokenId());
                                balanceBean.setTokenFullName(item.getTokenFullName());
                                balanceBean.setTokenName(item.getTokenName());

                                if (!ToolUtil.checkListIsEmpty(assetTokenList)) {
                                    for (AssetListResponse.BalanceBean bean : assetTokenList) {
                                        if (item.getTokenId().equals(bean.getTokenId())) {
                                            balanceBean = bean;
                                            break;
                                        }

                                    }
                                }
                                IntentUtils.goAssetDetail(WithDrawTokenListActivity.this, balanceBean);
                                // Asset-detail mode closes this picker after navigating; deposit
                                // and withdraw taps leave it open.
                                finish();
                            }
                        }
                    }
                }
            });
        } else {
            mAdapter.setNewData(assetListResponse.getBalance());
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.search_cancel) {
            this.finish();
        } else if (i == R.id.ll_search) {
            // Opens token search with an empty query, passing on the current mode and internal
            // flag.
            IntentUtils.goTokenSearch(WithDrawTokenListActivity.this, "",isDeposit,isInternalWithdraw);
        }else if(i==R.id.iv_delete_img){
            getPresenter().clearHistory();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_withdraw_token_list_layput;
    }

    @Override
    protected WithDrawTokenListPresenter.TokenListUI getUI() {
        return this;
    }

}
