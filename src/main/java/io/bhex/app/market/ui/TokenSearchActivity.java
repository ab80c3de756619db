/*
 * Shows the tokens that TokenSearchPresenter delivers through showMarket and searches again on
 * every edit of the search field; the field can be pre-filled from the "search" extra. The
 * activity stays in ActivityManager's list from initView until onDestroy. A pick is saved to the
 * search history before it is routed by the isDeposit and isInternal extras.
 */
package io.bhex.app.market.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.bhex.app.R;
import io.bhex.app.app.ActivityManager;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.market.adapter.TokenSelectAdapter;
import io.bhex.app.market.presenter.TokenSearchPresenter;
import io.bhex.app.utils.IntentUtils;
import io.bhex.sdk.quote.bean.QuoteTokensBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the tokens by part of their name. A picked token goes to the search history and on to
 * the step of the flow that opened the search ("isDeposit": deposit, tokenAddress, addAddress or
 * withdraw with "isInternal"); opened from the markets list, the search just closes.
 */
public class TokenSearchActivity extends BaseActivity<TokenSearchPresenter, TokenSearchPresenter.SearchUI>
        implements TokenSearchPresenter.SearchUI, View.OnClickListener {

    private TokenSelectAdapter adapter;
    private EditText searchEdit;
    /**
     * Read from the launching intent; null or empty means no flow, so a pick just closes the
     * search.
     */
    private String isDeposit;
    private boolean isInternal;

    @Override
    protected TokenSearchPresenter createPresenter() {
        return new TokenSearchPresenter();
    }

    @Override
    protected TokenSearchPresenter.SearchUI getUI() {
        return this;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_token_search_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        // Stays in ActivityManager's list until onDestroy removes it.
        ActivityManager.getInstance().addActivity(this);
        Intent intent = getIntent();
        isDeposit = intent.getStringExtra("isDeposit");
        isInternal = intent.getBooleanExtra("isInternal", false);
        searchEdit = viewFinder.find(R.id.search_edit);
        RecyclerView recyclerView = viewFinder.find(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TokenSelectAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> pick((QuoteTokensBean.TokenItem) a.getData().get(position)));
        String search = intent.getStringExtra("search");
        // A missing or empty extra leaves the field blank.
        if (!TextUtils.isEmpty(search)) {
            searchEdit.setText(search);
        }
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.search_cancel).setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit, including clearing the field, passes the whole text to the presenter.
                getPresenter().search(s.toString());
            }
        });
    }

    private void pick(QuoteTokensBean.TokenItem token) {
        // The pick is saved to the history first, in every branch below.
        getPresenter().saveSearchRecord(token);
        if (TextUtils.isEmpty(isDeposit)) {
            finish();
        } else if (isDeposit.equals(NewTokenListActivity.withdraw) && isInternal) {
            IntentUtils.goInternalTransfer(this, token.getTokenId());
        } else {
            // isDeposit is passed on unchanged, and this screen is not finished on this branch or
            // the one above.
            IntentUtils.goChooseChain(this, token.getTokenId(), isDeposit);
        }
    }

    @Override
    public void showMarket(List<QuoteTokensBean.TokenItem> coinPairList) {
        adapter.setNewData(coinPairList);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_cancel) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed after super.onDestroy, ending the registration made in initView.
        ActivityManager.getInstance().removeActivity(this);
    }
}
