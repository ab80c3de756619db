/*
 * Token picker screen with a horizontal search-history row, a hot-token list and a full
 * letter-grouped token list, all inside one NestedScrollView. The "isDeposit" intent extra picks
 * what a tap does. In the deposit, tokenAddress and addAddress modes it opens chain selection for
 * the token, and in tokenAsset mode it opens asset detail and closes. On each resume the presenter
 * is asked for user info and history, and its callbacks fill the three adapters. Each of the
 * history, full-list and hot-list callbacks recomputes topHeight. The side letter index uses
 * topHeight plus fixed per-row heights to scroll the outer view, since nested scrolling is turned
 * off on every list.
 */
package io.bhex.app.market.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevio.tools.PixelUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import io.bhex.app.R;
import io.bhex.app.app.ActivityManager;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.market.adapter.NewTokenSelectAdapter;
import io.bhex.app.market.adapter.SearchHistoryNewAdapter;
import io.bhex.app.market.adapter.TokenSelectAdapter;
import io.bhex.app.market.bean.MultiItemWrapperBean;
import io.bhex.app.market.presenter.NewTokenListPresenter;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.SideIndexView;
import io.bhex.app.utils.ToolUtil;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.quote.bean.QuoteTokensBean;
import io.bhex.sdk.trade.bean.AssetListResponse;

import java.util.ArrayList;
import java.util.List;

