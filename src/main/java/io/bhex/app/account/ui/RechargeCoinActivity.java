/*
 * Shows the deposit address for one asset passed in the launching intent. initView or onNewIntent
 * reads the asset and an optional chain type, initChainTypeChoice settles which deposit chain is
 * selected, and onResume asks RechargeCoinPresenter for the address of that token and chain.
 * showCoinAddress is the UI callback that fills in the address, the QR image decoded from the
 * bean, the numbered tips and the optional tag row. assetItemBean, selectChainType and
 * currentAddressBean are shared across these steps. resetView clears the displayed address before
 * a different asset or chain is requested, so the previous address cannot be copied or saved while
 * the next one loads.
 */
package io.bhex.app.account.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;
import com.bumptech.glide.Glide;

import io.bhex.app.R;
import io.bhex.app.ScreenShot.BitmapUtils;
import io.bhex.app.account.presenter.RechargeCoinPresenter;
import io.bhex.app.account.ui.dialog.ChooseChainFragment;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.DialogUtils;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.utils.ToolUtil;
import io.bhex.app.view.TopBar;
import io.bhex.baselib.utils.ImageUtils;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.bean.ChainType;
import io.bhex.sdk.socket.Base64;
import io.bhex.sdk.trade.bean.AssetListResponse;
import io.bhex.sdk.trade.bean.CoinAddressBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RechargeCoinActivity extends BaseActivity<RechargeCoinPresenter, RechargeCoinPresenter.RechargeCoinUI> implements RechargeCoinPresenter.RechargeCoinUI, View.OnClickListener {

    /**
     * Asset from the "asset" intent extra. If the extra is absent it stays null, and then onResume
     * requests nothing and the chain picker does nothing.
     */
    private AssetListResponse.BalanceBean assetItemBean;

    /**
     * Last address handed to showCoinAddress. It is null before the first delivery and after
     * resetView, and while it is null the QR save click does nothing.
     */
    private CoinAddressBean currentAddressBean;
    private TopBar topBar;
    /**
     * Reused buffer for the tip sentences, cleared at the start of every showCoinAddress call.
     */
    private List<String> tips = new ArrayList<>();
    /**
     * Chain type sent with each address request. It becomes null when the intent has no
     * "chainType" extra; initChainTypeChoice treats null like empty and replaces it with a real
     * chain, or with "" when the token has no chains.
     */
    private String selectChainType = "";
    private RelativeLayout btn_choose_chain;
    private TextView chainsTitle;

    @Override
    protected int getContentView() {
        return R.layout.activity_recharge_coin_layout;
    }

    @Override
    protected RechargeCoinPresenter createPresenter() {
        return new RechargeCoinPresenter();
    }

    @Override
    protected RechargeCoinPresenter.RechargeCoinUI getUI() {
        return this;
    }

    @Override
    protected  void initView() {
        super.initView();
        Intent intent = getIntent();
        topBar = viewFinder.find(R.id.topBar);
        topBar.setLeftImg(R.mipmap.icon_close);

        btn_choose_chain = findViewById(R.id.btn_choose_chain);
        // Chain selection goes to onClickView rather than onClick, which handles the other
        // buttons.
        btn_choose_chain.setOnClickListener(this::onClickView);

        if (intent != null) {
            // Read before initChainTypeChoice, which uses it as the preferred chain.
            selectChainType = intent.getStringExtra("chainType");
            assetItemBean = intent.getParcelableExtra("asset");
            if (assetItemBean != null) {
                // The display name falls back from full name to short name to token id; if all
                // three are empty the label stays blank.
                String fullName = "";
                if (!TextUtils.isEmpty(assetItemBean.getTokenFullName())) {
                    fullName = assetItemBean.getTokenFullName();
                } else if (!TextUtils.isEmpty(assetItemBean.getTokenName())) {
                    fullName = assetItemBean.getTokenName();
                } else if (!TextUtils.isEmpty(assetItemBean.getTokenId())) {
                    fullName = assetItemBean.getTokenId();
                }
                viewFinder.textView(R.id.asset_token_fullname).setText(fullName);
                viewFinder.textView(R.id.asset_token).setText(assetItemBean.getTokenName());

                topBar.setTitle(getString(R.string.title_recharge_coin));

                initChainTypeChoice(assetItemBean.getTokenId());
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Clears the previous asset's address first. No request is made here because onResume
            // runs after onNewIntent when the activity comes back to the front, and it fetches
            // with the new asset and chain.
            resetView();
            assetItemBean = intent.getParcelableExtra("asset");
            selectChainType = intent.getStringExtra("chainType");
            if (assetItemBean != null) {
                String fullName = "";
                if (!TextUtils.isEmpty(assetItemBean.getTokenFullName())) {
                    fullName = assetItemBean.getTokenFullName();
                } else if (!TextUtils.isEmpty(assetItemBean.getTokenName())) {
                    fullName = assetItemBean.getTokenName();
                } else if (!TextUtils.isEmpty(assetItemBean.getTokenId())) {
                    fullName = assetItemBean.getTokenId();
                }
                viewFinder.textView(R.id.asset_token_fullname).setText(fullName);
                viewFinder.textView(R.id.asset_token).setText(assetItemBean.getTokenName());

                topBar.setTitle(getString(R.string.title_recharge_coin));

                initChainTypeChoice(assetItemBean.getTokenId());
            }
        }
    }

    /**
     * Picks one deposit-enabled chain and marks it selected on the ChainType objects: the first
     * allowed chain whose type matches selectChainType ignoring case, or else the first allowed
     * chain. Example: for chains [A not allowed, B allowed, C allowed] with selectChainType "c", B
     * is unselected, C is selected and "C" is stored in its configured case. With "x", nothing
     * matches and B is the fallback. If no chain allows deposit, the selection becomes "" but the
     * picker stays visible. With no chains at all, the title and the picker are hidden.
     */
    private void initChainTypeChoice(String tokenId){
        chainsTitle = viewFinder.textView(R.id.tv_chain_name);
        List<ChainType> chainTypes = AppConfigManager.GetInstance().getTokenChainTypesByTokenId(tokenId);
        if (chainTypes!=null && chainTypes.size()>0){
            boolean check = false;
            ChainType temp = null;
            for (ChainType item : chainTypes){
                // Once check is set, every later item takes the else branch and is unselected, so
                // at most one item ends up selected.
                if (!check && item.isAllowDeposit()){
                    // temp holds the first allowed chain as the fallback.
                    if (temp == null) temp = item;
                    if (TextUtils.isEmpty(selectChainType)){
                        item.setSelect(true);
                        check = true;
                        selectChainType = item.getChainType();
                    }else{
                        if (selectChainType.equalsIgnoreCase(item.getChainType())){
                            item.setSelect(true);
                            selectChainType = item.getChainType();
                            check = true;
                        }else{
                            item.setSelect(false);
                        }
                    }
                }else{
                    item.setSelect(false);
                }
            }
            if (!check){
                if (temp!=null){
                    temp.setSelect(true);
                    selectChainType = temp.getChainType();
                }else{
                    selectChainType = "";
                }
            }
            // An empty string here means no allowed chain was found; the title is still shown.
            chainsTitle.setText(selectChainType);
            chainsTitle.setVisibility(View.VISIBLE);
            btn_choose_chain.setVisibility(View.VISIBLE);
        }else{
            selectChainType = "";
            chainsTitle.setVisibility(View.GONE);
            btn_choose_chain.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (assetItemBean != null) {
            // This runs on every resume, so the address is fetched again each time the screen
            // returns to the foreground. Without a connection only a toast is shown and nothing is
            // requested.
            if (!NetWorkStatus.isConnected(this)){
                ToastUtils.showShort(RechargeCoinActivity.this, getResources().getString(R.string.hint_network_not_connect));
                return ;
            }
            getPresenter().getRechargeAddress(assetItemBean.getTokenId(), selectChainType);
        }
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.selectTokenRela).setOnClickListener(this);
        viewFinder.find(R.id.token_copy).setOnClickListener(this);
        viewFinder.find(R.id.save_qrcode_image).setOnClickListener(this);
        viewFinder.find(R.id.token_qrcode).setOnClickListener(this);
        viewFinder.find(R.id.tag_copy).setOnClickListener(this);

        // Gives the copy button a 2dp rounded background in the skin's main title color.
        TextView copyTV = findViewById(R.id.token_copy);
        copyTV.setBackground(ShapeUtils.getRoundRectDrawable(
                PixelUtils.dp2px(RechargeCoinActivity.this,2),
                SkinColorUtil.getColorExt(RechargeCoinActivity.this, R.color.main_title_color)));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectTokenRela:
                // Opens the token list with the "deposit" mode string.
                IntentUtils.goTokenList(RechargeCoinActivity.this,"deposit");
                break;
            case R.id.token_copy:
                // Copies whatever text is shown, which is an empty string after resetView.
                CommonUtil.copyText(
                        RechargeCoinActivity.this,
                        viewFinder.textView(R.id.token_address).getText().toString());
                break;
            case R.id.tag_copy:
                CommonUtil.copyText(
                        RechargeCoinActivity.this,
                        viewFinder.textView(R.id.tag_content).getText().toString());
                break;
            case R.id.token_qrcode:
            case R.id.save_qrcode_image:
                // Saves the QR image decoded again from the bean's Base64 qrcode field, under a
                // name built from "share_" plus the current time in milliseconds. An IOException
                // is only logged, and the success toast is skipped.
                if (currentAddressBean != null) {
                    byte[] decode;
                    try {
                        decode = Base64.decode(currentAddressBean.getQrcode());
                        BitmapUtils.saveImage(RechargeCoinActivity.this, "share_" + System.currentTimeMillis(), ImageUtils.Bytes2Bitmap(decode));
                        ToastUtils.showShort(RechargeCoinActivity.this, getString(R.string.string_save_success));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showCoinAddress(CoinAddressBean addressBean) {

        // Stored first so the QR save handler works on this address.
        currentAddressBean = addressBean;

        viewFinder.textView(R.id.token_address).setText(addressBean.getAddress());

        ImageView qrcode_view = viewFinder.imageView(R.id.token_qrcode);

        // The Base64 qrcode field is decoded and handed to Glide as bytes. If the field is empty
        // or decoding throws, the image view keeps what it showed before, which after resetView is
        // nothing.
        if (!TextUtils.isEmpty(addressBean.getQrcode())) {
            byte[] decode;
            try {
                decode = Base64.decode(addressBean.getQrcode(), 0);
                Glide.with(RechargeCoinActivity.this)
                        .load(decode)
                        .into(qrcode_view);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The tips read assetItemBean; the requests issued in this class happen only while it is
        // non-null. Tips a, b, c, d and g are added unconditionally. Tips e and f are added when
        // the token id equals the "keyH" app config value, ignoring case. One extra tip each is
        // added for ZEC, for the ERC20_TOKEN type and for TRX.
        tips.clear();
        tips.add(getString(R.string.string_recharge_coin_tips_a, assetItemBean.getTokenName(), assetItemBean.getTokenName()));
        // The confirmation counts are concatenated with "" so the format receives them as strings.
        tips.add(getString(R.string.string_recharge_coin_tips_b, assetItemBean.getTokenName(), "" + addressBean.getRequiredConfirmNum(), "" + addressBean.getCanWithdrawConfirmNum()));
        tips.add(getString(R.string.string_recharge_coin_tips_c));
        tips.add(getString(R.string.string_recharge_coin_tips_d, addressBean.getMinQuantity(), assetItemBean.getTokenName()));
        String allowCrossGroupDeposit = AppConfigManager.GetInstance().getAppJsonData("keyH");
        // equalsIgnoreCase returns false when the config value is null, so no e or f tips are
        // added in that case.
        if (assetItemBean.getTokenId().equalsIgnoreCase(allowCrossGroupDeposit)) {
            tips.add(getString(R.string.string_recharge_coin_tips_e));
            tips.add(getString(R.string.string_recharge_coin_tips_f));
        }
        tips.add(getString(R.string.string_recharge_coin_tips_g));

        if (assetItemBean.getTokenId().equalsIgnoreCase("ZEC")) {
            tips.add(getString(R.string.string_recharge_coin_tips_h));
        }
        String tokenType = addressBean.getTokenType();
        if (!TextUtils.isEmpty(tokenType) && tokenType.equalsIgnoreCase("ERC20_TOKEN")) {
            tips.add(getString(R.string.string_recharge_erc20_coin_tips, assetItemBean.getTokenName()));
        }
        if (assetItemBean.getTokenId().equalsIgnoreCase("TRX")) {
            tips.add(getString(R.string.string_recharge_coin_tips_of_trx, assetItemBean.getTokenName()));
        }
        // Numbers each tip from 1 and ends each line with a newline; five tips give "1.…\n"
        // through "5.…\n".
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i<tips.size(); i++){
            stringBuffer.append( (i+1) + "." + tips.get(i) + "\n");
        }
        TextView deposit_tips = viewFinder.textView(R.id.deposit_tips);
        deposit_tips.setText(stringBuffer.toString());

        // Tag row visibility follows the address bean's own flag. When the row is shown, the
        // reminder dialog opens every time an address arrives.
        if (addressBean.isNeedAddressTag()){
            viewFinder.textView(R.id.tag_content).setVisibility(View.VISIBLE);
            viewFinder.textView(R.id.tag_content).setText(addressBean.getAddressExt());
            viewFinder.find(R.id.tag_copy).setVisibility(View.VISIBLE);
            viewFinder.textView(R.id.tag_tips).setVisibility(View.VISIBLE);
            showTagTips();
        }else{
            viewFinder.textView(R.id.tag_content).setVisibility(View.GONE);
            viewFinder.textView(R.id.tag_content).setText("");
            viewFinder.find(R.id.tag_copy).setVisibility(View.GONE);
            viewFinder.textView(R.id.tag_tips).setVisibility(View.GONE);
        }
    }

    /**
     * One-button reminder that names the token. Both callbacks are empty, so closing it has no
     * further effect.
     */
    private void showTagTips(){
        DialogUtils.showDialogOneBtn(RechargeCoinActivity.this, getString(R.string.string_reminder),
                getString(R.string.string_tag_dialog_tips_content, assetItemBean.getTokenName()),
                getString(R.string.string_i_know_and_use), false, new DialogUtils.OnButtonEventListener() {
                    @Override
                    public void onConfirm() {
                    }
                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Clears the shown address, QR, tips and tag row, and drops currentAddressBean, so nothing
     * from the previous asset or chain can be copied or saved while the next address loads.
     */
    public void resetView(){
        currentAddressBean = null;
        viewFinder.textView(R.id.token_address).setText("");
        viewFinder.imageView(R.id.token_qrcode).setImageBitmap(null);
        viewFinder.textView(R.id.deposit_tips).setText("");
        viewFinder.textView(R.id.tag_content).setVisibility(View.GONE);
        viewFinder.textView(R.id.tag_content).setText("");
        viewFinder.find(R.id.tag_copy).setVisibility(View.GONE);
        viewFinder.textView(R.id.tag_tips).setVisibility(View.GONE);
    }

    /**
     * 选择链
     */
    private void onClickView(View v){
        // Nothing opens without an asset, or when the token has no chain types.
        if  (assetItemBean == null) return;
        List<String> tokenChains = new ArrayList<>();
        List<ChainType> tokenChainTypes = AppConfigManager.GetInstance().getTokenChainTypesByTokenId(assetItemBean.getTokenId());
        if (ToolUtil.checkListIsEmpty(tokenChainTypes)) return;
        // Lists every chain type, including ones that do not allow deposit, in the same order that
        // chooseChainAction later indexes.
        for (ChainType item: tokenChainTypes){
            tokenChains.add(item.getChainType());
        }
        ChooseChainFragment.getInstance(tokenChains,selectChainType,this::chooseChainAction)
                .show(getSupportFragmentManager(),ChooseChainFragment.class.getName());
    }

    /**
     * position indexes a freshly fetched chain list and relies on it having the same order as the
     * list shown in the picker; value is not used. The screen is reset before the new request so
     * the old chain's address does not stay visible.
     */
    private void chooseChainAction(String value, int position){
        List<ChainType> tokenChainTypes = AppConfigManager.GetInstance().getTokenChainTypesByTokenId(assetItemBean.getTokenId());
        ChainType item = tokenChainTypes.get(position);
        resetView();
        selectChainType = item.getChainType();
        chainsTitle.setText(selectChainType);
        getPresenter().getRechargeAddress(assetItemBean.getTokenId(),selectChainType);
    }
}
