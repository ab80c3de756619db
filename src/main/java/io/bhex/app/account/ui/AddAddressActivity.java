/*
 * Reads the form in onClick, builds an AddWithdrawAddressRequest and passes it to
 * AddAddressTwoVerifyDialog, which sends it. The screen makes no server call itself, so
 * NullPresenter is its presenter. The dialog's callback closes the screen only on success;
 * otherwise the form stays filled for another try.
 */
package io.bhex.app.account.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import io.bhex.app.R;
import io.bhex.app.account.ui.dialog.AddAddressTwoVerifyDialog;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.view.AppTopBar;
import io.bhex.app.web.presenter.NullPresenter;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.trade.bean.AddWithdrawAddressRequest;

/**
 * Adds an address of a token on a chain ("tokenId", "chainType") to the withdraw address book: the
 * address, its label and tag, then a code sent to the user's mobile (else email) in
 * AddAddressTwoVerifyDialog. An "address" extra (a recent withdraw address) fills the address.
 */
public class AddAddressActivity extends BaseActivity<NullPresenter, NullPresenter.NullUI>
        implements NullPresenter.NullUI, View.OnClickListener {

    private String tokenId;
    private String chainType;

    @Override
    protected NullPresenter createPresenter() {
        return new NullPresenter();
    }

    @Override
    protected NullPresenter.NullUI getUI() {
        return this;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_add_address_layout;
    }

    @Override
    protected boolean isNeedLogin() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        // Both values are copied into the request untouched, so they must be the token and chain
        // that the book belongs to.
        tokenId = intent.getStringExtra("tokenId");
        chainType = intent.getStringExtra("chainType");
        ((EditText) viewFinder.find(R.id.et_address)).setText(intent.getStringExtra("address"));
        ((AppTopBar) viewFinder.find(R.id.topBar)).setTitle(getString(R.string.string_add_address) + " " + tokenId + " " + chainType);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_submit) {
            return;
        }
        // Trimmed, so an address made only of spaces counts as empty and is refused with a toast
        // before any dialog opens.
        String address = ((EditText) viewFinder.find(R.id.et_address)).getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showShort(this, getString(R.string.string_tips_input_coin_address));
            return;
        }
        AddWithdrawAddressRequest request = new AddWithdrawAddressRequest();
        request.tokenId = tokenId;
        request.chainType = chainType;
        request.address = address;
        // Tag and remark are optional and go as empty strings when left blank.
        request.addressExt = ((EditText) viewFinder.find(R.id.et_tag)).getText().toString().trim();
        request.remark = ((EditText) viewFinder.find(R.id.et_remark)).getText().toString().trim();
        UserInfoBean user = UserManager.getInstance().getUserInfo();
        // Picks the second factor from the cached user: 3 when GA is bound, else 1 when a mobile
        // is set, else 2. Example: no GA and an empty mobile give 2, and a missing user also gives
        // 2. GA wins even when a mobile is also set.
        request.verifyBean.setAuth_type(user != null && user.isBindGA() ? 3
                : user != null && !TextUtils.isEmpty(user.getMobile()) ? 1 : 2);
        // From here the dialog owns the request.
        AddAddressTwoVerifyDialog.getInstance(isSuccess -> {
            if (isSuccess) {
                finish();
            }
        }, request).show(getSupportFragmentManager(), AddAddressTwoVerifyDialog.class.getName());
    }
}
