/*
 * Lets a signed-in user subscribe to a staking product by a whole number of lots. On every resume
 * it asks the presenter for the product detail, using the productId taken from the intent. The
 * callbacks showFinanceDetail and updateAssettByToken fill in the product figures and the user's
 * balance, and both recompute the purchasable lot count. That count is the smallest of the
 * product's remaining lots, the user's remaining quota and the lots the balance can cover. The
 * "all" button fills the input from the same three limits. The purchase button validates the input
 * in a fixed order after login, then hands the product and the lot count to the presenter.
 */
package io.bhex.app.finance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.finance.presenter.StakingPurchasePresenter;
import io.bhex.app.utils.ActivityCache;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.view.PointLengthFilter;
import io.bhex.app.view.TopBar;
import io.bhex.app.web.ui.WebActivity;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.LoginResultCallback;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.finance.bean.ProductsBean;

/**
 * 质押认购界面
 */
public class StakingPurchaseActivity extends BaseActivity<StakingPurchasePresenter,StakingPurchasePresenter.StakingPurchaseUI> implements StakingPurchasePresenter.StakingPurchaseUI, View.OnClickListener{

    private EditText purchaseAamountEt;
    private CheckBox agreeCb;
    private TextView errorText;
    private View btnClear;
    private Button btnPurchase;
    private TopBar topBar;
    private View agreeFinance;
    private PointLengthFilter amountPointFilter;
    private ProductsBean financeBean;
    /**
     * Only displayed; set solely by updateAvailableCont.
     */
    private int availableCont;//可认购份数
    /**
     * Stays null until updateAssettByToken receives a balance for this product's token. While it
     * is empty, the purchasable count shows 0 and the "all" button clears the input.
     */
    private String available;//用户可用资产数量
    private String productId;

    @Override
    protected StakingPurchasePresenter createPresenter() {
        return new StakingPurchasePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in the finance activity cache while alive; onDestroy removes it again so the cache
        // does not keep a destroyed screen.
        ActivityCache.getInstance().addFinanceActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCache.getInstance().removeFinanceActivity(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_staking_purchase_layout;
    }

    @Override
    protected StakingPurchasePresenter.StakingPurchaseUI getUI() {
        return this;
    }

    @Override
    protected boolean isNeedLogin() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        topBar = viewFinder.find(R.id.topBar);
        setTopbarNight(topBar);
        Intent intent = getIntent();
        if(intent != null){
            // If no productId is passed, onResume never requests the detail and the screen keeps
            // its placeholder texts.
            productId = intent.getStringExtra("productId");
        }
        topBar.setTitleGravity();
        purchaseAamountEt = viewFinder.find(R.id.purchase_amount_et);
        btnClear = viewFinder.find(R.id.input_clear);
        agreeCb = viewFinder.find(R.id.agreement);
        agreeFinance = viewFinder.find(R.id.agreement_finance);
        btnPurchase = viewFinder.find(R.id.btn_purchase);
        errorText = viewFinder.find(R.id.error_text);
        //同一个过滤器最终限制为0位小数,即只能输入整数份数
        amountPointFilter = new PointLengthFilter();
        amountPointFilter.setDecimalLength(2);
        purchaseAamountEt.setFilters(new InputFilter[]{amountPointFilter});
        amountPointFilter.setDecimalLength(0);
        // Placeholder price and hint shown until showFinanceDetail replaces them with the
        // product's values.
        viewFinder.textView(R.id.tv_price_value).setText(getString(R.string.string_purchase_price,getString(R.string.string_placeholder),""));
        viewFinder.textView(R.id.tv_purchase_amount_hint).setText(getString(R.string.string_purchase_input_amount_format,getString(R.string.string_placeholder)));
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.agreement_finance).setOnClickListener(this);
        viewFinder.find(R.id.btn_recharge).setOnClickListener(this);
        viewFinder.find(R.id.btn_purchase).setOnClickListener(this);
        viewFinder.find(R.id.input_clear).setOnClickListener(this);
        viewFinder.find(R.id.amount_all).setOnClickListener(this);
        purchaseAamountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the last validation error. An empty field disables the purchase
                // button and brings back the minimum-lots hint.
                errorText.setVisibility(View.GONE);
                if(TextUtils.isEmpty(s)){
                    btnPurchase.setEnabled(false);
                    btnClear.setVisibility(View.GONE);
                    viewFinder.find(R.id.tv_purchase_amount_hint).setVisibility(View.VISIBLE);
                }else{
                    btnPurchase.setEnabled(true);
                    btnClear.setVisibility(View.VISIBLE);
                    viewFinder.find(R.id.tv_purchase_amount_hint).setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume refreshes sold lots and user data when the screen comes back,
        // for example after the deposit screen opened from btn_recharge.
        if(!TextUtils.isEmpty(productId)){
            getPresenter().getFinanceDetail(productId);
        }
    }

