/*
 * Shows the result screen after a withdrawal is submitted. It fills its fields from extras on the
 * launching Intent and lets the user copy the address and tag or return to the asset screen.
 * initView reads every value once. addEvent only wires clicks, which read the text views as they
 * stand at click time, so it relies on initView having filled them first. BaseActivity wires in
 * the presenter, and this activity acts as its own UI.
 */
package io.bhex.app.account.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import io.bhex.app.R;
import io.bhex.app.account.presenter.WithDrawResultPresenter;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.IntentUtils;
import io.bhex.sdk.trade.bean.AssetListResponse;

public class WithDrawResultActivity extends BaseActivity<WithDrawResultPresenter, WithDrawResultPresenter.WithDrawResultUI> implements
        WithDrawResultPresenter.WithDrawResultUI {

    @Override
    protected WithDrawResultPresenter createPresenter() {
        return new WithDrawResultPresenter();
    }

    @Override
    protected void initView() {
        super.initView();

        Intent intent = getIntent();
        if (intent != null) {
            AssetListResponse.BalanceBean assetItem = (AssetListResponse.BalanceBean) intent.getSerializableExtra("assetItem");
            String arriveQuantity = intent.getStringExtra("arriveQuantity");
            String arrivalAmount = intent.getStringExtra("arrivalAmount");
            String address = intent.getStringExtra("address");
            String tag = intent.getStringExtra("tag");
            String fee = intent.getStringExtra("fee");
            String feeUnit = intent.getStringExtra("feeUnit");
            // withDrawType defaults to 1, so a caller that omits it gets the address title. Values
            // other than 1 to 4 leave the title as the layout defines it.
            int withDrawType = intent.getIntExtra("withDrawType", 1);

            if (assetItem != null) {
                String tokenName = assetItem.getTokenName();
                viewFinder.textView(R.id.wd_b_name).setText(tokenName);
                viewFinder.textView(R.id.wd_arrival_amount).setText(arrivalAmount + " " + tokenName);
            }
            // These calls run after the tokenName branch and write to the same two views, so the
            // name and amount shown come from feeUnit and arriveQuantity. For example,
            // arriveQuantity "0.5" with feeUnit "BTC" gives "0.5 BTC".
            viewFinder.textView(R.id.wd_b_name).setText(feeUnit);
            viewFinder.textView(R.id.wd_arrival_amount).setText(arriveQuantity + " " + feeUnit);
            viewFinder.textView(R.id.wd_b_address).setText(address);

            if (withDrawType == 1) {
                viewFinder.textView(R.id.wd_b_address_title).setText(getString(R.string.string_address));
            } else if (withDrawType == 2) {
                viewFinder.textView(R.id.wd_b_address_title).setText(getString(R.string.string_name_uid));
            } else if (withDrawType == 3) {
                viewFinder.textView(R.id.wd_b_address_title).setText(getString(R.string.string_mobile_number));
            } else if (withDrawType == 4) {
                viewFinder.textView(R.id.wd_b_address_title).setText(getString(R.string.string_email));
            }

            // TextUtils.isEmpty is true for both null and "", so a missing tag extra hides the
            // whole tag row instead of showing an empty value.
            if (!TextUtils.isEmpty(tag)) {
                viewFinder.find(R.id.tagRela).setVisibility(View.VISIBLE);
                viewFinder.textView(R.id.wd_b_tag).setText(tag);
            } else {
                viewFinder.find(R.id.tagRela).setVisibility(View.GONE);
            }
            // getStringExtra returns null for an absent key, and string concatenation turns a null
            // fee or feeUnit into the text "null".
            viewFinder.textView(R.id.wd_b_fee).setText(fee + " " + feeUnit);
        }
    }

    @Override
    protected void addEvent() {
        super.addEvent();

        viewFinder.find(R.id.wd_b_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever text the address view shows when tapped, which is the value
                // initView set.
                CommonUtil.copyText(WithDrawResultActivity.this, viewFinder.textView(R.id.wd_b_address).getText().toString());
            }
        });

        viewFinder.find(R.id.wd_b_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.copyText(WithDrawResultActivity.this, viewFinder.textView(R.id.wd_b_tag).getText().toString());
            }
        });

        viewFinder.find(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves through IntentUtils.goMyAsset to the asset screen instead of calling
                // finish().
                IntentUtils.goMyAsset(WithDrawResultActivity.this);
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_withdraw_result_layout;
    }

    @Override
    protected WithDrawResultPresenter.WithDrawResultUI getUI() {
        return this;
    }
}
