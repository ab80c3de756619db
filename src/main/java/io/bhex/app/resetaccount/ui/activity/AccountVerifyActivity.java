/*
 * Shows one bound security method (email, mobile or Google Authenticator), chosen by the
 * "verifyType" intent extra, and sends the user on to change, unbind or reset it. initView fills
 * the labels from the intent extras and builds a tappable tip that leads into the reset flow. The
 * click handlers and jumpResetPage read the current user from UserManager each time rather than
 * keeping a copy. ResetApplyGetOk stores the reset application, and the tip handler needs it
 * before it will do anything.
 */
package io.bhex.app.resetaccount.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.account.utils.AccountUtil;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.resetaccount.bean.ResetSafeTypeBean;
import io.bhex.app.resetaccount.presenter.AccountVerifyPresenter;
import io.bhex.app.resetaccount.ui.dialog.UnBindNeedTwoDialog;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.view.AppTopBar;
import io.bhex.app.view.alertview.AlertView;
import io.bhex.app.view.alertview.OnItemClickListener;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.ResetApplyGetResponse;
import io.bhex.sdk.account.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountVerifyActivity extends BaseActivity<AccountVerifyPresenter, AccountVerifyPresenter.AccountVerifyAppUI> implements AccountVerifyPresenter.AccountVerifyAppUI, View.OnClickListener {

    private AppTopBar appTopBar;
    private TextView accountType;
    private TextView accountName;
    private LinearLayout accountChange;
    private LinearLayout accountUnbind;
    /**
     * Holds "email", "mobile" or "ga" from the intent, or null when the extra is absent; initView,
     * the change branch and jumpResetPage check it with TextUtils.isEmpty before comparing.
     */
    private String verifyType = "";
    /**
     * Null until ResetApplyGetOk runs; while it is null, tapping the tip does nothing for users at
     * display level 2 or 3.
     */
    private ResetApplyGetResponse resetApplyGetResponse;
    private TextView accountVerifyTips;

    @Override
    protected void initView() {
        super.initView();
        appTopBar = viewFinder.find(R.id.topBar);
        appTopBar.setBgColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.cmc_bg_color_night : R.color.cmc_bg_color));

        accountType = viewFinder.find(R.id.tv_account_type);
        accountName = viewFinder.find(R.id.tv_account_name);
        accountChange = viewFinder.find(R.id.ll_account_change);
        accountUnbind = viewFinder.find(R.id.ll_account_unbind);
        tvChange = viewFinder.find(R.id.tv_change);
        tvUnbind = viewFinder.find(R.id.tv_unbind);
        accountVerifyTips = viewFinder.find(R.id.account_verify_tips);

        Intent intent = getIntent();
        if (intent != null) {
            verifyType = intent.getStringExtra("verifyType");
            if (!TextUtils.isEmpty(verifyType)) {
                // For the email type the unbind row is hidden, so only the change option is
                // offered.
                if (verifyType.equals("email")) {
                    appTopBar.setTitle(getString(R.string.string_auth_email));
                    accountType.setText(getString(R.string.string_email_already_bound));
                    tvChange.setText(getString(R.string.string_change_email));
                    accountUnbind.setVisibility(View.GONE);
                } else if (verifyType.equals("mobile")) {
                    appTopBar.setTitle(getString(R.string.string_auth_tel));
                    accountType.setText(getString(R.string.string_phone_already_bound));
                    tvChange.setText(getString(R.string.string_change_phone_number));
                    tvUnbind.setText(getString(R.string.string_unbind_phone_number));
                } else if (verifyType.equals("ga")) {
                    appTopBar.setTitle(getString(R.string.string_auth_ga));
                    accountType.setText(getString(R.string.string_account_verify_google_safe_tips));
                    tvChange.setText(getString(R.string.string_change_google_verify));
                    tvUnbind.setText(getString(R.string.string_unbind_google_verify));
                    // The GA type hides the account-name line, though a bindInfo extra below would
                    // still set its text.
                    accountName.setVisibility(View.GONE);
                }
            }
            String bindInfo = intent.getStringExtra("bindInfo");
            if (!TextUtils.isEmpty(bindInfo)) {
                accountName.setText(bindInfo);
            }
        } else {
            // finish does not stop this method, so the tip below is still built before the screen
            // closes.
            finish();
        }

        final String tips = getString(R.string.string_account_verify_tips);
        String clickTipStr = getString(R.string.string_apply_resetting_security_verification);
        Map<String, View.OnClickListener> map = new HashMap<>();
        // The map pairs the clickable phrase with its handler, and both are passed to
        // AccountUtil.setAgreementText together with the full tips text.
        map.put(clickTipStr, view -> {
            UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
            // Display levels "2" and "3" may open the reset flow here, matching jumpResetPage.
            if (userInfoBean != null && (userInfoBean.getDisplayLevel().equals("2") || userInfoBean.getDisplayLevel().equals("3"))) {
                if (resetApplyGetResponse != null) {
                    // Status 0 starts the reset flow directly; every other status goes to
                    // jumpResetPage's sibling jumpResetResultPage, which acts on 1, 2 and 3.
                    if (resetApplyGetResponse.getData().getApplyStatus() == 0) {
                        jumpResetPage();
                    } else {
                        jumpResetResultPage();
                    }
                }
            } else {
                ToastUtils.showShort(getString(R.string.string_kyc_level_two_complete_first));
            }
        });
        AccountUtil.setAgreementText(this, accountVerifyTips, tips, map, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on first creation, so the presenter request repeats each
        // time the user comes back to this screen.
        getPresenter().getUserInfo();
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        accountChange.setOnClickListener(this);
        accountUnbind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_account_change:
                UserInfoBean userInfoBean1 = UserManager.getInstance().getUserInfo();
                if (userInfoBean1 != null) {
                    boolean bindGA = userInfoBean1.isBindGA();
                    String mobile = userInfoBean1.getMobile();
                    String email = userInfoBean1.getEmail();
                    boolean hasMobile = !TextUtils.isEmpty(mobile);
                    boolean hasEmail = !TextUtils.isEmpty(email);


                    // True when at least two of email, mobile and GA are bound. For example, email
                    // plus GA without a mobile passes, while email alone falls through to the
                    // action sheet below.
                    if (hasEmail && hasMobile || bindGA && hasEmail || bindGA && hasMobile) {
                        if (!TextUtils.isEmpty(verifyType)) {
                            if (verifyType.equals("email")) {
                                IntentUtils.goChangeEmail(this);
                            } else if (verifyType.equals("mobile")) {
                                IntentUtils.goChangeMobile(this);
                            } else if (verifyType.equals("ga")) {
                                IntentUtils.goChangeGA(this);
                            }
                            // Runs whenever verifyType is non-empty, so a type other than the
                            // three known ones closes the screen without opening anything.
                            finish();
                        }
                    } else {
                        // The sheet lists only the methods not yet bound, in the order GA, email,
                        // mobile.
                        List<String> moreActions = new ArrayList<>();
                        if (!bindGA) {
                            moreActions.add(getString(R.string.string_auth_ga));
                        }
                        if (!hasEmail) {
                            moreActions.add(getString(R.string.string_auth_email));
                        }
                        if (!hasMobile) {
                            moreActions.add(getString(R.string.string_verify_mobile));
                        }
                        new AlertView(getString(R.string.string_auth_alternative_tips1), null,
                                getString(R.string.string_cancel), null,
                                moreActions,
                                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // A position of -1 returns without action. Other positions index
                                // moreActions, and matching on the label text keeps the right page
                                // whichever items were left out of the list.
                                if (position == -1) {
                                    return;
                                }
                                if (moreActions.get(position).equals(getString(R.string.string_auth_ga))) {
                                    IntentUtils.goBindGAHelp(AccountVerifyActivity.this);
                                } else if (moreActions.get(position).equals(getString(R.string.string_auth_email))) {
                                    IntentUtils.goBindEmail(AccountVerifyActivity.this);
                                } else if (moreActions.get(position).equals(getString(R.string.string_verify_mobile))) {
                                    IntentUtils.goBindMobile(AccountVerifyActivity.this);
                                }
                            }
                        }).show();
                    }
                }
                break;
            case R.id.ll_account_unbind:
                UserInfoBean userInfoBean2 = UserManager.getInstance().getUserInfo();
                if (userInfoBean2 != null) {
                    boolean bindGA = userInfoBean2.isBindGA();
                    String mobile = userInfoBean2.getMobile();
                    String email = userInfoBean2.getEmail();
                    boolean hasMobile = !TextUtils.isEmpty(mobile);
                    // Unbinding needs all three methods bound. For example, email and mobile
                    // without GA shows UnBindNeedTwoDialog instead, and verifyType is passed on
                    // without a check.
                    if (!TextUtils.isEmpty(email) && hasMobile && bindGA) {
                        IntentUtils.goAccountUnbind(this, verifyType);
                    } else {
                        UnBindNeedTwoDialog.getInstance().show(getSupportFragmentManager(), UnBindNeedTwoDialog.class.getName());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the reset flow for the current verifyType, but only for display level "2" or "3". With
     * at least two methods bound, every type goes to the choose page. With fewer, only the email
     * type goes straight to the verify page with a ResetSafeTypeBean, and mobile or GA open
     * nothing.
     */
    private void jumpResetPage() {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean != null) {
            boolean bindGA = userInfoBean.isBindGA();
            String mobile = userInfoBean.getMobile();
            String email = userInfoBean.getEmail();
            boolean hasMobile = !TextUtils.isEmpty(mobile);
            boolean hasEmail = !TextUtils.isEmpty(email);
            String level = userInfoBean.getDisplayLevel();
            if (!TextUtils.isEmpty(verifyType)) {
                if (level.equals("2") || level.equals("3")) {
                    if (verifyType.equals("email")) {
                        if (hasEmail && hasMobile || bindGA && hasEmail || bindGA && hasMobile) {
                            IntentUtils.goResetSafeChoose(this);
                        } else {
                            // Both setEmail overloads are called here, the boolean one and the one
                            // taking the address string.
                            ResetSafeTypeBean bean = new ResetSafeTypeBean();
                            bean.setEmail(true);
                            bean.setEmail(email);
                            IntentUtils.goResetSafeVerify(this, bean);
                        }
                    }
                    if (verifyType.equals("mobile")) {
                        if (hasEmail && hasMobile || bindGA && hasEmail || bindGA && hasMobile) {
                            IntentUtils.goResetSafeChoose(this);
                        }
                    }
                    if (verifyType.equals("ga")) {
                        if (hasEmail && hasMobile || bindGA && hasEmail || bindGA && hasMobile) {
                            IntentUtils.goResetSafeChoose(this);
                        }
                    }
                }
            }
        }
    }

    /**
     * The caller has already checked resetApplyGetResponse for null. Status 1 opens the WAITING
     * result page, 2 re-runs jumpResetPage, and 3 opens the FAIL page with the reject reason; any
     * other value opens nothing.
     */
    private void jumpResetResultPage() {
        if (resetApplyGetResponse.getData().getApplyStatus() == 1) {
            IntentUtils.goResetSafeVerifyResult(this, "WAITING", null);
        }
        if (resetApplyGetResponse.getData().getApplyStatus() == 2) {
            jumpResetPage();

        }
        if (resetApplyGetResponse.getData().getApplyStatus() == 3) {
            IntentUtils.goResetSafeVerifyResult(this, "FAIL", resetApplyGetResponse.getData().getRejectReason());
        }
    }


    @Override
    protected AccountVerifyPresenter createPresenter() {
        return new AccountVerifyPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_account_verify;
    }

    @Override
    protected AccountVerifyPresenter.AccountVerifyAppUI getUI() {
        return this;
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    public void ResetApplyGetOk(ResetApplyGetResponse resetApplyGetResponse) {
        // Stored even when null, which disables the reset path in the tip handler; the tip is made
        // visible only for a non-null response.
        this.resetApplyGetResponse = resetApplyGetResponse;
        if (resetApplyGetResponse != null) {
            accountVerifyTips.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Assigned in initView with the other views, where their labels are set according to
     * verifyType.
     */
    private TextView tvChange;
    private TextView tvUnbind;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 25 and 35 are handled alike. RESULT_OK is passed up to the caller before
        // closing, and RESULT_CANCELED just closes; any other combination leaves the screen open.
        if (requestCode == 25 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 35 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 25 && resultCode == RESULT_CANCELED) {
            finish();
        } else if (requestCode == 35 && resultCode == RESULT_CANCELED) {
            finish();
        }
    }
}