    @Override
    public void showFinanceDetail(ProductsBean bean) {
        if(bean != null){
            financeBean = bean;
            viewFinder.textView(R.id.tv_remain_amount_unit).setText(bean.getTokenName());
            // Remaining lots are upLimitLots minus soldLots, priced at perLotAmount. For example,
            // 1000 lots with 400 sold at 10 per lot gives 600 lots and 6000, shown rounded down to
            // 8 decimals with trailing zeros stripped.
            double remainFinance = NumberUtils.sub(bean.getUpLimitLots(),bean.getSoldLots());
            double remainTotalAmount = NumberUtils.mul(bean.getPerLotAmount(),remainFinance+"");
            viewFinder.textView(R.id.tv_purchase_amount_hint).setText(getString(R.string.string_purchase_input_amount_format,bean.getPerUsrLowLots()));
            viewFinder.textView(R.id.tv_remain_amount_value).setText(NumberUtils.stripTrailingZeros(NumberUtils.roundFormatDown(Double.valueOf(remainTotalAmount),8)));
            viewFinder.textView(R.id.tv_price_value).setText(getString(R.string.string_purchase_price,bean.getPerLotAmount(),bean.getTokenName()));
        }
        // Runs even for a null bean, in which case financeBean may still be unset and the count
        // falls back to 0.
        updateAvailableCont();
    }


