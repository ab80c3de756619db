/*
 * Shows the details of one finance product. The product arrives in the intent under "detail" and
 * is refreshed from the presenter on every resume. Two tabs swap a shared tips text between the
 * product rules and a help text. showFinanceDetail replaces the stored bean and rebuilds the rules
 * text, the remaining amount and the rate, with amounts formatted to the product's trade scale.
 * The purchase button asks the user to log in first and then opens the purchase screen for the
 * current product id.
 */
package io.bhex.app.finance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.finance.presenter.FinanceDetailPresenter;
import io.bhex.app.utils.ActivityCache;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.view.TopBar;
import io.bhex.sdk.account.LoginResultCallback;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.finance.bean.FinanceBean;

/**
 * Acts as its own presenter UI, so the presenter reports loaded data back through
 * showFinanceDetail.
 */
public class FinanceDetailActivity extends BaseActivity<FinanceDetailPresenter, FinanceDetailPresenter.FinanceDetailUI> implements FinanceDetailPresenter.FinanceDetailUI, View.OnClickListener{

    private TopBar topBar;
    private TabLayout tabLayout;
    private TextView returnRateTx, surplusAmountTx, tipsContentTx;
    private FinanceBean financeBean;
    private String securityTipsContent;

    @Override
    protected FinanceDetailPresenter createPresenter() {
        return new FinanceDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCache.getInstance().addFinanceActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addFinanceActivity call from onCreate, keeping registration paired with the
        // activity's lifetime.
        ActivityCache.getInstance().removeFinanceActivity(this);
    }

    @Override
    protected void initView() {
        super.initView();
        topBar = (TopBar) viewFinder.find(R.id.topBar);
        Intent i = getIntent();
        if (i != null) {
            // financeBean stays null when the extra is absent, so each later use checks it before
            // touching the bean.
            financeBean = (FinanceBean) i.getSerializableExtra("detail");
            if (financeBean != null) {
                topBar.setTitle(financeBean.getProductName());
            }
        }
        tabLayout = (TabLayout) viewFinder.find(R.id.tabLayout);
        TabLayout.Tab tab_product = tabLayout.newTab();
        tab_product.setText(getResources().getString(R.string.string_finance_product_rules));

        TabLayout.Tab tab_help = tabLayout.newTab();
        tab_help.setText(getResources().getString(R.string.string_finance_qa));

        tabLayout.addTab(tab_product);
        tabLayout.addTab(tab_help);

        CommonUtil.setUpIndicatorWidthByReflex(tabLayout, 15 , 15);

        // The rules tab starts selected to match the rules text placed in tipsContentTx below.
        tab_product.select();

        returnRateTx = viewFinder.textView(R.id.returnRate);
        surplusAmountTx = viewFinder.textView(R.id.surplusAmount);
        tipsContentTx = viewFinder.textView(R.id.finance_trade_tips_content);


        // Fallback rules text, used unformatted when no product was passed in.
        securityTipsContent = getString(R.string.string_finance_security_rules);


        if(financeBean != null) {
            NumberUtils.calNumerCount(this, financeBean.getTradeScale());
            // The placeholders take user limit, token, minimum amount, token, trade scale, token,
            // in that order. Raw values are used here, while showFinanceDetail rounds them.
            securityTipsContent = String.format(getString(R.string.string_finance_security_rules),
                    financeBean.getUserLimit(), financeBean.getToken(),
                    financeBean.getTradeMinAmount(), financeBean.getToken(), financeBean.getTradeScale(), financeBean.getToken());
            tipsContentTx.setText(securityTipsContent);
        }
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the rules tab because it was added first. The text is read at
                // selection time, so it shows the latest version built by showFinanceDetail.
                if (tab.getPosition() == 0) {
                    tipsContentTx.setText(securityTipsContent);
                } else {
                    tipsContentTx.setText(getString(R.string.string_finance_help));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewFinder.find(R.id.btn_purchase).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (financeBean != null) {
            // Runs on the first resume and on every return to the screen, so the figures are
            // reloaded after leaving, for example after a purchase.
            getPresenter().getFinanceDetail(financeBean.getId());
        }
    }

    @Override
    public void showFinanceDetail(FinanceBean financeBean) {
        if (financeBean != null) {
            this.financeBean = financeBean;
            // iScale, derived from the trade scale, is the number of decimals used by every
            // roundFormatDown call below.
            int iScale = NumberUtils.calNumerCount(this, financeBean.getTradeScale());
            // Only the stored string is rebuilt here. tipsContentTx shows the new text the next
            // time the rules tab is selected.
            securityTipsContent = String.format(getString(R.string.string_finance_security_rules),
                    NumberUtils.roundFormatDown(this.financeBean.getUserLimit(), iScale), this.financeBean.getToken(),
                    NumberUtils.roundFormatDown(this.financeBean.getTradeMinAmount(), iScale), this.financeBean.getToken(), this.financeBean.getTradeScale(), this.financeBean.getToken());
            surplusAmountTx.setText(getString(R.string.string_finance_surplus_amount) + " " + NumberUtils.roundFormatDown(this.financeBean.getDailyLastLimit(), iScale) + this.financeBean.getToken());
            // The seven-day rate is multiplied by 100 and shown with 2 decimals: 0.0523 becomes
            // 5.23, shown as "5.23%".
            returnRateTx.setText(NumberUtils.roundFormatDown(Double.valueOf(NumberUtils.mul(this.financeBean.getSevenYearRate(), "100")), 2) + "%");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_purchase) {
            UserInfo.LoginAndGoin(this, new LoginResultCallback(){
                @Override
                public void onLoginSucceed() {
                    super.onLoginSucceed();
                    // financeBean is read when login succeeds, so the id comes from the most
                    // recently loaded product.
                    if (financeBean != null) {
                        IntentUtils.goFinancePurchase(FinanceDetailActivity.this, financeBean.getId());
                    }
                }
            });
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_finance_detail_layout;
    }

    @Override
    protected FinanceDetailPresenter.FinanceDetailUI getUI() {
        return this;
    }
}