public class NewTokenListActivity extends BaseActivity<NewTokenListPresenter,NewTokenListPresenter.TokenListUI>
        implements NewTokenListPresenter.TokenListUI, View.OnClickListener {

    /**
     * Values of the "isDeposit" extra that the click handlers compare against to choose a
     * destination.
     */
    public static final String addAddress = "addAddress";
    public static final String deposit="deposit";
    public static final String withdraw="withdraw";
    public static final String tokenAsset="tokenAsset";
    public static final String tokenAddress="tokenAddress";

    /**
     * Balances passed in the "tokenList" extra; tokenAsset mode uses them to hand the existing
     * balance to asset detail.
     */
    public ArrayList<AssetListResponse.BalanceBean> assetTokenList;

    private RecyclerView recyclerView_history;
    private SearchHistoryNewAdapter shAdapter;
    /**
     * Replaced by reference in showHistory, not copied; computeTopHeight reads its emptiness.
     */
    private List<QuoteTokensBean.TokenItem> searchHistoryList = new ArrayList<>();
    private List<QuoteTokensBean.TokenItem> hotTokenList = new ArrayList<>();

    private RecyclerView recyclerView;
    private RecyclerView recyclerView_hot;

    private View emptyView;
    private NewTokenSelectAdapter mAdapter;
    private TokenSelectAdapter hotAdapter;
    private FrameLayout fl_searchHistoru;
    private String isDeposit;
    private SideIndexView sideIndexView;
    private NestedScrollView nestedScrollView;

    /**
     * Pixel offset of the full token list's top inside the scroll view; computeTopHeight rebuilds
     * it from the hot and history sections.
     */
    private int topHeight = 0;

    @Override
    protected NewTokenListPresenter createPresenter() {
        return new NewTokenListPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        // Registered with ActivityManager here and removed in onDestroy.
        ActivityManager.getInstance().addActivity(this);
        Intent intent = getIntent();
        if(intent!=null){
            isDeposit = intent.getStringExtra("isDeposit");
            assetTokenList = intent.getParcelableArrayListExtra("tokenList");
        }

        recyclerView_history = viewFinder.find(R.id.recyclerView_history);
        recyclerView_hot = viewFinder.find(R.id.recyclerView_hot);
        fl_searchHistoru = viewFinder.find(R.id.framLayout_history);
        shAdapter = new SearchHistoryNewAdapter(searchHistoryList);
        // A history tap opens chain selection only in the deposit, tokenAddress and addAddress
        // modes; any other mode does nothing.
        shAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<QuoteTokensBean.TokenItem> datas = adapter.getData();
            if (datas != null) {
                if(isDeposit.equals(deposit)){
                    IntentUtils.goChooseChain(NewTokenListActivity.this, datas.get(position).getTokenId(), deposit);
                }else if(isDeposit.equals(tokenAddress)){
                    IntentUtils.goChooseChain(NewTokenListActivity.this, datas.get(position).getTokenId(), tokenAddress);
                }else if(isDeposit.equals(addAddress)){
                    IntentUtils.goChooseChain(NewTokenListActivity.this, datas.get(position).getTokenId(), addAddress);
                }
            }
        });
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        // The history row scrolls horizontally.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_history.setLayoutManager(layoutManager);
        recyclerView_history.setAdapter(shAdapter);
        recyclerView_history.setNestedScrollingEnabled(false);

        FrameLayout contentView = viewFinder.find(R.id.framLayout);
        recyclerView = viewFinder.find(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        // The empty view is attached to the full-list adapter when showTokenList first builds it.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_layout, contentView, false);

        hotAdapter = new TokenSelectAdapter(hotTokenList);
        recyclerView_hot.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_hot.setItemAnimator(new DefaultItemAnimator());
        recyclerView_hot.setNestedScrollingEnabled(false);
        recyclerView_hot.setAdapter(hotAdapter);
        hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<QuoteTokensBean.TokenItem> datas = adapter.getData();
                if (datas != null) {
                    QuoteTokensBean.TokenItem item = datas.get(position);
                    if(item!=null){
                        if(isDeposit.equals(deposit)){
                            IntentUtils.goChooseChain(NewTokenListActivity.this, item.getTokenId(), deposit);

                        }else if(isDeposit.equals(tokenAddress)){
                            if(!NewTokenListActivity.this.isFinishing()){
                                IntentUtils.goChooseChain(NewTokenListActivity.this, item.getTokenId(), tokenAddress);
                            }
                        } else if(isDeposit.equals(addAddress)){
                            IntentUtils.goChooseChain(NewTokenListActivity.this, item.getTokenId(), addAddress);
                        }
                    }
                }
            }
        });
        nestedScrollView = viewFinder.find(R.id.nestedScrollView);
        sideIndexView = viewFinder.find(R.id.sideIndexView);
        // Letter taps on the side index scroll the outer view through scrollToLetterPosition.
        sideIndexView.setOnIndexChangeListener(this::scrollToLetterPosition);
    }

    /**
     * Adds the heights of all rows before the first wrapper row whose header equals the letter,
     * ignoring case, then scrolls there. Rows that are not wrappers add nothing. At density 1 with
     * topHeight 1000 and the rows [header A, item, item, header B], tapping "b" gives 1000 + 35 +
     * 74 + 74 = 1183 px. With no match, every row's height is added.
     */
    private void scrollToLetterPosition(String letter) {
        List<MultiItemEntity> list = mAdapter.getData();
        int scrollHeight = topHeight;
        // The offsets are only correct while item rows render 74dp tall and header rows 35dp tall.
        int heightItem = PixelUtils.dp2px(this,74f);
        int heightHead = PixelUtils.dp2px(this,35);

        for (int i = 0;i < list.size(); i ++) {
            if (!(list.get(i) instanceof MultiItemWrapperBean)) {
                continue;
            }

            MultiItemWrapperBean itemWrapperBean = (MultiItemWrapperBean) list.get(i);
            if (letter.equalsIgnoreCase(itemWrapperBean.getHeader())) {
                break;
            }

            // item type 0 is a letter header row
            if (itemWrapperBean.getItemType() == 0) {
                scrollHeight += heightHead;
            } else {
                scrollHeight += heightItem;
            }
        }

        nestedScrollView.scrollTo(0, scrollHeight);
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

        // Runs on every resume, including the return from the search screen that ll_search opens.
        getPresenter().getUserInfo();
        getPresenter().showHistory();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_new_token_list_layout;
    }

    @Override
    public void showUserInfo(UserInfoBean userInfo) {
    }

    @Override
    protected NewTokenListPresenter.TokenListUI getUI() {
        return this;
    }

    @Override
    public void showHistory(List<QuoteTokensBean.TokenItem> tokens) {
        // A null list is ignored; an empty one hides the history frame but is still stored.
        if(tokens!=null){
            if (tokens.isEmpty()) {
                fl_searchHistoru.setVisibility(View.GONE);
            } else {
                fl_searchHistoru.setVisibility(View.VISIBLE);
            }
            
            // The field is pointed at the new list so computeTopHeight sees whether history is now
            // empty.
            searchHistoryList = tokens;
            shAdapter.setNewData(searchHistoryList);
            computeTopHeight();
        }
    }

    @Override
    public void showTokenList(List<MultiItemEntity> items) {
        // The first call builds the adapter, layout and click handling; later calls only swap the
        // data.
        if(mAdapter==null){
            mAdapter = new NewTokenSelectAdapter(items);
            mAdapter.setEmptyView(emptyView);
            mAdapter.isFirstOnly(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setNestedScrollingEnabled(false);

            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                List<MultiItemEntity> datas = adapter.getData();
                // Positions outside the current data are ignored.
                if(datas==null||position<0||position>=datas.size())return;//防止崩溃
                MultiItemEntity item = datas.get(position);
                if(item instanceof MultiItemWrapperBean){
                    MultiItemWrapperBean wrapperBean = (MultiItemWrapperBean)item;
                    // Only wrapper rows carrying a TokenItem react to taps, so header rows do
                    // nothing.
                    Object entity = wrapperBean.getTokenItem();
                    if(entity instanceof QuoteTokensBean.TokenItem){
                        QuoteTokensBean.TokenItem tokenItem = (QuoteTokensBean.TokenItem) entity;
                        if(tokenItem!=null){
                            if(isDeposit.equals(deposit)){
                                IntentUtils.goChooseChain(NewTokenListActivity.this, tokenItem.getTokenId(), deposit);

                            }else if(isDeposit.equals(withdraw)){
                                if(!NewTokenListActivity.this.isFinishing()){
                                }
                            }else if(isDeposit.equals(tokenAsset)){
                                // In tokenAsset mode, a balance is built from the token's id and
                                // names. It is replaced by the assetTokenList entry with the same
                                // token id when there is one, and then asset detail opens and this
                                // screen finishes.
                                AssetListResponse.BalanceBean bean = new AssetListResponse.BalanceBean();
                                bean.setTokenId(tokenItem.getTokenId());
                                bean.setTokenFullName(tokenItem.getTokenFullName());
                                bean.setTokenName(tokenItem.getTokenName());
                                if(!ToolUtil.checkListIsEmpty(assetTokenList)){
                                        for(AssetListResponse.BalanceBean b : assetTokenList){
                                            if(tokenItem.getTokenId().equals(b.getTokenId())){
                                                bean = b;
                                                break;
                                            }
                                        }
                                }
                                IntentUtils.goAssetDetail(NewTokenListActivity.this, bean);
                                finish();
                            }
                            else if(isDeposit.equals(tokenAddress)){
                                if(!NewTokenListActivity.this.isFinishing()){
                                    IntentUtils.goChooseChain(NewTokenListActivity.this, tokenItem.getTokenId(), tokenAddress);
                                }
                            }
                            else if(isDeposit.equals(addAddress)){
                                IntentUtils.goChooseChain(NewTokenListActivity.this, tokenItem.getTokenId(), addAddress);
                            }
                        }
                    }
                }
            });

        }else{
            mAdapter.setNewData(items);
        }

        // Runs after both the first-build path and the data-swap path.
        computeTopHeight();
    }

    @Override
    public void showHotTokenList(List<QuoteTokensBean.TokenItem> tokens) {
        // Contents are copied into the list the hot adapter was built with, so the adapter and
        // computeTopHeight share it.
        hotTokenList.clear();
        hotTokenList.addAll(tokens);

        hotAdapter.setNewData(hotTokenList);
        computeTopHeight();
    }

    @Override
    public void showLatterIndexList(List<String> indexList) {
        sideIndexView.setIndexLetters(indexList);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==R.id.search_cancel){
            finish();
        }else if(id==R.id.ll_search){
            // Opens search with an empty query and the current mode.
            IntentUtils.goTokenSearch(NewTokenListActivity.this,"",isDeposit,false);
        }else if(id==R.id.iv_delete_img){
            getPresenter().clearHistory();
        }

    }

    /**
     * topHeight is hot rows × 74dp, plus a fixed 185dp, plus 33dp when history is non-empty. At
     * density 2 with 3 hot tokens and some history, that is 444 + 370 + 66 = 880 px.
     */
    private void computeTopHeight() {
        int hotHeight = hotTokenList.size() * PixelUtils.dp2px(this, 74f);
        int historyHeight = searchHistoryList.isEmpty() ? 0 : PixelUtils.dp2px(this, 33f);
        int commonHeight = PixelUtils.dp2px(this, 185f);
        topHeight = hotHeight + commonHeight + historyHeight;
    }
}