    @Override
    public void updateAssettByToken(ProductsBean bean, String amount) {
        // Balances for any other token are ignored. A balance that arrives before the product
        // detail is also dropped, because financeBean is still null.
        if(financeBean != null && financeBean.getTokenId().equals(bean.getTokenId())){
            available = amount;
            viewFinder.textView(R.id.avaliable_amount).setText(getString(R.string.string_finance_avaliable_amount) + " "+ NumberUtils.roundFormatDown(TextUtils.isEmpty(amount)? "0.00":amount,8)+" "+bean.getTokenName());
        }
        updateAvailableCont();
    }
    /**
     * Takes the minimum of three limits, each truncated toward zero by an int cast. For example,
     * with 600 product lots left, a cap of 50 with 20 already taken (30 left) and a balance worth
     * 25.5 lots, it shows 25.
     */
    private void updateAvailableCont(){
       if(financeBean != null && !TextUtils.isEmpty(available)){
            String perUsrUpLots = financeBean.getPerUsrUpLots();//用户可认购上限
            String usrSubscribeLots = financeBean.getUsrSubscribeLots();//用户已认购份数
            int remainFinance = (int)NumberUtils.sub(financeBean.getUpLimitLots(),financeBean.getSoldLots());//当前剩余可认购份数
            int userRemain = (int)NumberUtils.sub(perUsrUpLots,usrSubscribeLots);
            // Converts the balance into a lot count via NumberUtils.div with the per-lot amount.
            int availableNum = (int)NumberUtils.div(financeBean.getPerLotAmount(),available);
            availableCont = remainFinance;
            if(availableCont > userRemain){
               availableCont = userRemain;
           }
            if(availableCont > availableNum){
               availableCont = availableNum;
           }
           viewFinder.textView(R.id.tv_remain_avail_amount_value).setText(availableCont+"");
       }else{
            // Without both the detail and a balance, nothing can be bought, so the count shows 0.
            availableCont = 0;
            viewFinder.textView(R.id.tv_remain_avail_amount_value).setText(availableCont+"");
       }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.agreement_finance:
                // Opens the agreement page only once the detail carries a protocol URL.
                if(financeBean != null && !TextUtils.isEmpty(financeBean.getProtocolUrl())){
                    WebActivity.runActivity(this,getResources().getString(R.string.string_staking_purchase_agreement),financeBean.getProtocolUrl());
                }
                break;
            case R.id.amount_all:
                // Needs both the balance and the detail; otherwise the input is cleared.
                if(TextUtils.isEmpty(available) || financeBean == null){
                    purchaseAamountEt.setText("");
                }else{
                    double remainFinance = NumberUtils.sub(financeBean.getUpLimitLots(),financeBean.getSoldLots());//当前剩余可认购份数
                    double userRemain = NumberUtils.sub(financeBean.getPerUsrUpLots(),financeBean.getUsrSubscribeLots());
                    // Affordable lots from the balance, rounded down to a whole number and kept as
                    // a string.
                    String availableNum = NumberUtils.roundFormatDown(Double.valueOf(NumberUtils.div(financeBean.getPerLotAmount(),available)),0);
                    // Picks the smallest of the three limits. With 100 affordable, a quota of 30
                    // and 20 left in the product, this first branch fills 20. With 25 affordable,
                    // 30 quota and 600 remaining, every comparison fails and 25 is filled.
                    if(NumberUtils.sub(availableNum,userRemain+"")> 0 && NumberUtils.sub(userRemain,remainFinance) > 0){
                        purchaseAamountEt.setText(NumberUtils.stripTrailingZeros(NumberUtils.roundFormatDown(Double.valueOf(remainFinance),0)));
                    }else if(NumberUtils.sub(availableNum,userRemain+"")> 0){//以用户剩余可认购份数为准
                        purchaseAamountEt.setText(NumberUtils.stripTrailingZeros(NumberUtils.roundFormatDown(Double.valueOf(userRemain),0)));
                    }else if(NumberUtils.sub(availableNum,remainFinance+"")> 0){//以产品剩余可认购份数为准
                        purchaseAamountEt.setText(NumberUtils.stripTrailingZeros(NumberUtils.roundFormatDown(Double.valueOf(remainFinance),0)));
                    }else{//以可用资产为准
                        purchaseAamountEt.setText(NumberUtils.stripTrailingZeros(NumberUtils.roundFormatDown(availableNum,0)));
                    }
                }
                break;
            case R.id.input_clear:
                purchaseAamountEt.setText("");
                break;
            case R.id.btn_recharge:
                // After login, opens the deposit page for the product's token so the user can top
                // up the balance.
                UserInfo.LoginAndGoin(this, new LoginResultCallback(){
                    @Override
                    public void onLoginSucceed() {
                        super.onLoginSucceed();
                        if(financeBean != null){
                            IntentUtils.goMyAssetTokenDeposit(financeBean.getTokenId(),StakingPurchaseActivity.this);
                        }
                    }
                });

                break;
            case R.id.btn_purchase:
                // Each check below shows its own message and stops at the first failure, so only
                // one error is visible at a time.
                UserInfo.LoginAndGoin(this, new LoginResultCallback(){
                    @Override
                    public void onLoginSucceed() {
                        super.onLoginSucceed();
                        if(financeBean != null){
                            //单位份
                            String amount = purchaseAamountEt.getText().toString().trim();
                            if(TextUtils.isEmpty(amount)){
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(getString(R.string.string_input_please)+getString(R.string.string_subscription_amount));
                                return;
                            }
                            String perUsrLowLots = financeBean.getPerUsrLowLots();
                            // Rejects counts below the product's per-user minimum.
                            if(NumberUtils.sub(amount,perUsrLowLots) < 0){
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(getString(R.string.string_staking_min_amount_limit,perUsrLowLots));
                                return;
                            }
                            String perUsrUpLots = financeBean.getPerUsrUpLots();//用户可认购上限
                            String usrSubscribeLots = financeBean.getUsrSubscribeLots();//用户已认购份数
                            double remainFinance = NumberUtils.sub(financeBean.getUpLimitLots(),financeBean.getSoldLots());//当前剩余可认购份数
                            double userRemain = NumberUtils.sub(perUsrUpLots,usrSubscribeLots);
                            String perLotAmount = financeBean.getPerLotAmount();//每份对应金额
                            // Same balance-to-lots conversion as the "all" button, rounded down to
                            // whole lots.
                            String availableNum = NumberUtils.roundFormatDown(Double.valueOf(NumberUtils.div(perLotAmount,available)),0);//按可用资产折算数量
                            //输入值大于可用资产
                            if(NumberUtils.sub(availableNum,amount)<0){
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(getString(R.string.string_insufficient_balance));
                                return;
                            }
                            //输入值大于用户剩余可认购数量
                            if(NumberUtils.sub(userRemain+"",amount) < 0){
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(getString(R.string.string_staking_user_limit_amount_invalid,financeBean.getPerUsrUpLots(),financeBean.getUsrSubscribeLots(),NumberUtils.stripTrailingZeros(NumberUtils.roundFormatDown(Double.valueOf(userRemain),0))));
                                return;
                            }
                            //输入值大于产品剩余可认购数量
                            if(NumberUtils.sub(remainFinance+"",amount) < 0){
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(getString(R.string.string_staking_total_remain_amount_invalid,NumberUtils.stripTrailingZeros(NumberUtils.roundFormatDown(Double.valueOf(remainFinance),0))));
                                return;
                            }
                            // Math.round catches fractional input. For example, 2.5 rounds to 3,
                            // which differs from 2.5, so the input is rejected.
                            double amountDouble = Double.parseDouble(amount);
                            double round = Math.round(amountDouble);
                            if(round != amountDouble){
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setError(getString(R.string.string_input_integer));
                                return;
                            }
                            //用户没有选择协议
                            if(!agreeCb.isChecked()){
                                ToastUtils.showLong(StakingPurchaseActivity.this,getString(R.string.string_read_agree_staking_agreement_please)+getString(R.string.string_staking_purchase_agreement));
                                return;
                            }
                            // The amount is passed as the typed string, in lots.
                            getPresenter().purchase(financeBean,amount);
                        }else{
                            // Without the product detail no limits can be checked, so the purchase
                            // is refused.
                            ToastUtils.showLong(StakingPurchaseActivity.this,getString(R.string.string_data_exception));
                        }
                    }
                });
                break;
            default:
                break;
        }
    }
}
