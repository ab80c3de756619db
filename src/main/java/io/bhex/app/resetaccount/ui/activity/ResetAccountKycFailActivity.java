/*
 * Final screen of the KYC update flow. initView reads the details gathered earlier from the
 * intent, and the next-step button hands them to the presenter. upDateKycOk closes the screen with
 * RESULT_OK only on success. The two photo URLs are read from the same bean and passed alongside
 * it.
 */
package io.bhex.app.resetaccount.ui.activity;

import android.content.Intent;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.resetaccount.presenter.ResetAccountKycFailPresenter;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.view.AppTopBar;
import io.bhex.sdk.account.bean.KycUpDateBean;

/**
 * Last step of a KYC update: sends the new identity details and the uploaded photo's URL (extra
 * "kycUpDateBean") and, once the exchange took them, answers RESULT_OK.
 */
public class ResetAccountKycFailActivity extends BaseActivity<ResetAccountKycFailPresenter, ResetAccountKycFailPresenter.ResetAccountKycFailUI>
        implements ResetAccountKycFailPresenter.ResetAccountKycFailUI {

    /**
     * Null when the intent lacks the extra, in which case the button does nothing.
     */
    private KycUpDateBean kycUpDateBean;

    @Override
    protected ResetAccountKycFailPresenter createPresenter() {
        return new ResetAccountKycFailPresenter();
    }

    @Override
    protected ResetAccountKycFailPresenter.ResetAccountKycFailUI getUI() {
        return this;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_reset_account_kyc_fail;
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        AppTopBar appTopBar = viewFinder.find(R.id.topBar);
        // The bar's color follows night mode.
        appTopBar.setBgColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.cmc_bg_color_night : R.color.cmc_bg_color));
        appTopBar.setTitle(getString(R.string.string_kyc_update));
        Intent intent = getIntent();
        if (intent != null) {
            kycUpDateBean = (KycUpDateBean) intent.getSerializableExtra("kycUpDateBean");
        }
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.btn_nextstep).setOnClickListener(v -> {
            if (kycUpDateBean != null) {
                // The card-front and face URLs come from the bean, and the last two arguments are
                // always null.
                getPresenter().upDateKyc(kycUpDateBean, kycUpDateBean.getCardFrontUrl(), kycUpDateBean.getFacePhotoUrl(), null, null);
            }
        });
    }

    @Override
    public void upDateKycOk(boolean success) {
        // On failure the screen stays open and no result is set.
        if (success) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
