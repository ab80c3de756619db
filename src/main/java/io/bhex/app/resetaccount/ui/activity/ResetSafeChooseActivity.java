/*
 * Lets the user pick at most two of email, phone and Google authenticator to verify during a
 * security reset, showing a row only for each method the account has bound. Account data comes
 * from the launching intent, or from the user manager's cached info when the intent carries none.
 * Each checkbox change recounts the selections, undoes any third one and recolours the next
 * button. The next button packs the choices into a ResetSafeTypeBean and opens either the GA
 * unbind screen or the reset verify screen; results from later screens close this one with the
 * same result code.
 */
package io.bhex.app.resetaccount.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.resetaccount.bean.ResetSafeTypeBean;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.StatusBarUtil;
import io.bhex.app.view.AppTopBar;
import io.bhex.app.web.presenter.NullPresenter;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;

/**
 * @desc 重置邮箱和手机号 认证选择
 */
public class ResetSafeChooseActivity extends BaseActivity<NullPresenter, NullPresenter.NullUI> implements NullPresenter.NullUI, CompoundButton.OnCheckedChangeListener {

    private AppTopBar appTopBar;
    private LinearLayout llEmail;
    private LinearLayout llPhone;
    private LinearLayout llGa;

    private CheckBox emailCheckBox;
    private CheckBox phoneCheckBox;
    private CheckBox gaCheckBox;

    private TextView tvEmail;
    private TextView tvPhone;
    private TextView tvGa;
    private TextView tvNext;

    /**
     * Read from the "userInfoBean" extra, or from UserManager when that extra is absent; its email
     * and mobile decide which rows are visible and are copied into the outgoing bean.
     */
    private UserInfoBean userInfoBean;
    private String account;


    /**
     * Rebuilt from all three checkboxes on every change rather than adjusted by one, so it cannot
     * drift; onClick does nothing while it is zero.
     */
    private int checkedCount = 0;

