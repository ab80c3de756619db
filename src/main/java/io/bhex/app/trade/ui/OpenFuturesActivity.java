/*
 * Lets the user pick a leverage multiple from three tiles and, once both agreement checkboxes are
 * ticked, open a contract through the presenter. The first two tiles stand for 5 and 20. The third
 * uses a value chosen in OpenFuturesDialog, which starts at 10. checkNum and selfSelectValue are
 * the shared state: onClick and the dialog callback write them, changeCheck paints them, and
 * confitm reads them. confitm runs only after the presenter reports success through
 * openContract(true). It then stores the multiple in SP and finishes with RESULT_OK.
 */
package io.bhex.app.trade.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.account.utils.AccountUtil;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.trade.presenter.OpenFuturesPresenter;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.view.AppTopBar;
import io.bhex.app.web.ui.WebActivity;
import io.bhex.baselib.utils.SP;
import io.bhex.sdk.Urls;
import io.bhex.sdk.data_manager.RateAndLocalManager;

import java.util.HashMap;
import java.util.Map;

public class OpenFuturesActivity extends BaseActivity<OpenFuturesPresenter, OpenFuturesPresenter.OpenFuturesUI>
        implements OpenFuturesPresenter.OpenFuturesUI, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private AppTopBar appTopBar;
    private LinearLayout llCheckOne, llCheckTwo, llCheckThree;
    private ImageView ivSetValue;
    private TextView tvSetValue;
    private TextView btnConfirm;
    /**
     * Selected tile, 1 to 3; it starts at 1, so the first tile (5x) is highlighted before any
     * click.
     */
    private int checkNum = 1;
    /**
     * Multiple used only when tile 3 is selected; it is replaced by whatever the dialog confirms.
     */
    private int selfSelectValue = 10;
    private TextView tvOpenFuturesAgreementOne, checkAgreement;

    /**
     * Both must be checked before the confirm button does anything.
     */
    private CheckBox openFuturesAgreementOne, openFuturesAgreementTwo;

    /**
     * Looks up every view used later, so it must run before addEvent, which attaches listeners to
     * these fields.
     */
    @Override
    protected void initView() {
        super.initView();
        appTopBar = viewFinder.find(R.id.app_bar);
        appTopBar.setBgColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.cmc_bg_color_night : R.color.cmc_bg_color));
        llCheckOne = viewFinder.find(R.id.ll_check_one);
        llCheckTwo = viewFinder.find(R.id.ll_check_two);
        llCheckThree = viewFinder.find(R.id.ll_check_three);
        ivSetValue = viewFinder.find(R.id.iv_set_value);
        tvSetValue = viewFinder.find(R.id.tv_set_value);
        btnConfirm = viewFinder.find(R.id.btn_confirm);
        tvOpenFuturesAgreementOne = viewFinder.find(R.id.tv_open_futures_agreement_one);
        openFuturesAgreementOne = viewFinder.find(R.id.open_futures_agreement_one_checkbox);
        openFuturesAgreementTwo = viewFinder.find(R.id.open_futures_agreement_two_checkbox);
        checkAgreement = viewFinder.find(R.id.check_agreement);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        // Paints the initial selection for checkNum 1 before any click arrives.
        changeCheck();
        llCheckOne.setOnClickListener(this);
        llCheckTwo.setOnClickListener(this);
        llCheckThree.setOnClickListener(this);
        ivSetValue.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        openFuturesAgreementOne.setOnCheckedChangeListener(this);
        openFuturesAgreementTwo.setOnCheckedChangeListener(this);
        tvOpenFuturesAgreementOne.setOnClickListener(this);
        checkAgreement.setOnClickListener(this);
        initProtocol();
    }

    /**
     * Tile clicks only move checkNum and repaint. The confirm click re-checks both boxes because
     * the button stays clickable even when it is shown grey.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_check_one:
                checkNum = 1;
                changeCheck();
                break;
            case R.id.ll_check_two:
                checkNum = 2;
                changeCheck();
                break;
            case R.id.ll_check_three:
                checkNum = 3;
                changeCheck();
                break;
            case R.id.iv_set_value:
                // The dialog hands back its chosen multiple through setValue. That does not change
                // checkNum, so the value takes effect only if tile 3 is selected.
                OpenFuturesDialog.getInstance(this::setValue).show(getSupportFragmentManager(), OpenFuturesDialog.class.getName());
                break;
            case R.id.btn_confirm:
                if (openFuturesAgreementOne.isChecked() && openFuturesAgreementTwo.isChecked()) {
                    getPresenter().openContract();
                }
                break;
            case R.id.check_agreement:
                WebActivity.runActivity(this, getString(R.string.string_title_open_futures), Urls.H5_URL_OPEN_FUTURES_PROTOCOL);
                break;
        }
    }


    /**
     * Callback from OpenFuturesDialog: a confirmed 50 shows "50x" and makes 50 the tile-3
     * multiple.
     */
    private void setValue(int values) {
        tvSetValue.setText(values + "x");
        selfSelectValue = values;
    }

    /**
     * Resets all three tiles to the unselected background and then highlights only the one
     * matching checkNum. Any other checkNum leaves none highlighted.
     */
    private void changeCheck() {
        llCheckOne.setBackground(getDrawable(CommonUtil.isBlackMode() ? R.drawable.open_futures_no_select_bg_night : R.drawable.open_futures_no_select_bg));
        llCheckTwo.setBackground(getDrawable(CommonUtil.isBlackMode() ? R.drawable.open_futures_no_select_bg_night : R.drawable.open_futures_no_select_bg));
        llCheckThree.setBackground(getDrawable(CommonUtil.isBlackMode() ? R.drawable.open_futures_no_select_bg_night : R.drawable.open_futures_no_select_bg));

        // Despite the name, this holds the day or night selected drawable, depending on the
        // current mode.
        int select_bg_night = CommonUtil.isBlackMode() ? R.drawable.open_futures_select_bg_night : R.drawable.open_futures_select_bg;

        switch (checkNum) {
            case 1:
                llCheckOne.setBackground(getDrawable(select_bg_night));
                break;
            case 2:
                llCheckTwo.setBackground(getDrawable(select_bg_night));
                break;
            case 3:
                llCheckThree.setBackground(getDrawable(select_bg_night));
                break;
        }
    }

    /**
     * Maps the tile to a multiple: 1 gives 5, 2 gives 20, 3 gives selfSelectValue. For example,
     * tile 3 after choosing 100 in the dialog stores 100. The default of 0 remains only if
     * checkNum is outside 1 to 3.
     */
    private void confitm() {
        int value = 0;
        switch (checkNum) {
            case 1:
                value = 5;
                break;
            case 2:
                value = 20;
                break;
            case 3:
                value = selfSelectValue;
                break;
        }
        // Saved under this key before finishing, so the caller can read it when it receives
        // RESULT_OK.
        SP.set("OpenFuturesMultiple", value);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Builds a map from the agreement title text to a click action. It passes the map, the futures
     * title and the agreement text view to AccountUtil.setAgreementText.
     */
    private void initProtocol() {
        String futuresTitle = getString(R.string.string_contract_service_futures);
        String agreementTitle = getString(R.string.string_contract_service_agreement);
        Map<String, View.OnClickListener> actionMap = new HashMap<>();
        // Chooses the risk-disclosure page by the current locale code, compared
        // case-insensitively.
        actionMap.put(agreementTitle, view -> {
            RateAndLocalManager.LocalKind curLK = RateAndLocalManager.GetInstance(this).getCurLocalKind();
            String url;
            if (curLK.code.equalsIgnoreCase("zh")) {
                url = "https://support.example/hc/zh-cn/articles/27477847796121-%E5%90%88%E7%BA%A6%E4%BA%A4%E6%98%93%E9%A3%8E%E9%99%A9%E6%8F%90%E7%A4%BA";
            } else if (curLK.code.equalsIgnoreCase("ko")) {
                url = "https://support.example/hc/ko-kr/articles/38177046837145-%EC%9C%84%ED%97%98-%EA%B3%B5%EA%B0%9C";
            } else if (curLK.code.equalsIgnoreCase("en")) {
                url = "https://support.example/hc/en-001/articles/27532143121561-Risk-Disclosure";
            } else {
                // Any locale other than zh, ko or en falls back to the same page used for en.
                url = "https://support.example/hc/en-001/articles/27532143121561-Risk-Disclosure";
            }
            WebActivity.runActivity(this, getString(R.string.string_contract_service_agreement), url);
        });

        AccountUtil.setAgreementText(this, tvOpenFuturesAgreementOne, futuresTitle, actionMap);
    }

    @Override
    protected OpenFuturesPresenter createPresenter() {
        return new OpenFuturesPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_open_futures;
    }

    @Override
    protected OpenFuturesPresenter.OpenFuturesUI getUI() {
        return this;
    }

    /**
     * Only restyles the confirm button: dark when both boxes are checked, grey otherwise. Clicks
     * are still gated in onClick.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (openFuturesAgreementOne.isChecked() && openFuturesAgreementTwo.isChecked()) {
            btnConfirm.setBackground(getDrawable(CommonUtil.isBlackMode() ? R.drawable.a_bg_corner6_101011_night : R.drawable.a_bg_corner6_101011));
        } else {
            btnConfirm.setBackground(getDrawable(CommonUtil.isBlackMode() ? R.drawable.btn_corner_gray_night : R.drawable.btn_corner_gray));
        }
    }

    /**
     * Presenter callback; on failure the screen stays open and nothing is stored.
     */
    @Override
    public void openContract(boolean isSuccess) {
        if (isSuccess){
            confitm();
        }
    }
}
