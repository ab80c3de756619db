/*
 * Shows the tokens that TokenListPresenter delivers through showTokenList, and passes every edit
 * of the search field to the presenter to filter. A tap copies the token's id and names into a
 * balance bean. It then brings the deposit screen already in the task back to the front with that
 * bean and finishes itself.
 */
package io.bhex.app.market.ui;

import android.content.Intent;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.bhex.app.R;
import io.bhex.app.account.ui.RechargeCoinActivity;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.market.adapter.TokenSelectAdapter;
import io.bhex.app.market.presenter.TokenListPresenter;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.quote.bean.QuoteTokensBean;
import io.bhex.sdk.trade.bean.AssetListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The token picker of the older deposit screen: every token, filtered by the search field; the
 * picked token goes back to the deposit screen, which shows its address.
 */
public class TokenListActivity extends BaseActivity<TokenListPresenter, TokenListPresenter.TokenListUI>
        implements TokenListPresenter.TokenListUI, View.OnClickListener {

    private TokenSelectAdapter adapter;

    @Override
    protected TokenListPresenter createPresenter() {
        return new TokenListPresenter();
    }

    @Override
    protected TokenListPresenter.TokenListUI getUI() {
        return this;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_token_search_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        RecyclerView recyclerView = viewFinder.find(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list, which the presenter fills through showTokenList.
        adapter = new TokenSelectAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // The cast relies on the adapter holding only TokenItem rows.
        adapter.setOnItemClickListener((a, view, position) -> pick((QuoteTokensBean.TokenItem) a.getData().get(position)));
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.search_cancel).setOnClickListener(this);
        EditText searchEdit = viewFinder.find(R.id.search_edit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit searches again, including one that clears the field, which passes an
                // empty string.
                getPresenter().search(s.toString());
            }
        });
    }

    /** Back to the deposit screen with the picked token (its onNewIntent shows the new address). */
    private void pick(QuoteTokensBean.TokenItem token) {
        // Only the id, name and full name are set; the bean's other balance fields keep their
        // defaults.
        AssetListResponse.BalanceBean asset = new AssetListResponse.BalanceBean();
        asset.setTokenId(token.getTokenId());
        asset.setTokenName(token.getTokenName());
        asset.setTokenFullName(token.getTokenFullName());
        Intent intent = new Intent(this, RechargeCoinActivity.class);
        // The cast picks the Parcelable overload of putExtra.
        intent.putExtra("asset", (Parcelable) asset);
        // With CLEAR_TOP and SINGLE_TOP, a RechargeCoinActivity already in the task has the
        // screens above it closed and receives this intent instead of a new instance being
        // created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // The picker finishes too, so it does not stay on the back stack.
        finish();
    }

    @Override
    public void showTokenList(List<QuoteTokensBean.TokenItem> coinPairList) {
        adapter.setNewData(coinPairList);
    }

    /**
     * User info is not shown on this screen.
     */
    @Override
    public void showUserInfo(UserInfoBean userInfoBean) {
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the picker without picking a token.
        if (v.getId() == R.id.search_cancel) {
            finish();
        }
    }
}
