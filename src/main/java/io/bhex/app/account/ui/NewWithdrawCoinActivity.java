/*
 * Runs the screen where a user withdraws one token to an outside address, taking the asset and an
 * optional chain type from the launching intent. After a chain is picked, refreshFeeBean asks the
 * presenter for quota and fee data, which comes back through showFeeInfo and feeds all later fee,
 * limit and arrival-amount figures through the shared currentFeeBean field. Edits to the address
 * or tag are debounced through mHandler and mRunnable into checkAddress, whose presenter reply
 * lands in showCheckAddress and is cached per address and tag in checkAddressMap. Submitting runs
 * a chain of callbacks: onClick validates and calls requestWithdrawCheck, then
 * withdrawCheckSuccess fetches user info, requestUserInfoSuccess applies the KYC gate, and
 * checkNeed2FA opens the authentication dialog, whose callback withDrawConfirm clears the form.
 */
package io.bhex.app.account.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;

import io.bhex.app.R;
import io.bhex.app.account.presenter.WithdrawCoinPresenter;
import io.bhex.app.account.ui.dialog.WithDrawAuthenticationDialog;
import io.bhex.app.account.ui.dialog.WithDrawTagTipsDialog;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.DialogUtils;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.KeyBoardUtil;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.AppTopBar;
import io.bhex.app.view.PointLengthFilter;
import io.bhex.app.view.PopWindow;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.bean.ChainType;
import io.bhex.sdk.trade.bean.AddressCheckResponse;
import io.bhex.sdk.trade.bean.AddressListResponse;
import io.bhex.sdk.trade.bean.AssetListResponse;
import io.bhex.sdk.trade.bean.FeeBeanResponse;
import io.bhex.sdk.trade.bean.WithDrawRequstBean;
import io.bhex.sdk.trade.bean.WithDrawVerifyBean;
import io.bhex.sdk.trade.bean.WithdrawCheckResponse;
import io.bhex.sdk.trade.bean.WithdrawCreateRequest;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * 提币页面
 */

