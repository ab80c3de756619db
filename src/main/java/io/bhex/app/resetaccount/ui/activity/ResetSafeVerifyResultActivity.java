/*
 * Shows the outcome of an application from the "resultStatus" extra: WAITING, FAIL, or any other
 * value, which gets the success icon. The back arrow and the main button close without a result on
 * WAITING and FAIL, and with RESULT_OK otherwise. On FAIL the main button instead opens a
 * resubmission screen chosen by the "from" extra. Results for request codes 35 and 36 are passed
 * back to the caller.
 */
package io.bhex.app.resetaccount.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.StatusBarUtil;
import io.bhex.app.view.AppTopBar;
import io.bhex.app.web.presenter.NullPresenter;

public class ResetSafeVerifyResultActivity extends BaseActivity<NullPresenter, NullPresenter.NullUI> implements NullPresenter.NullUI {
    private ImageView ivImg;
    private TextView btn_nextstep;
    private TextView title;
    private TextView tips;
    private AppTopBar appTopBar;

    /**
     * Read from the intent extras; each stays null when its extra is missing.
     */
    private String status;
    private String FAILReason;
    private String from;

    @Override
    protected NullPresenter createPresenter() {
        return new NullPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_reset_safe_change_result;
    }

    @Override
    protected NullPresenter.NullUI getUI() {
        return this;
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();

        ivImg = findViewById(R.id.payResultImg);
        title = findViewById(R.id.tv_title);
        tips = findViewById(R.id.tv_tips);
        btn_nextstep = findViewById(R.id.btn_nextstep);

        appTopBar = findViewById(R.id.topBar);
        appTopBar.setBgColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.cmc_bg_color_night : R.color.cmc_bg_color));
        appTopBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or unrecognised status closes with RESULT_OK; WAITING and FAIL close
                // without setting one.
                if (status != null) {
                    if (status.equals("WAITING")) {
                        finish();
                    } else if (status.equals("FAIL")) {
                        finish();
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            status = intent.getStringExtra("resultStatus");
            FAILReason = intent.getStringExtra("fail_reason");
            from = intent.getStringExtra("from");
        }

        // A null status leaves the layout's default image and texts.
        if (status != null) {
            if (status.equals("WAITING")) {
                ivImg.setImageResource(R.mipmap.icon_qb_timeout);
                title.setText(getString(R.string.string_application_submitted));
                tips.setText(getString(R.string.string_application_submitted_tips));
            } else if (status.equals("FAIL")) {
                ivImg.setImageResource(R.mipmap.icon_qb_failed);
                title.setText(getString(R.string.string_application_fail));
                // Without a fail reason, the tips keep the layout default rather than the
                // submitted text.
                if (FAILReason != null) {
                    tips.setText(FAILReason);
                }
                btn_nextstep.setText(getString(R.string.string_resubmit));
            } else {
                ivImg.setImageResource(R.mipmap.icon_qb_success);
                title.setText(getString(R.string.string_application_submitted));
                tips.setText(getString(R.string.string_application_submitted_tips));
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        StatusBarUtil.setStatusBar(this, true, CommonUtil.isBlackMode() ? R.color.color_bg_2_night : R.color.color_bg_2);
        // The listener is reattached on each resume and reads status at click time.
        btn_nextstep.setOnClickListener((view) -> {
            if (status != null) {
                if (status.equals("WAITING")) {//等待时返回
                    finish();
                } else if (status.equals("FAIL")) {//失败时重新提交
                    // A non-null "from" other than "kyc_update" makes the button do nothing on
                    // FAIL.
                    if (from != null) {
                        if (from.equals("kyc_update")) {
                            IntentUtils.goKycUpdate(this);
                        }
                    } else {
                        IntentUtils.goResetSafeChoose(this);
                    }
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 35 or 36 with RESULT_OK, or 35 with RESULT_CANCELED, finishes with the same
        // result; any other pair leaves this screen open.
        if (requestCode == 35 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 36 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 35 && resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
