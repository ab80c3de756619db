/*
 * Gates the withdrawal flow on account security. It shows whether GA, email and mobile are bound
 * and enables the withdraw button only when at least two of the three are. initView paints from
 * the cached user in UserManager. onResume then asks the presenter for fresh user info whenever
 * the user is logged in, and getUserInfoSuccess repaints with the result. Row buttons open bind or
 * info screens, while the withdraw button forwards the tokenId from the Intent and closes this
 * screen.
 */
package io.bhex.app.account.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import io.bhex.app.R;
import io.bhex.app.account.presenter.WithDrawSecurityPresenter;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.view.AppTopBar;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;

public class WithDrawSecurityActivity extends BaseActivity<WithDrawSecurityPresenter, WithDrawSecurityPresenter.WithDrawSecurityUI> implements
        WithDrawSecurityPresenter.WithDrawSecurityUI, View.OnClickListener {

    /**
     * Holds the last user info shown; only a non-null result in getUserInfoSuccess replaces it.
     */
    private UserInfoBean userInfo;
    /**
     * bindGA, email and mobile hold what setUserInfoStatus last displayed, so onClick can choose
     * between bind and info screens without reading userInfo again.
     */
    private boolean bindGA;
    private String email;
    private String mobile;
    /**
     * Starts as "", but initView overwrites it with the tokenId extra, which is null when the
     * extra is absent. The value is passed unchanged to the withdraw-type screen.
     */
    private String tokenId = "";
    @Override
    protected WithDrawSecurityPresenter createPresenter() {
        return new WithDrawSecurityPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        ((AppTopBar)viewFinder.find(R.id.topBar)).setTitle(getString(R.string.string_title_security));
        Intent intent = getIntent();
        if(intent != null) {
            tokenId = intent.getStringExtra("tokenId");
        }
        // Assigns the field and paints in one step. With no cached user the method does nothing,
        // and the views keep their layout defaults until the presenter reply arrives.
        setUserInfoStatus(userInfo = UserManager.getInstance().getUserInfo());
    }

    private void setUserInfoStatus(UserInfoBean userInfo) {
        if (userInfo != null) {
            // registerType 1 shows the email row and hides the mobile row; any other value does
            // the opposite.
            if (userInfo.getRegisterType() == 1) {
                viewFinder.find(R.id.msm_rela).setVisibility(View.GONE);
                viewFinder.find(R.id.email_rela).setVisibility(View.VISIBLE);
            } else {
                viewFinder.find(R.id.msm_rela).setVisibility(View.VISIBLE);
                viewFinder.find(R.id.email_rela).setVisibility(View.GONE);
            }
            bindGA = userInfo.isBindGA();
            if (bindGA) {
                viewFinder.textView(R.id.auth_ga_status).setText(getString(R.string.string_completed));
                viewFinder.find(R.id.btnGaGo).setVisibility(View.GONE);
                viewFinder.find(R.id.auth_ga_status).setVisibility(View.VISIBLE);
            } else {
                viewFinder.textView(R.id.auth_ga_status).setText(getString(R.string.string_not_bind));
                viewFinder.find(R.id.btnGaGo).setVisibility(View.VISIBLE);
                viewFinder.find(R.id.auth_ga_status).setVisibility(View.GONE);
            }
            email = userInfo.getEmail();
            if (!TextUtils.isEmpty(email)) {
                viewFinder.textView(R.id.auth_email_status).setText(getString(R.string.string_completed));
                viewFinder.find(R.id.btnEmailGo).setVisibility(View.GONE);
                viewFinder.find(R.id.auth_email_status).setVisibility(View.VISIBLE);
            } else {
                viewFinder.textView(R.id.auth_email_status).setText(getString(R.string.string_not_bind));
                viewFinder.find(R.id.btnEmailGo).setVisibility(View.VISIBLE);
                viewFinder.find(R.id.auth_email_status).setVisibility(View.GONE);
            }
            mobile = userInfo.getMobile();
            if (!TextUtils.isEmpty(mobile)) {
                viewFinder.textView(R.id.auth_msm_status).setText(getString(R.string.string_completed));
                viewFinder.find(R.id.btnPhoneGo).setVisibility(View.GONE);
                viewFinder.find(R.id.auth_msm_status).setVisibility(View.VISIBLE);
            } else {
                viewFinder.textView(R.id.auth_msm_status).setText(getString(R.string.string_not_bind));
                viewFinder.find(R.id.btnPhoneGo).setVisibility(View.VISIBLE);
                viewFinder.find(R.id.auth_msm_status).setVisibility(View.GONE);
            }

            // Withdrawal needs at least two of: mobile, email, GA
            boolean hasMobile = !TextUtils.isEmpty(mobile);
            boolean hasEmail = !TextUtils.isEmpty(email);
            if((hasEmail && hasMobile) || (bindGA && hasEmail) || (bindGA && hasMobile)) {
                viewFinder.find(R.id.btnWithdraw).setEnabled(true);
            } else {
                viewFinder.find(R.id.btnWithdraw).setEnabled(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, not only the first, so a status changed on a bind screen
        // shows up when the user comes back.
        if(UserInfo.isLogin()) {
            getPresenter().getUserInfo();
        }
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.btnGaGo).setOnClickListener(this);
        viewFinder.find(R.id.btnPhoneGo).setOnClickListener(this);
        viewFinder.find(R.id.btnEmailGo).setOnClickListener(this);
        viewFinder.find(R.id.btnWithdraw).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGaGo:
                // The GA button is hidden once GA is bound, and this check makes a click on an
                // already bound account do nothing.
                if(!bindGA) {
                    IntentUtils.goBindGAHelp(WithDrawSecurityActivity.this);
                }
                break;
            case R.id.btnEmailGo:
                // An empty email opens the bind flow; a set one opens the info screen with the
                // current address. The mobile case below follows the same rule.
                if(TextUtils.isEmpty(email)) {
                    IntentUtils.goBindEmail(WithDrawSecurityActivity.this);
                } else {
                    IntentUtils.goBindInfo(WithDrawSecurityActivity.this, "email", email);
                }
                break;
            case R.id.btnPhoneGo:
                if(TextUtils.isEmpty(mobile)) {
                    IntentUtils.goBindMobile(WithDrawSecurityActivity.this);
                } else {
                    IntentUtils.goBindInfo(WithDrawSecurityActivity.this, "mobile", mobile);
                }
                break;
            case R.id.btnWithdraw:
                IntentUtils.goWithDrawType(WithDrawSecurityActivity.this, tokenId);
                // finish() removes this screen from the back stack, so backing out of the
                // withdraw-type screen does not land here again.
                finish();
                break;
        }
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean userInfo) {
        // A null reply is ignored, so the previous status stays on screen.
        if(userInfo != null) {
            this.userInfo = userInfo;
            setUserInfoStatus(userInfo);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_withdraw_security_layout;
    }

    @Override
    protected WithDrawSecurityPresenter.WithDrawSecurityUI getUI() {
        return this;
    }
}