    @Override
    protected void initView() {
        super.initView();
        appTopBar = (AppTopBar) findViewById(R.id.topBar);
        appTopBar.setBgColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.cmc_bg_color_night : R.color.cmc_bg_color));
        appTopBar.setTitle(getString(R.string.string_reset_safe_verify));

        llEmail = findViewById(R.id.ll_email);
        llPhone = findViewById(R.id.ll_phone);
        llGa = findViewById(R.id.ll_ga);
        emailCheckBox = findViewById(R.id.email_checkbox);
        phoneCheckBox = findViewById(R.id.phone_checkbox);
        gaCheckBox = findViewById(R.id.ga_checkbox);

        tvEmail = findViewById(R.id.tv_email);
        tvPhone = findViewById(R.id.tv_phone);
        tvGa = findViewById(R.id.tv_ga);
        tvNext = findViewById(R.id.btn_nextstep);

        Intent intent = getIntent();
        if (intent != null) {
            userInfoBean = (UserInfoBean) intent.getSerializableExtra("userInfoBean");
            account = intent.getStringExtra("account");
            if (userInfoBean == null) {
                userInfoBean = UserManager.getInstance().getUserInfo();
            }
        }
        // GA passes a null label and resource id 0, so only its visibility changes; phone and
        // email also format their label with the bound value.
        setBindView(llGa, null, userInfoBean.isBindGA(), null, 0);
        setBindView(llPhone, tvPhone, !TextUtils.isEmpty(userInfoBean.getMobile()), userInfoBean.getMobile(), R.string.string_phone_unavailable);
        setBindView(llEmail, tvEmail, !TextUtils.isEmpty(userInfoBean.getEmail()), userInfoBean.getEmail(), R.string.string_email_unavailable);

        // Tapping anywhere on a row flips its checkbox, which fires onCheckedChanged just like
        // tapping the box itself.
        llEmail.setOnClickListener(view -> emailCheckBox.setChecked(!emailCheckBox.isChecked()));
        llPhone.setOnClickListener(view -> phoneCheckBox.setChecked(!phoneCheckBox.isChecked()));
        llGa.setOnClickListener(view -> gaCheckBox.setChecked(!gaCheckBox.isChecked()));

        emailCheckBox.setOnCheckedChangeListener(this);
        phoneCheckBox.setOnCheckedChangeListener(this);
        gaCheckBox.setOnCheckedChangeListener(this);

        tvNext.setOnClickListener(this::onClick);
    }

    @Override
    protected NullPresenter.NullUI getUI() {
        return this;
    }

    @Override
    protected NullPresenter createPresenter() {
        return new NullPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_reset_safe_choose;
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.setStatusBar(this, true, CommonUtil.isBlackMode() ? R.color.color_bg_2_night : R.color.color_bg_2);
        // A logged-out user's GA row is hidden again on every resume, even if it was shown in
        // initView.
        if (!UserInfo.isLogin()) {
            setBindView(llGa, null, false, null, 0);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Example: email and phone checked, user checks GA, count becomes 3; setChecked(false)
        // re-enters this method, which recounts the field to 2, so the outer call then sees 2 too.
        checkedCount = 0;
        if (emailCheckBox.isChecked()) {
            checkedCount++;
        }
        if (phoneCheckBox.isChecked()) {
            checkedCount++;
        }
        if (gaCheckBox.isChecked()) {
            checkedCount++;
        }

        if (checkedCount > 2) {
            buttonView.setChecked(false);
            ToastUtils.showShort(getString(R.string.string_up_to_two_verify));
        }

        // Dark background marks the next step as usable once at least one method is chosen; the
        // other drawable marks it as idle.
        if (checkedCount > 0) {
            tvNext.setBackgroundResource(CommonUtil.isBlackMode() ? R.drawable.a_bg_corner6_101011_night : R.drawable.a_bg_corner6_101011);
        } else {
            tvNext.setBackgroundResource(CommonUtil.isBlackMode() ? R.drawable.a_bg_corner6_81_3e_night : R.drawable.a_bg_corner6_81_3e);
        }
    }

    /**
     * When bound and both a label and non-empty text are given, the label shows getString(strId,
     * text), so strId must take one format argument; when unbound the row is removed from layout
     * with GONE.
     */
    private void setBindView(View v, TextView textView, boolean isBind, String text, int strId) {
        if (isBind) {
            v.setVisibility(View.VISIBLE);
            if (textView != null && !TextUtils.isEmpty(text)) {
                textView.setText(getString(strId, text));
            }
        } else {
            v.setVisibility(View.GONE);
        }
    }

    private void onClick(View view) {
        // The boolean setters record which boxes are checked, while the String overloads copy the
        // account's current email and mobile for the next screen.
        ResetSafeTypeBean resetSafeTypeBean = new ResetSafeTypeBean();
        resetSafeTypeBean.setEmail(emailCheckBox.isChecked());
        resetSafeTypeBean.setMobile(phoneCheckBox.isChecked());
        resetSafeTypeBean.setGa(gaCheckBox.isChecked());
        resetSafeTypeBean.setEmail(userInfoBean.getEmail());
        resetSafeTypeBean.setMobile(userInfoBean.getMobile());

        if (account != null) {
            resetSafeTypeBean.setAccount(account);
        }
        if (checkedCount > 0) {
            // With both email and mobile bound and GA checked, the flow goes to unbinding GA
            // instead of the reset verify screen, whatever else is checked.
            if (!TextUtils.isEmpty(userInfoBean.getMobile()) && !TextUtils.isEmpty(userInfoBean.getEmail()) && gaCheckBox.isChecked()) {
                IntentUtils.goAccountUnbind(this, "ga");
            } else {
                IntentUtils.goResetSafeVerify(this, resetSafeTypeBean);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 35 with OK and code 25 with CANCELED both close this screen and pass the
        // same result code back to its caller; other results are ignored.
        if (requestCode == 35 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (requestCode == 25 && resultCode == Activity.RESULT_CANCELED) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

}
