/*
 * Hosts CoinPlusOrdersFragment in a fragment container under a top bar whose left button goes
 * back. isNeedLogin returns true for this screen.
 */
package io.bhex.app.finance.ui;

import android.view.View;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.view.TopBar;
import io.bhex.app.web.presenter.NullPresenter;

public class CoinPlusOrdersActivity extends BaseActivity<NullPresenter, NullPresenter.NullUI> implements
        NullPresenter.NullUI{


    private TopBar topBar;

    private CoinPlusOrdersFragment mCoinPlusOrdersFragment;

    @Override
    protected NullPresenter createPresenter() {
        return new NullPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_fragment_container_layout;
    }

    @Override
    protected NullPresenter.NullUI getUI() {
        return this;
    }

    @Override
    protected void initView() {
        super.initView();
        topBar = findViewById(R.id.topBar);
        setTopbarNight(topBar);
        topBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mCoinPlusOrdersFragment = new CoinPlusOrdersFragment();
        topBar.setTitle(getString(R.string.string_finance_order));
        // This second setTitle replaces the one just above, choosing the text by
        // CommonUtil.isBhex.
        topBar.setTitle(getString(CommonUtil.isBhex(this) ? R.string.string_asset_coinplus_order : R.string.string_finance_order));
        // Adds the order list fragment into the container view of this layout.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,mCoinPlusOrdersFragment).commit();
    }

    @Override
    protected boolean isNeedLogin() {
        return true;
    }
}
