/*
 * Lets the user pick between the rv_withdraw and rv_ceex rows. When a tokenId came with the
 * Intent, each row jumps straight to its screen for that token: chain choice for rv_withdraw,
 * internal transfer for rv_ceex. Without one, both rows open the token list in "withdraw" mode.
 * The two list calls differ only in the boolean flag, which is false for rv_withdraw and true for
 * rv_ceex.
 */
package io.bhex.app.account.ui;

import android.content.Intent;
import android.view.View;

import io.bhex.app.R;
import io.bhex.app.account.presenter.WithDrawTypePresenter;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.view.AppTopBar;

public class WithDrawTypeActivity extends BaseActivity<WithDrawTypePresenter, WithDrawTypePresenter.WithDrawTypeUI>
        implements WithDrawTypePresenter.WithDrawTypeUI {
    private AppTopBar appTopBar;
    private String tokenId = "";

    @Override
    protected void initView() {
        super.initView();
        appTopBar = (AppTopBar) viewFinder.find(R.id.app_bar);
        appTopBar.setTitle(getString(R.string.string_withdraw_type));
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null for a missing extra, which is why both click handlers
            // test for null as well as empty.
            tokenId = intent.getStringExtra("tokenId");
        }
        viewFinder.find(R.id.rv_withdraw).setOnClickListener(view -> {
            if (tokenId != null && !tokenId.isEmpty()) {
                IntentUtils.goChooseChain(this, tokenId, "withdraw");
            } else {
                IntentUtils.goWithDrawTokenList(this, "withdraw", false);
            }
        });
        viewFinder.find(R.id.rv_ceex).setOnClickListener(view -> {
            if (tokenId != null && !tokenId.isEmpty()) {
                IntentUtils.goInternalTransfer(this, tokenId);
            } else {
                IntentUtils.goWithDrawTokenList(this, "withdraw", true);
            }
        });
    }

    @Override
    protected WithDrawTypePresenter createPresenter() {
        return new WithDrawTypePresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_withdraw_type;
    }

    @Override
    protected WithDrawTypePresenter.WithDrawTypeUI getUI() {
        return this;
    }
}
