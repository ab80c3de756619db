/*
 * Starts a security-reset request from the forgot-password path. The user types an account
 * identifier, the presenter checks it, and checkUserOk branches on the returned reset status. A
 * text watcher keeps canNext in step with the input, and the next-step button calls checkUser only
 * while canNext is true. Statuses 0 and 3 lead to the reset choose page with a UserInfoBean built
 * from the response, while statuses 1 and 2 show ForgetPasswordResetSafeResultDialog.
 */
package io.bhex.app.resetaccount.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.resetaccount.presenter.ForgetPasswordResetSafePresenter;
import io.bhex.app.resetaccount.ui.dialog.ForgetPasswordResetSafeResultDialog;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.view.AppTopBar;
import io.bhex.app.view.LoginInputView;
import io.bhex.sdk.account.bean.ForgetPasswordResetSafeBean;
import io.bhex.sdk.account.bean.UserInfoBean;

public class ForgetPasswordResetSafeActivity extends BaseActivity<ForgetPasswordResetSafePresenter, ForgetPasswordResetSafePresenter.ForgetPasswordResetSafeUI> implements ForgetPasswordResetSafePresenter.ForgetPasswordResetSafeUI {

    private AppTopBar appTopBar;
    private TextView btn_nextstep;
    private LoginInputView account_et;
    /**
     * True only while the input is non-empty; changeBtnStatus recomputes it on every text change.
     */
    private boolean canNext = false;

    @Override
    protected void initView() {
        super.initView();
        appTopBar = viewFinder.find(R.id.topBar);
        appTopBar.setBgColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.cmc_bg_color_night : R.color.cmc_bg_color));
        appTopBar.setTitle(getString(R.string.string_reset_safe_verify));

        account_et = viewFinder.find(R.id.account_et);

        btn_nextstep = viewFinder.find(R.id.btn_nextstep);

    }

    @Override
    protected void addEvent() {
        super.addEvent();

        account_et.addTextWatch(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Called on every edit, so the button look and canNext always match the current
                // text.
                changeBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btn_nextstep.setOnClickListener(v -> {
            if (canNext) {
                String uid = account_et.getInputString();
                // While canNext is false the click does nothing, so an empty identifier is never
                // sent to the presenter.
                getPresenter().checkUser(uid);
            }
        });
    }

    /**
     * First sets canNext to false and shows the disabled background, then switches to the enabled
     * background and canNext true only for non-empty input. Because of this order, clearing the
     * field leaves the disabled state through the early return.
     */
    private void changeBtnStatus() {
        canNext = false;
        String uid = account_et.getInputString();
        viewFinder.find(R.id.btn_nextstep).setBackgroundResource(CommonUtil.isBlackMode() ? R.drawable.a_bg_corner6_81_3e_night
                : R.drawable.a_bg_corner6_81_3e);
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        viewFinder.find(R.id.btn_nextstep).setBackgroundResource(CommonUtil.isBlackMode() ? R.drawable.a_bg_corner6_101011_night
                : R.drawable.a_bg_corner6_101011);
        canNext = true;
    }

    @Override
    protected ForgetPasswordResetSafePresenter createPresenter() {
        return new ForgetPasswordResetSafePresenter();
    }

    @Override
    public void checkUserOk(ForgetPasswordResetSafeBean forgetPasswordResetSafeBean) {
        // A new UserInfoBean copies the mobile, email and GA flag from the response, so they can
        // be passed to goResetSafeChoose along with the identifier.
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setMobile(forgetPasswordResetSafeBean.getMobile());
        userInfoBean.setEmail(forgetPasswordResetSafeBean.getEmail());
        userInfoBean.setBindGA(forgetPasswordResetSafeBean.isBindGa());

        // The identifier is read from the field when the response arrives, not when the button was
        // pressed.
        String uid = account_et.getInputString();
        if (forgetPasswordResetSafeBean.getResetStatus() == 0) {
            IntentUtils.goResetSafeChoose(this, userInfoBean, uid);
        } else if (forgetPasswordResetSafeBean.getResetStatus() == 1) {
            // Status 1 shows the WAITING dialog, and its repay handler is empty.
            ForgetPasswordResetSafeResultDialog.getInstance("WAITING", new ForgetPasswordResetSafeResultDialog.BtnListener() {
                @Override
                public void repay() {

                }
            }).show(getSupportFragmentManager(), ForgetPasswordResetSafeResultDialog.class.getName());
        } else if (forgetPasswordResetSafeBean.getResetStatus() == 2) {
            // Picks the contact to show: the email when both are set, the mobile when only the
            // mobile is set, the email when only the email is set, and the empty string when
            // neither is. For example, an email and a mobile both present gives the email.
            String string = "";

            if (!TextUtils.isEmpty(forgetPasswordResetSafeBean.getEmail()) && !TextUtils.isEmpty(forgetPasswordResetSafeBean.getMobile())) {
                string = forgetPasswordResetSafeBean.getEmail();
            }
            if (TextUtils.isEmpty(forgetPasswordResetSafeBean.getEmail()) && !TextUtils.isEmpty(forgetPasswordResetSafeBean.getMobile())) {
                string = forgetPasswordResetSafeBean.getMobile();
            }
            if (!TextUtils.isEmpty(forgetPasswordResetSafeBean.getEmail()) && TextUtils.isEmpty(forgetPasswordResetSafeBean.getMobile())) {
                string = forgetPasswordResetSafeBean.getEmail();
            }

            ForgetPasswordResetSafeResultDialog.getInstance(string, new ForgetPasswordResetSafeResultDialog.BtnListener() {
                @Override
                public void viewAssets() {
                    // The dialog's viewAssets action opens login with a null argument.
                    IntentUtils.goLogin(ForgetPasswordResetSafeActivity.this, null);
                }
            }).show(getSupportFragmentManager(), ForgetPasswordResetSafeResultDialog.class.getName());
        } else if (forgetPasswordResetSafeBean.getResetStatus() == 3) {
            ForgetPasswordResetSafeResultDialog.getInstance("FAIL", new ForgetPasswordResetSafeResultDialog.BtnListener() {
                @Override
                public void reorder() {
                    // The FAIL dialog's reorder action reopens the choose page with the same bean
                    // and identifier that were captured above.
                    IntentUtils.goResetSafeChoose(ForgetPasswordResetSafeActivity.this, userInfoBean, uid);
                }
            }).show(getSupportFragmentManager(), ForgetPasswordResetSafeResultDialog.class.getName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 35 with RESULT_OK is handled here, passing the result up before
        // closing; a cancel leaves this screen open.
        if (requestCode == 35 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_fotget_password_reset_safe;
    }

    @Override
    protected ForgetPasswordResetSafePresenter.ForgetPasswordResetSafeUI getUI() {
        return this;
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