public class NewWithdrawCoinActivity extends BaseActivity<WithdrawCoinPresenter, WithdrawCoinPresenter.WithdrawCoinUI> implements WithdrawCoinPresenter.WithdrawCoinUI, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Request codes that onActivityResult uses to tell a scanner result (8) from a saved-address
     * pick (9).
     */
    private final static int REQUEST_CODE_SCAN = 8;
    private final static int REQUEST_CODE_ADDRESS = 9;
    /**
     * Message code that mRunnable sends and mHandler turns into a checkAddress call.
     */
    private static final int EDIT_INPUT_OK = 5;
    /**
     * Compared with tokenId to set isKAU; that token takes the amount-based fee formula in
     * setWithdrawArrivalAmount and showFeeInfo instead of calFee.
     */
    private static final String KAU = "KAU";
    private AppTopBar topBar;
    private TextWatcher textWatcherOfAmountEt;
    private EditText amountEt;
    private EditText addressEdt;
    private EditText addressTagEdt;
    private TextView feeTv;
    private CheckBox noTagCb;
    private TextView riskyAssetsTv;
    private TextView addressMarkTv;
    private PopWindow popWindowOfRiskyAssetsTips;
    private TextView noWithDrawReason;
    /**
     * Set in showFeeInfo to the lower of the remaining daily quota and the available balance,
     * floored at 0 and rounded down to 8 decimals; the withdraw-all button copies it into the
     * amount field.
     */
    private String maxWithdrawValue = "";
    /**
     * minMinerFee and maxMinerFee hold doubles turned into text, and feeRange is their difference;
     * all three are recomputed in showFeeInfo and on amount edits when a percentage fee applies.
     */
    private String minMinerFee = "";
    private String maxMinerFee = "";
    private double feeRange = 0.0;
    private String minWithDrawAmount = "";
    private String withdrawFee;
    /**
     * Stays 8 until fee data arrives; after that it sets the amount filter's decimal limit and the
     * rounding of amounts and arrival values.
     */
    private int minPrecision = 8;
    private boolean isShowIdCard = false;
    private boolean isShowFinancePasswdView = false;
    private AssetListResponse.BalanceBean assetItemBean;
    private String currentTokenName = "";
    /**
     * Makes the first fee display, address check and arrival calculation in showFeeInfo run once
     * per asset; resetView clears it so fee data for a newly passed asset sets them up again.
     */
    private boolean isSetFee = false;
    /**
     * Available balance as text from the fee data; the submit check compares the typed amount
     * against it exactly with BigDecimal.
     */
    private String available = "";
    /**
     * Chain sent with quota, address and withdraw requests; an empty value means no withdrawable
     * chain was found or the choice was reset.
     */
    private String selectChainType = "";
    private String tokenId = "";
    private boolean isKAU = false;
    /**
     * Last result of calFee (base fee plus minimum miner fee plus any percentage part);
     * handleInternalAddressFeeShow shows it again when the address turns out not to be internal.
     */
    private double fee;
    /**
     * Set from the chosen chain in initChainTypeChoice and then overwritten by the no-tag
     * checkbox, which makes it true only while the box is unchecked.
     */
    private boolean needTag = false;
    /**
     * Tag text as last read during submit; isIsInnerAddress also builds its cache key from this
     * field.
     */
    private String tag;
    /**
     * Maximum miner fee string from the fee data, sent unchanged as minerFee in both withdraw
     * requests.
     */
    private String feeParameter = "";
    private FeeBeanResponse currentFeeBean;
    /**
     * Saved address that matches the typed address and tag, or the one picked from the list; when
     * set, its id goes into the request as addressId.
     */
    private AddressListResponse.AddressBean addressSelect;
    private double avaliableWithDrawMaxQuota; // 用户可提币最大值

    /**
     * Built while the activity object is constructed, so it posts to the main thread's looper,
     * where checkAddress can touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(EDIT_INPUT_OK == msg.what){
                checkAddress();
            }
        }
    };

    /**
     * Posted with an 800 ms delay by the address and tag watchers; each edit removes the pending
     * post first, so only the last edit in a burst runs a check.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(EDIT_INPUT_OK);
        }
    };

    private PointLengthFilter amountFilter;
    /**
     * Presenter address-check replies keyed as address + "###" + tag, for example "abc###" for an
     * address with no tag; a repeated check for the same key replaces the older reply.
     */
    private HashMap<String, AddressCheckResponse> checkAddressMap = new HashMap<>();

    /**
     * 60 s countdown ticking every second; at 59000 ms left, onTick shows "59" plus the seconds
     * suffix, and onFinish restores the get-code text and state.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            setAuthTv(millisUntilFinished / 1000 + getResources().getString(R.string.after_second));
        }

        @Override
        public void onFinish() {
            setAuthTvStatus(true);
            setAuthTv(getResources().getString(R.string.string_get_auth_code));
        }
    };

    /**
     * Called by the base activity to get the presenter that serves this screen's WithdrawCoinUI
     * callbacks.
     */
    protected WithdrawCoinPresenter createPresenter() {
        return new WithdrawCoinPresenter();
    }

    @Override
    protected void initView() {
        // Reads the asset before initChainTypeChoice because the chain list is looked up by
        // tokenId; tokenId stays empty when no asset was passed.
        super.initView();
        Intent intent = getIntent();
        topBar = (AppTopBar) viewFinder.find(R.id.topBar);
        topBar.setTitle(getString(R.string.title_withdraw_coin));
        feeTv = viewFinder.textView(R.id.token_withdraw_fee_tv);
        if (intent != null) {
            assetItemBean = intent.getParcelableExtra("asset");
            selectChainType = intent.getStringExtra("chainType");
            if (assetItemBean != null) {
                tokenId = assetItemBean.getTokenId();
                currentTokenName = assetItemBean.getTokenName();
                isKAU = tokenId.equals(KAU);
                viewFinder.textView(R.id.token_avaliable_amount_title).setText(getString(R.string.string_can_withdraw) + " ");
                viewFinder.textView(R.id.token_withdraw_amount_unit).setText(currentTokenName);
                viewFinder.textView(R.id.tv_unit).setText(currentTokenName);
            }
            initChainTypeChoice(tokenId);
        }
        riskyAssetsTv = viewFinder.textView(R.id.riskyAssets);
        addressMarkTv = viewFinder.textView(R.id.addressMark);
        noTagCb = (CheckBox) viewFinder.find(R.id.no_tag);
        addressEdt = viewFinder.editText(R.id.token_withdraw_address_et);
        addressTagEdt = viewFinder.editText(R.id.withdraw_tag_et);
        noWithDrawReason = viewFinder.textView(R.id.tv_reason);
        amountFilter = new PointLengthFilter();

        // Builds the risky-assets tooltip once so the icon click only has to show it.
        initRiskyAssetsPop();


        // Runs last, after the chain is chosen, so the quota request carries the selected chain;
        // showFeeInfo receives the reply.
        refreshFeeBean();
    }

    /**
     * Builds the tooltip body in code as white text on a dark backdrop, padded 12 dp left and
     * right and 8 dp top and bottom, wrapped in a PopWindow.
     */
    private void initRiskyAssetsPop() {
        TextView textView = new TextView(this);
        textView.setText(getString(R.string.string_risky_assets_not_allowed_withdraw));
        textView.setPadding(PixelUtils.dp2px(this, 12), PixelUtils.dp2px(this, 8), PixelUtils.dp2px(this, 12), PixelUtils.dp2px(this, 8));
        textView.setTextColor(SkinColorUtil.getWhite(this));
        textView.setBackgroundColor(SkinColorUtil.getDark50(this));
        popWindowOfRiskyAssetsTips = new PopWindow(this, textView);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles a new asset sent to a running instance; the form and fee state are reset and
        // reloaded for that token.
        super.onNewIntent(intent);
        if(intent!=null){
            assetItemBean = intent.getParcelableExtra("asset");
            if (assetItemBean != null) {
                tokenId = assetItemBean.getTokenId();
                currentTokenName = assetItemBean.getTokenName();
                isKAU = tokenId.equals(KAU);
                // resetView clears selectChainType, so the chain extra has to be read after this
                // call; the other order would wipe the requested chain.
                resetView();
                selectChainType = intent.getStringExtra("chainType");
                viewFinder.textView(R.id.token_avaliable_amount_title).setText(getString(R.string.string_can_withdraw) + ":");
                viewFinder.textView(R.id.token_withdraw_amount_unit).setText(currentTokenName);
                viewFinder.textView(R.id.tv_unit).setText(currentTokenName);
                topBar.setTitle(getString(R.string.title_withdraw_coin));
                initChainTypeChoice(tokenId);
                if (assetItemBean != null) {
                    // Reloads saved addresses and fee data for the new token and chain, which in
                    // turn runs the one-time setup in showFeeInfo again because isSetFee was
                    // cleared.
                    getPresenter().getAddressListByToken(tokenId,selectChainType);
                    refreshFeeBean();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(assetItemBean!=null&&UserInfo.isLogin()){
            tokenId = assetItemBean.getTokenId();
            getPresenter().getAddressListByToken(tokenId,selectChainType);
        }
    }

    /**
     * 初始化提币的链类型
     */
    private void initChainTypeChoice(String tokenId) {
        // Chooses exactly one withdraw-allowed chain: the requested one when it matches ignoring
        // case, else the first allowed chain, else none (empty). For chains [A disallowed, B
        // allowed, C allowed], request "c" selects C and stores its configured name "C"; request
        // "D" selects B; an empty request also selects B. needTag is copied from whichever chain
        // wins.
        List<ChainType> listsChainType = AppConfigManager.GetInstance().getTokenChainTypesByTokenId(tokenId);
        if(listsChainType != null && listsChainType.size() > 0){
            boolean flag = false;//有可选链类型标志位
            ChainType selectChainTypeItem = null;//选中的系统默认链
            for (ChainType chainType : listsChainType){
                // Once a chain has been chosen, every later chain falls to the else branch and is
                // deselected, so at most one stays marked.
                if(!flag && chainType.isAllowWithdraw()){
                    // Remembers the first allowed chain as the fallback for when the requested
                    // chain is not in the list.
                    if(selectChainTypeItem == null){
                        selectChainTypeItem = chainType;
                    }
                    if(TextUtils.isEmpty(selectChainType)){
                        //系统默认，取第一个链
                        chainType.setSelect(true);
                        selectChainType = chainType.getChainType();
                        needTag = chainType.isNeedTag();
                        flag = true;
                    }else {
                        if(selectChainType.equalsIgnoreCase(chainType.getChainType())){
                            chainType.setSelect(true);
                            selectChainType = chainType.getChainType();
                            needTag = chainType.isNeedTag();
                            flag = true;
                        }else {
                            chainType.setSelect(false);
                        }
                    }
                }else {
                    chainType.setSelect(false);
                }
            }

            // No allowed chain matched the request, so the first allowed chain is used; if none
            // was allowed the chain is left empty.
            if(!flag){
                //没有可选链
                if(selectChainTypeItem!=null){
                    selectChainTypeItem.setSelect(true);
                    selectChainType = selectChainTypeItem.getChainType();
                    needTag = selectChainTypeItem.isNeedTag();
                }else {
                    selectChainType = "";
                }
            }
        }else {
            selectChainType = "";
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back hides the keyboard and closes an open finance-password or ID-card view before the
        // screen itself; returning true consumes the key so the activity stays.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            KeyBoardUtil.hideKeyboard(this);
            if (isShowFinancePasswdView) {
                showFinancePasswd(false);
                return true;
            }

            if (isShowIdCard) {
                showIdCard(false);
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void addEvent() {
        // Attaches listeners; it uses amountFilter and noTagCb, which initView creates, so those
        // must exist before this runs.
        super.addEvent();

        viewFinder.find(R.id.withdraw_all).setOnClickListener(this);//全部提现
        viewFinder.find(R.id.btn_withdraw).setOnClickListener(this);//下一步
        viewFinder.find(R.id.btn_address_history).setOnClickListener(this);//历史地址
        viewFinder.find(R.id.btn_scan).setOnClickListener(this);//扫码
        viewFinder.find(R.id.riskyAssetsLinear).setOnClickListener(this);//风险资产
        viewFinder.find(R.id.riskyAssetsTipsIcon).setOnClickListener(this);//风险资产
        viewFinder.find(R.id.tv_tag_tips).setOnClickListener(this);
        viewFinder.find(R.id.tv_no_withdraw_confirm).setOnClickListener(this);
        amountEt = viewFinder.editText(R.id.token_withdraw_amount_et);

        // amountFilter's decimal limit starts unset and is set to minPrecision in showFeeInfo.
        amountEt.setFilters(new InputFilter[]{amountFilter});
        textWatcherOfAmountEt = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // With a positive percentage fee the fee depends on the amount, so it is
                // recomputed on each edit, except for the KAU token and for addresses already
                // known to be internal. For percent 0.001 and amount 100, 0.1 is added to the base
                // fee.
                if(!isKAU && !isIsInnerAddress() && currentFeeBean != null && !TextUtils.isEmpty(currentFeeBean.getOtherFeePercent())&& NumberUtils.sub(currentFeeBean.getOtherFeePercent(), "0")>0){
                    fee = calFee(currentFeeBean);
                    minMinerFee = fee + "";
                    maxMinerFee = calConversionMinerFee(currentFeeBean, currentFeeBean.getMaxMinerFee()) + "";
                    feeRange = NumberUtils.sub(maxMinerFee, minMinerFee);

                    // The suggested miner fee, converted into this token, takes precedence over
                    // the minimum fee for display.
                    String suggestMinerFee = currentFeeBean.getSuggestMinerFee();
                    if(!TextUtils.isEmpty(suggestMinerFee)){
                        double  suggestConvertFee = calConversionMinerFee(currentFeeBean, suggestMinerFee);
                        setFee(""+suggestConvertFee);
                    }else {
                        setFee(minMinerFee);
                    }
                }

                // Runs on every amount change, even when the fee is not recomputed, so the arrival
                // amount and button style follow the typed value.
                setWithdrawArrivalAmount();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        amountEt.addTextChangedListener(textWatcherOfAmountEt);

        noTagCb.setOnCheckedChangeListener(this);

        addressEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // autoCorrectAddress may call setText, which runs this watcher again; the second
                // pass finds no prefix, so it does not loop.
                autoCorrectAddress();

                if (mRunnable != null) {
                    mHandler.removeCallbacks(mRunnable);
                }
                //输入停止0.8秒后再校验地址
                mHandler.postDelayed(mRunnable, 800);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addressTagEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tag edits reset the same debounce, so a new tag also re-checks the address and
                // tag pair.
                if (mRunnable != null) {
                    mHandler.removeCallbacks(mRunnable);
                }
                //输入停止0.8秒后再校验地址
                mHandler.postDelayed(mRunnable, 800);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Strips payment-URI prefixes from pasted or scanned text: "bitcoin:1abc?amount=1" becomes
     * "1abc", "ethereum:0xabc" becomes "0xabc", and "bitcoincash:qq1" becomes "qq1".
     */
    private void autoCorrectAddress() {
        String addressStr = addressEdt.getText().toString().trim();
        if((addressStr.startsWith("bitcoin:") || addressStr.startsWith("ethereum:")) && addressStr.length()>addressStr.indexOf(":")){
            // The query part is cut only when "?" comes after the colon; otherwise everything
            // after the colon is kept.
            if(addressStr.contains("?") && addressStr.indexOf(":")<addressStr.indexOf("?")){
                addressStr = addressStr.substring(addressStr.indexOf(":")+1, addressStr.indexOf("?"));
            }else {
                addressStr = addressStr.substring(addressStr.indexOf(":")+1, addressStr.length());
            }
            addressEdt.setText(addressStr);
        }

        // "bitcoincash:" does not start with "bitcoin:" because the eighth character differs, so
        // it needs its own branch; this branch keeps any "?..." part.
        if(addressStr.startsWith("bitcoincash:") && addressStr.length()>addressStr.indexOf(":")){
            addressStr = addressStr.substring(addressStr.indexOf(":")+1, addressStr.length());
            addressEdt.setText(addressStr);
        }
    }

    /**
     * Runs after the 800 ms debounce or when fee data first arrives; it updates the address remark
     * before the empty check, so clearing the field also hides the remark.
     */
    private void checkAddress() {
        if (assetItemBean != null) {
            String addressStr = addressEdt.getText().toString().trim();
            String tagStr = addressTagEdt.getText().toString().trim();
            checkSetAddrressMark(addressStr, tagStr);
            if (TextUtils.isEmpty(addressStr)) {
                return;
            }
            // The false flag asks for a silent check: the reply goes to showCheckAddress, which
            // only updates the cache and the fee display.
            getPresenter().checkAddressIsInBlackList(false,tokenId, selectChainType, addressStr, tagStr);
        }
    }

    /**
     * Shows the remark of a matching saved address, if any. addressSelect is set to the matching
     * saved address, or to null when no match is found.
     */
    private void checkSetAddrressMark(String addressStr, String tagStr) {
        // The presenter matches the typed address and tag against the saved list, and the current
        // fee data is passed along with them.
        AddressListResponse.AddressBean addr = getPresenter().getAddressList(addressStr, tagStr, currentFeeBean);
        addressSelect = addr;
        if(addr != null){
            if(!TextUtils.isEmpty(addr.getRemark())){
                addressMarkTv.setVisibility(View.VISIBLE);
                addressMarkTv.setText(addr.getRemark());
                return;
            }
        }
        addressMarkTv.setVisibility(View.GONE);
    }

    public void setAuthTv(String string) {
    }

    public void setAuthTvStatus(boolean status) {
    }

    @Override
    public void showFinancePasswd(boolean isShow) {
    }

    @Override
    public void showIdCard(boolean isShow) {
    }

    @Override
    public void showFeeInfo(FeeBeanResponse currentFeeBean) {
        // Shows the blocking notice with the server's refusal reason when this token or chain
        // cannot be withdrawn.
        if (currentFeeBean != null && !currentFeeBean.isAllowWithdraw()) {
            viewFinder.find(R.id.no_withdrawals_allowed_view).setVisibility(View.VISIBLE);
            noWithDrawReason.setText(currentFeeBean.getRefuseReason());
        }
        // Shared fee data read later by calFee, the amount watcher, submit validation and the KYC
        // check.
        this.currentFeeBean = currentFeeBean;
        minPrecision = currentFeeBean.getMinPrecision();
        feeParameter = currentFeeBean.getMaxMinerFee();

        // Typed amounts may no longer have more decimals than the token supports.
        amountFilter.setDecimalLength(minPrecision);

        // Shows the tag row for chains that need a tag; otherwise it clears and disables the field
        // so no stale tag is sent.
        if (needTag) {
            //需要tag
            viewFinder.editText(R.id.withdraw_tag_et).setEnabled(true);
            viewFinder.find(R.id.tag_linear).setVisibility(View.VISIBLE);
        } else {
            viewFinder.editText(R.id.withdraw_tag_et).setText("");
            viewFinder.editText(R.id.withdraw_tag_et).setEnabled(false);
            viewFinder.find(R.id.tag_linear).setVisibility(View.GONE);
        }

        // 用户可提币额度最大值 = 每日限额 - 用户已用额度
        avaliableWithDrawMaxQuota = NumberUtils.sub(currentFeeBean.getDayQuota(), currentFeeBean.getUsedQuota());

        available = currentFeeBean.getAvailable();

        if(!TextUtils.isEmpty(available)){
            // Caps the quota at the available balance when that is smaller. For day quota 10, used
            // 2 and available "5.123456789", the quota 8 becomes 5.12345678, rounded down to 8
            // decimals.
            if(Double.valueOf(available) < avaliableWithDrawMaxQuota){
                // 添加上面逻辑判断avaliableWithDrawMaxQuota也大于avaliable的值为avaliable的值
                // 避免后台可用的大与可提币额度
                BigDecimal availableBigDecimal = new BigDecimal(available);
                BigDecimal avaliableMaxQuotaBigDecimal = new BigDecimal(avaliableWithDrawMaxQuota);
                if(availableBigDecimal.compareTo(avaliableMaxQuotaBigDecimal) == -1){
                    String availableAmount = NumberUtils.roundFormatDown(available, 8);
                    avaliableWithDrawMaxQuota = new BigDecimal(availableAmount).doubleValue();
                }
            }
        }
        // A used amount above the daily quota would give a negative limit, so it is floored at 0.
        if(avaliableWithDrawMaxQuota<0){
            avaliableWithDrawMaxQuota = 0;
        }
        maxWithdrawValue = NumberUtils.roundFormatDown(avaliableWithDrawMaxQuota, 8);

        viewFinder.textView(R.id.token_avaliable_amount).setText(NumberUtils.roundFormatDown(available, minPrecision) + " " + currentTokenName);

        // Minimum amount shown as the hint and checked again on submit.
        minWithDrawAmount = currentFeeBean.getMinQuantity();
        viewFinder.editText(R.id.token_withdraw_amount_et).setHint(getString(R.string.string_hint_min_withdraw_amount, minWithDrawAmount));
        // Minimum fee and maximum fee, both in this token, with the range between them.
        fee = calFee(currentFeeBean);
        minMinerFee = fee + "";
        maxMinerFee = calConversionMinerFee(currentFeeBean, currentFeeBean.getMaxMinerFee()) + "";
        feeRange = NumberUtils.sub(maxMinerFee, minMinerFee);

        viewFinder.textView(R.id.token_withdraw_fee_unit).setText(currentTokenName);

        String riskBalanceBtcValue = this.currentFeeBean.getRiskBalanceBtcValue();
        // The risky-assets row shows unless the value is empty or the exact text "0".
        if (!TextUtils.isEmpty(riskBalanceBtcValue) && !riskBalanceBtcValue.equals("0")) {
            viewFinder.find(R.id.riskyAssetsLinear).setVisibility(View.VISIBLE);
            riskyAssetsTv.setText(getString(R.string.string_risky_assets) + ":" + this.currentFeeBean.getRiskBalanceBtcValue() + " BTC");
        } else {
            viewFinder.find(R.id.riskyAssetsLinear).setVisibility(View.GONE);
        }
        // One-time setup per asset: first fee display, address check and arrival amount.
        if (!isSetFee) {
            isSetFee = true;
            if (isKAU) {
                // This local fee shadows the field, so the KAU figure only reaches the display and
                // not the fee field. For amount 100 it is 100 × 0.0045 + 0.00001 = 0.45001, plus
                // broker and platform fees.
                double fee = NumberUtils.mul(viewFinder.editText(R.id.token_withdraw_amount_et).getText().toString(), "0.0045") + 0.00001;
                fee = NumberUtils.add(fee, NumberUtils.add(currentFeeBean.getBrokerFee(), currentFeeBean.getPlatformFee()));
                setFee(fee + "");
            } else {
                // The minimum fee is shown first and then replaced by the converted suggested
                // miner fee when one is given.
                setFee(fee + "");
                String suggestMinerFee = currentFeeBean.getSuggestMinerFee();
                if(!TextUtils.isEmpty(suggestMinerFee)){
                    setFee(calConversionMinerFee(currentFeeBean, suggestMinerFee)+"");
                }
            }

            checkAddress();
            setWithdrawArrivalAmount();
        }
    }

    @Override
    public void withdrawCheckSuccess(WithdrawCheckResponse response) {
        // Second step of submit: a refusal is shown as a toast; otherwise user info is fetched for
        // the KYC check in requestUserInfoSuccess.
        if(response != null){
            if(!response.isAllowWithdraw()){
                ToastUtils.showLong(response.getRefuseReason());
            }else {
                getPresenter().getUserInfo();
            }
        }
    }

    private void resetView() {
        // Clears the per-asset state and form before a new asset loads; clearing the address text
        // also triggers a debounced address check.
        isSetFee = false;
        selectChainType = "";
        addressEdt.setText("");
        viewFinder.editText(R.id.token_withdraw_amount_et).setText("");
        viewFinder.editText(R.id.token_withdraw_amount_et).setHint("");
        viewFinder.textView(R.id.token_withdraw_fee_unit).setText("");
        feeTv.setText("");
        // tv_money is set to "0.00" before setBtnWithDrawBg, which parses that text to choose the
        // inactive style.
        viewFinder.textView(R.id.tv_money).setText("0.00");//到账金额
        setBtnWithDrawBg();
        viewFinder.editText(R.id.withdraw_tag_et).setText("");
        viewFinder.editText(R.id.withdraw_tag_et).setEnabled(false);
        viewFinder.find(R.id.tag_linear).setVisibility(View.GONE);

        getPresenter().resetData();
    }

    /**
     * Recomputes the arrival amount only when asked to; handleInternalAddressFeeShow calls it
     * after showing the normal fee again.
     */
    private void showNormalFee(boolean isShow) {
        if (isShow) {
            setWithdrawArrivalAmount();//设置到账金额
        }
    }

    public void setFee(String fee) {

        // Rounds up for display. feeTv's text is what setWithdrawArrivalAmount subtracts and what
        // submit stores in withdrawFee, so the shown value is the one used.
        String formatFee = NumberUtils.roundFormatUp(fee);
        feeTv.setText(formatFee);
    }

    //return 矿工费+手续费
    private double calFee(FeeBeanResponse feeBeanResponse) {
        if (assetItemBean == null || feeBeanResponse == null) {
            return 0;
        }
        double feeValue = 0.0;
        if (tokenId.equals(feeBeanResponse.getMinerFeeTokenId())) {
            //当前币种==矿工费币种
            feeValue = NumberUtils.add(feeBeanResponse.getFee(), feeBeanResponse.getMinMinerFee());
        } else if (tokenId.equals(feeBeanResponse.getFeeTokenId())) {
            //当前token==手续费币种
            feeValue = NumberUtils.add(feeBeanResponse.getFee(), String.valueOf(NumberUtils.mul(feeBeanResponse.getMinMinerFee(), feeBeanResponse.getConvertRate())));
        } else {
            feeValue = NumberUtils.add(feeBeanResponse.getConvertFee(), String.valueOf(NumberUtils.mul(feeBeanResponse.getMinMinerFee(), feeBeanResponse.getConvertRate())));
        }
        // A positive percentage fee adds amount × percent, with the amount first rounded down to
        // minPrecision; an empty amount field adds nothing.
        if(!TextUtils.isEmpty(feeBeanResponse.getOtherFeePercent())&& NumberUtils.sub(feeBeanResponse.getOtherFeePercent(), "0")>0){
            String strAmount = viewFinder.editText(R.id.token_withdraw_amount_et).getText().toString();
            if(!TextUtils.isEmpty(strAmount)){
                double otherCol = NumberUtils.mul(NumberUtils.roundFormatDown(strAmount, minPrecision), feeBeanResponse.getOtherFeePercent());
                feeValue = feeValue + otherCol;
            }
        }
        return feeValue;
    }

    /**
     * Same three-case conversion as calFee but with a given miner fee, used for the maximum and
     * suggested fees; it returns 0 when that fee is empty or there is no asset or fee data.
     */
    private double calConversionMinerFee(FeeBeanResponse feeBeanResponse, String minerFee) {
        if (assetItemBean == null || feeBeanResponse == null || TextUtils.isEmpty(minerFee)) {
            return 0;
        }
        double feeValue = 0;
        if (tokenId.equals(feeBeanResponse.getMinerFeeTokenId())) {
            //当前币种==矿工费币种
            feeValue = NumberUtils.add(feeBeanResponse.getFee(), minerFee);
        } else if (tokenId.equals(feeBeanResponse.getFeeTokenId())) {
            //当前token==手续费币种
            feeValue = NumberUtils.add(feeBeanResponse.getFee(), String.valueOf(NumberUtils.mul(minerFee, feeBeanResponse.getConvertRate())));
        } else {
            feeValue = NumberUtils.add(feeBeanResponse.getConvertFee(), String.valueOf(NumberUtils.mul(minerFee, feeBeanResponse.getConvertRate())));
        }

        if(!TextUtils.isEmpty(feeBeanResponse.getOtherFeePercent())&& NumberUtils.sub(feeBeanResponse.getOtherFeePercent(), "0")>0){
            String strAmount = viewFinder.editText(R.id.token_withdraw_amount_et).getText().toString();
            if(!TextUtils.isEmpty(strAmount)){
                double otherCol = NumberUtils.mul(NumberUtils.roundFormatDown(strAmount, minPrecision), feeBeanResponse.getOtherFeePercent());
                feeValue = feeValue + otherCol;
            }
        }
        return feeValue;
    }

    @Override
    public void showWithDrawFirst(WithDrawRequstBean bean) {
        // Opens ID-card verification only when the server's reply asks for that extra risk check.
        if (bean.isNeedCheckIdCardNo()) {
            //需要风控验证
            needCheckIdCardNo(bean.getRequestId(), bean.getCodeOrderId());
        }
    }

    private void needCheckIdCardNo(String requestId, String codeOrderId) {
        showIdCard(true);
    }

    @Override
    public void showWithDrawSecond(WithDrawVerifyBean bean) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_address_history:
                // The address list needs token, chain and fee data loaded; otherwise the user is
                // asked to retry while the fee data is fetched again.
                if (assetItemBean != null && currentFeeBean != null) {
                    IntentUtils.goNewCoinAddressList(this, tokenId, selectChainType, REQUEST_CODE_ADDRESS,"withdraw");
                } else {
                    ToastUtils.showLong(this, getString(R.string.string_wait_retry));
                    refreshFeeBean();
                }
                break;
            case R.id.btn_scan:
                //扫码
                IntentUtils.goScan(this, REQUEST_CODE_SCAN);
                break;

            case R.id.withdraw_all://全部提现
                // Fills the amount with the quota-limited maximum at the token's precision; the
                // amount watcher then updates the fee and arrival amount.
                viewFinder.editText(R.id.token_withdraw_amount_et).setText(NumberUtils.roundFormatDown(maxWithdrawValue, minPrecision));
                break;
            case R.id.btn_withdraw: {//下一步

                // Submit checks run in this order and stop at the first failure: address, amount
                // present, amount numeric, minimum amount, fee data loaded, tag when required,
                // balance.
                String withDrawAddr = viewFinder.editText(R.id.token_withdraw_address_et).getText().toString().trim();
                if (TextUtils.isEmpty(withDrawAddr)) {
                    ToastUtils.showShort(this, getString(R.string.string_tips_input_coin_address));
                    return;
                }
                String noWithDrawAmount = viewFinder.editText(R.id.token_withdraw_amount_et).getText().toString();
                if (TextUtils.isEmpty(noWithDrawAmount)) {
                    ToastUtils.showShort(this, getString(R.string.string_tips_input_withdraw_amount));
                    return;
                }
                try {
                    // Parsed only for validation here, so the later BigDecimal comparisons cannot
                    // throw on text like ".".
                    new BigDecimal(noWithDrawAmount);
                } catch (NumberFormatException e) {
                    ToastUtils.showShort(this, getString(R.string.string_tips_input_withdraw_amount));
                    return;
                }

                if(!TextUtils.isEmpty(minWithDrawAmount)){
                    // The amount was checked above to be a number, such as not a lone ".".
                    BigDecimal withdrawAmountBigDecimal = new BigDecimal(noWithDrawAmount);
                    BigDecimal minWithdrawAmountBigDecimal = new BigDecimal(minWithDrawAmount);
                    if(withdrawAmountBigDecimal.compareTo(minWithdrawAmountBigDecimal)<0){
                        // 最小值比较
                        ToastUtils.showShort(this, getString(R.string.string_hint_min_withdraw_amount, minWithDrawAmount));
                        return;
                    }
                }


                withdrawFee = feeTv.getText().toString();
                FeeBeanResponse tempCurrentFeeBean = currentFeeBean;
                if (tempCurrentFeeBean == null) {
                    ToastUtils.showLong(this, getString(R.string.string_wait_retry));
                    refreshFeeBean();
                    return;
                }
                if (needTag && !noTagCb.isChecked()) {
                    //需要tag
                    tag = viewFinder.editText(R.id.withdraw_tag_et).getText().toString();
                    if (TextUtils.isEmpty(tag)) {
                        ToastUtils.showShort(this, getString(R.string.string_input_tag_hint));
                        return;
                    }
                }

                // Exact comparison against the raw balance; an amount equal to the balance passes.
                if (!TextUtils.isEmpty(available)) {
                    BigDecimal withdrawAmountBigDecimal = new BigDecimal(noWithDrawAmount);
                    BigDecimal availableBigDecimal = new BigDecimal(available);
                    if (withdrawAmountBigDecimal.compareTo(availableBigDecimal) > 0) {
                        ToastUtils.showShort(this, getString(R.string.string_insufficient_balance_not));
                        return;
                    }
                }

                FeeBeanResponse currentFeeBean = tempCurrentFeeBean;
                if (currentFeeBean != null) {
                    KeyBoardUtil.closeKeybord(viewFinder.editText(R.id.token_withdraw_amount_et), this);
                    // Same request fields as checkNeed2FA builds later, sent to the presenter for
                    // the server's pre-check; the reply arrives in withdrawCheckSuccess.
                    WithdrawCreateRequest withdrawBean = new WithdrawCreateRequest();
                    withdrawBean.token = tokenId;
                    withdrawBean.chainType = selectChainType;
                    withdrawBean.address = withDrawAddr;
                    if(addressSelect != null){
                        withdrawBean.addressId = addressSelect.getId();
                    }
                    withdrawBean.isNeedTag = needTag;
                    withdrawBean.tag = tag;
                    withdrawBean.amount = noWithDrawAmount;
                    withdrawBean.minerFee = feeParameter;
                    withdrawBean.convertRate = currentFeeBean!=null?currentFeeBean.getConvertRate():"";
                    getPresenter().requestWithdrawCheck(1, withdrawBean);
                } else {
                    ToastUtils.showLong(this, getString(R.string.string_wait_retry));
                    refreshFeeBean();
                    return;
                }

                break;
            }
            case R.id.riskyAssetsLinear://风险资产
                if(currentFeeBean != null){
                    IntentUtils.goRiskyAssets(this, currentFeeBean);
                }
                break;
            case R.id.riskyAssetsTipsIcon://风险资产
                // Shows the tooltip anchored to the icon with no offset.
                popWindowOfRiskyAssetsTips.showAsDropDown(viewFinder.find(R.id.riskyAssetsTipsIcon), 0, 0, Gravity.TOP);
                break;
            case R.id.tv_tag_tips:
                WithDrawTagTipsDialog.getInstance().show(getSupportFragmentManager(), WithDrawTagTipsDialog.class.getName());
                break;
            case R.id.tv_no_withdraw_confirm:
                // Confirm button of the not-allowed notice leaves the screen.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showCheckAddress(boolean isShowDialog, AddressCheckResponse reponse) {
        // Every reply with a non-empty address is cached, for example under "abc###memo", so
        // isIsInnerAddress can later look it up by the same key.
        if(reponse != null){
            String address = TextUtils.isEmpty(reponse.getAddress())?"":reponse.getAddress();
            String addressExt = TextUtils.isEmpty(reponse.getAddressExt())?"":reponse.getAddressExt();

            if(!TextUtils.isEmpty(address)){
                checkAddressMap.put(address+"###"+addressExt, reponse);
            }

            // With the dialog flag, a blacklisted address asks the user first: continue goes on to
            // the user-info step, while change clears the address and tag. An address not on the
            // list goes straight to user info.
            if(isShowDialog){
                if(reponse.isIsInBlackList()){
                    DialogUtils.showDialog(NewWithdrawCoinActivity.this, "",  getString(R.string.string_tips_risk_address) , getString(R.string.string_continue_withdraw), getString(R.string.string_change_address), true, new DialogUtils.OnButtonEventListener() {
                        @Override
                        public void onConfirm() {
                            getPresenter().getUserInfo();
                        }

                        @Override
                        public void onCancel() {
                            viewFinder.editText(R.id.token_withdraw_address_et).setText("");
                            viewFinder.editText(R.id.withdraw_tag_et).setText("");
                        }
                    });
                }else {
                    getPresenter().getUserInfo();
                }
            }else {
                // A silent check only refreshes the fee display for an internal or external
                // address.
                handleInternalAddressFeeShow(reponse);
            }
        }
    }

    private void handleInternalAddressFeeShow(AddressCheckResponse reponse) {
        if(reponse != null){
            // Internal addresses show a zero fee unless fee data marks internal withdrawals as
            // charged and supplies a fee, which then replaces the zero.
            if(reponse.isIsInnerAddress()){
                //站内地址，默认不收手续费，配置了站内提币手续费时按其收取
                setFee("0.00000000");
                if(currentFeeBean!=null&&currentFeeBean.isInternalWithdrawHasFee()){
                    String internalWithdrawFee = currentFeeBean.getInternalWithdrawFee();
                    if(!TextUtils.isEmpty(internalWithdrawFee)){
                        setFee(internalWithdrawFee);
                    }
                }

                setWithdrawArrivalAmount();
            }else {
                // Restores the normal minimum fee, since a previous check may have shown the
                // internal fee.
                setFee(String.valueOf(fee));
                if(currentFeeBean != null){
                    showNormalFee(true);
                }
            }
        }
    }

    @Override
    public void requestUserInfoSuccess(UserInfoBean userInfoBean) {
        if(userInfoBean!=null){
            // Verify status 0 or 3 gives the certification prompt and 1 the under-review message,
            // and both block; 2 and any other value allow.
            int verifyStatus = userInfoBean.getVerifyStatus();
            String message = "";
            boolean mayWithdraw = true;
            switch (verifyStatus) {
                case 0:
                case 3:
                    message = getString(R.string.string_tips_certification);
                    mayWithdraw = false;
                    break;
                case 1:
                    message = getString(R.string.string_kyc_checking_waiting);
                    mayWithdraw = false;
                    break;
                case 2:
                    mayWithdraw = true;
                    break;
                default:
                    mayWithdraw = true;
                    break;
            }

            // Inputs are read again because the user may have edited them while the earlier
            // requests were running.
            String withDrawAddr = viewFinder.editText(R.id.token_withdraw_address_et).getText().toString();
            if (TextUtils.isEmpty(withDrawAddr)) {
                ToastUtils.showShort(this, getString(R.string.string_tips_input_coin_address));
                return;
            }

            String needKycQuantity = currentFeeBean.getNeedKycQuantity();

            String noWithDrawAmount = viewFinder.editText(R.id.token_withdraw_amount_et).getText().toString();
            if (TextUtils.isEmpty(noWithDrawAmount)) {
                ToastUtils.showShort(this, getString(R.string.string_tips_input_withdraw_amount));
                return;
            }
            tag = viewFinder.editText(R.id.withdraw_tag_et).getText().toString();

            FeeBeanResponse tempCurrentFeeBean = currentFeeBean;
            if (tempCurrentFeeBean == null) {
                ToastUtils.showLong(this, getString(R.string.string_wait_retry));
                refreshFeeBean();
                return;
            }
            if (needTag && !noTagCb.isChecked()) {
                //需要tag
                if (TextUtils.isEmpty(tag)) {
                    ToastUtils.showShort(this, getString(R.string.string_input_tag_hint));
                    return;
                }
            }

            // The 2FA dialog opens only when the KYC gate passes.
            if(checkNeedKyc(mayWithdraw, verifyStatus, message, noWithDrawAmount, needKycQuantity)){
                checkNeed2FA(noWithDrawAmount, withDrawAddr, tag);
            }

        }
    }

    private boolean checkNeedKyc(boolean mayWithdraw, int verifyStatus, String message, String noWithDrawAmount, String needKycQuantity) {
        // Blocks only when all three hold: the user is not allowed, the fee data requires KYC, and
        // the amount exceeds needKycQuantity. With a threshold of 1000 and status 0, amount 1500
        // opens the go-verify dialog and 500 passes. Without fee data it refreshes and returns
        // false.
        if(currentFeeBean!=null){
            if(!mayWithdraw && currentFeeBean.isNeedKycCheck()&&NumberUtils.sub(noWithDrawAmount, needKycQuantity)>0){
                if(verifyStatus==0||verifyStatus==3){
                    DialogUtils.showDialog(NewWithdrawCoinActivity.this, "",  message , getString(R.string.string_go_auth), getString(R.string.string_cancel), true, new DialogUtils.OnButtonEventListener() {
                        @Override
                        public void onConfirm() {
                            //去认证
                            IntentUtils.goIdentityAuth(NewWithdrawCoinActivity.this);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }else if(verifyStatus == 1){
                    //提示风控
                    ToastUtils.showLong(this, message);
                }
                return false;
            }

            return true;
        }else {
            refreshFeeBean();
            return false;
        }
    }

    private void checkNeed2FA(String noWithDrawAmount, String withDrawAddr, String tag) {
        // Builds the final request from the current fields and hands it, with withDrawConfirm as
        // the callback, to the authentication dialog, which takes the screen's UI interface.
        WithdrawCreateRequest withdrawBean = new WithdrawCreateRequest();
        withdrawBean.token = tokenId;
        withdrawBean.chainType = selectChainType;
        withdrawBean.address = withDrawAddr;
        if(addressSelect != null){
            withdrawBean.addressId = addressSelect.getId();
        }
        withdrawBean.isNeedTag = needTag;
        withdrawBean.tag = tag;
        withdrawBean.amount = noWithDrawAmount;
        withdrawBean.minerFee = feeParameter;
        withdrawBean.convertRate = currentFeeBean!=null?currentFeeBean.getConvertRate():"";


        WithDrawAuthenticationDialog.getInstance(this::withDrawConfirm,withdrawBean, 1, getUI()).show(getSupportFragmentManager(), WithDrawAuthenticationDialog.class.getName());
    }

    private void withDrawConfirm(boolean isCancel){
         // When the dialog callback passes true, the form is cleared, the arrival amount reset to
         // "0.00" and the quota reloaded.
         if(isCancel){
            KeyBoardUtil.closeKeybord(viewFinder.editText(R.id.token_withdraw_amount_et), NewWithdrawCoinActivity.this);
            //提币成功后清空数据
            viewFinder.editText(R.id.token_withdraw_address_et).setText("");
            viewFinder.editText(R.id.token_withdraw_amount_et).setText("");
            viewFinder.textView(R.id.tv_money).setText("0.00");//到账金额
            viewFinder.textView(R.id.withdraw_tag_et).setText("");
             refreshFeeBean();
            setBtnWithDrawBg();
        }
    }

    @Override
    public void requestVerifyCodeSuccess(String message) {
        // Marks the code button as used and starts the 60 s countdown that re-enables it.
        setAuthTvStatus(false);
        timer.start();
    }

    private void refreshFeeBean() {
        // Does nothing without an asset and shows a toast while offline; otherwise the reply
        // arrives in showFeeInfo.
        if (assetItemBean != null) {
            if(!NetWorkStatus.isConnected(this)){
                ToastUtils.showShort(this, getResources().getString(R.string.hint_network_not_connect));
                return;
            }
            getPresenter().getQuotaInfo(tokenId,selectChainType);
        }
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_new_withdraw_coin_layout;
    }

    @Override
    protected WithdrawCoinPresenter.WithdrawCoinUI getUI() {
        return this;
    }

    @Override
    protected boolean isNeedLogin() {
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking no-tag turns needTag off, hides the tag field and clears it; unchecking turns
        // it on again.
        if (buttonView.getId() == R.id.no_tag) {
            needTag = !isChecked;
            viewFinder.editText(R.id.withdraw_tag_et).setEnabled(needTag);
            viewFinder.editText(R.id.withdraw_tag_et).setVisibility(needTag ? View.VISIBLE : View.GONE);
            if (isChecked) {
                viewFinder.editText(R.id.withdraw_tag_et).setText("");
            }

        }
    }

    public void showWithdrawSuccess() {
        // Clears the form after success, as withDrawConfirm does, and reloads the quota so the new
        // balance and used quota show.
        KeyBoardUtil.closeKeybord(viewFinder.editText(R.id.token_withdraw_amount_et), NewWithdrawCoinActivity.this);
        //提币成功后清空数据
        viewFinder.editText(R.id.token_withdraw_address_et).setText("");
        viewFinder.editText(R.id.token_withdraw_amount_et).setText("");
        viewFinder.textView(R.id.tv_money).setText("0.00");//到账金额
        viewFinder.textView(R.id.withdraw_tag_et).setText("");
        refreshFeeBean();
        setBtnWithDrawBg();
    }

    private void setWithdrawArrivalAmount() {
        // An empty amount leaves the previous arrival text and button style as they were.
        String amount = viewFinder.editText(R.id.token_withdraw_amount_et).getText().toString();
        if (TextUtils.isEmpty(amount)){
            return;
        }
        // Rounds the amount down to the token precision first, so 1.123456789 at precision 8
        // becomes 1.12345678.
        String amountStr = NumberUtils.roundFormatDown(amount, minPrecision);
        if (assetItemBean != null) {
            if (isKAU) {
                // The KAU token to an internal address arrives in full with a zero fee shown.
                if (isIsInnerAddress()) {
                    viewFinder.textView(R.id.tv_money).setText(amountStr);
                    setBtnWithDrawBg();
                    setFee("0");
                } else {
                    if (currentFeeBean != null) {
                        // External KAU fee is amount × 0.0045 + 0.00001 plus broker and platform
                        // fees; the arrival amount is the amount minus that, shown as "0.00" when
                        // negative.
                        double fee = NumberUtils.mul(amountStr, "0.0045") + 0.00001;
                        double fees = NumberUtils.add(fee, NumberUtils.add(currentFeeBean.getBrokerFee(), currentFeeBean.getPlatformFee()));
                        setFee(fees + "");
                        double amount_double = NumberUtils.sub(amountStr, fees + "");
                        String result = "0.00";
                        if (amount_double < 0) {
                            viewFinder.textView(R.id.tv_money).setText(result);
                        } else {
                            result = NumberUtils.roundFormatDown(amount_double, minPrecision);
                            viewFinder.textView(R.id.tv_money).setText(result);
                        }
                        setBtnWithDrawBg();
                    }
                }
            } else {
                // Other tokens subtract the fee currently shown, so an amount of 1.12345678 with
                // fee 0.001 shows 1.12245678; a fee larger than the amount shows "0.00".
                double amount_double = NumberUtils.sub(amountStr, feeTv.getText().toString());
                String result = "0.00";
                if (amount_double < 0) {
                    viewFinder.textView(R.id.tv_money).setText(result);
                } else {
                    result = NumberUtils.roundFormatDown(amount_double, minPrecision);
                    viewFinder.textView(R.id.tv_money).setText(result);
                }
                setBtnWithDrawBg();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Setting the scanned text triggers the address watcher, which strips URI prefixes and
        // schedules a check.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("result");
                if (!TextUtils.isEmpty(content)) {
                    viewFinder.editText(R.id.token_withdraw_address_et).setText(content);
                }
            }
        } else if (requestCode == REQUEST_CODE_ADDRESS && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                AddressListResponse.AddressBean bean = (AddressListResponse.AddressBean) data.getSerializableExtra("address");
                // The pick is stored even when it is null, so a null result clears any earlier
                // selection.
                this.addressSelect = bean;
                if (null == bean) {
                    return;
                }
                viewFinder.editText(R.id.token_withdraw_address_et).setText(bean.getAddress());

                String addressMark = bean.getRemark();

                addressMarkTv.setVisibility(!TextUtils.isEmpty(addressMark)?View.VISIBLE:View.GONE);
                addressMarkTv.setText(addressMark);

                // Toggling the checkbox fires onCheckedChanged, so a saved address with a tag
                // turns needTag on and one without turns it off, overriding the chain setting.
                if (!TextUtils.isEmpty(bean.getAddressExt())) {
                    noTagCb.setChecked(false);
                    viewFinder.editText(R.id.withdraw_tag_et).setText(bean.getAddressExt());
                } else {
                    noTagCb.setChecked(true);
                    viewFinder.editText(R.id.withdraw_tag_et).setText("");
                }

                // Reposts the check after the tag has been filled in, so it covers the final
                // address and tag pair.
                if (mRunnable != null) {
                    mHandler.removeCallbacks(mRunnable);
                }
                //延迟0.8秒后校验地址
                mHandler.postDelayed(mRunnable, 800);
            }
        }
    }

    private boolean isIsInnerAddress() {
        // Builds the same key format as showCheckAddress, for example "abc###m1" when a tag is
        // needed and "abc###" when not; an address not yet checked counts as not internal.
        String key = viewFinder.editText(R.id.token_withdraw_address_et).getText().toString()+"###"+(needTag?tag:"");
        AddressCheckResponse reponse = checkAddressMap.get(key);
        if(reponse != null){
            return reponse.isIsInnerAddress();
        }
        return false;
    }

    private void setBtnWithDrawBg() {
        Button btn = (Button) viewFinder.find(R.id.btn_withdraw);
        // Reads the arrival amount from tv_money: zero or less gives the grey style, anything more
        // gives the active style, each with a night variant. Only the background changes; the
        // button stays clickable.
        if (Double.parseDouble(viewFinder.textView(R.id.tv_money).getText().toString()) <= 0) {
            btn.setBackground(getResources().getDrawable(CommonUtil.isBlackMode() ? R.drawable.button_bg_corner23_8182_7a7b_night : R.drawable.button_bg_corner23_8182_7a7b));
        } else {
            btn.setBackground(getResources().getDrawable(R.drawable.button_bg_corner23_10_f4));
            if (CommonUtil.isBlackMode()) {
                btn.setBackground(getResources().getDrawable(R.drawable.button_bg_corner23_10_f4_night));
            }
        }
    }
}
