/*
 * Newer deposit-address screen for one asset from the launching intent. initView reads the asset
 * and an optional chain type and loads the coin icon; initChainTypeChoice then selects a deposit
 * chain and records whether that chain needs a tag. onResume requests the address from
 * RechargeCoinPresenter only on the first resume. showCoinAddress renders the address, a QR code
 * drawn locally from the address text, bullet-style tips and the tag row. The activity registers
 * with ActivityManager in initView and removes itself in onDestroy, and sharing passes the current
 * address, asset and chain to RechargeCoinShareDialog.
 */
package io.bhex.app.account.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;
import com.bumptech.glide.Glide;

import io.bhex.app.R;
import io.bhex.app.ScreenShot.BitmapUtils;
import io.bhex.app.account.presenter.RechargeCoinPresenter;
import io.bhex.app.account.ui.dialog.RechargeCoinShareDialog;
import io.bhex.app.account.ui.dialog.RechargeCoinTipsDialog;
import io.bhex.app.app.ActivityManager;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.qrcode.zxing.QRCodeEncoder;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.AppTopBar;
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

public class RechargeCoinNewActivity extends BaseActivity<RechargeCoinPresenter, RechargeCoinPresenter.RechargeCoinUI> implements RechargeCoinPresenter.RechargeCoinUI, View.OnClickListener {

    private AppTopBar topBar;
    /**
     * Asset from the "asset" extra; when it is null, no address is requested.
     */
    private AssetListResponse.BalanceBean assetItemBean;

    /**
     * Last delivered address, read by the share and QR-save handlers; null until the first
     * delivery.
     */
    private CoinAddressBean currentAddressBean;
    private List<String> tips = new ArrayList<>();
    /**
     * True only when the selected deposit-enabled chain needs a tag, whether it came from the
     * intent or was chosen by default.
     */
    private boolean isNeedTag = false;
    /**
     * Limits the address request to the first onResume.
     */
    private boolean isFirst = true;
    /**
     * Preferred chain from the intent, possibly null; initChainTypeChoice replaces it with the
     * chosen chain or with "".
     */
    private String selectChainType = "";
    private TextView chainsTitle;

    @Override
    protected int getContentView() {
        return R.layout.activity_recharge_coin_new_layout;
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
        // Paired with removeActivity in onDestroy.
        ActivityManager.getInstance().addActivity(this);
        Intent intent = getIntent();
        topBar = viewFinder.find(R.id.topBar);

        if (intent != null) {
            selectChainType = intent.getStringExtra("chainType");
            assetItemBean = intent.getParcelableExtra("asset");
            if (assetItemBean != null) {
                String fullName = "";
                if (!TextUtils.isEmpty(assetItemBean.getTokenFullName())) {
                    fullName = assetItemBean.getTokenFullName();
                } else if (!TextUtils.isEmpty(assetItemBean.getTokenName())) {
                    fullName = assetItemBean.getTokenName();
                } else if (!TextUtils.isEmpty(assetItemBean.getTokenId())) {
                    fullName = assetItemBean.getTokenId();
                }

                String imgUrl = assetItemBean.getIconUrl();
                // The icon loads only when the asset carries a URL; otherwise the layout's image
                // stays.
                if(!TextUtils.isEmpty(imgUrl)){
                    ImageView imageView = viewFinder.imageView(R.id.coin_icon);
                    Glide.with(this).load(imgUrl).into(imageView);
                }

                // The title is the localized deposit label followed directly by the token name,
                // with no separator added here.
                topBar.setTitle(getString(R.string.string_finance_recharge)+assetItemBean.getTokenName());

                initChainTypeChoice(assetItemBean.getTokenId());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }

    /**
     * Uses the same selection rules as the older screen, and also records isNeedTag from the
     * selected chain. A fallback selection updates isNeedTag as well.
     */
    private void initChainTypeChoice(String tokenId){
        chainsTitle = viewFinder.textView(R.id.tv_chain_name);
        List<ChainType> chainTypes = AppConfigManager.GetInstance().getTokenChainTypesByTokenId(tokenId);
        if (chainTypes!=null && chainTypes.size()>0){
            boolean check = false;
            ChainType temp = null;
            for (ChainType item : chainTypes){
                if (!check && item.isAllowDeposit()){
                    if (temp == null) temp = item;
                    if (TextUtils.isEmpty(selectChainType)){
                        isNeedTag = item.isNeedTag();
                        item.setSelect(true);
                        check = true;
                        selectChainType = item.getChainType();
                    }else{
                        if (selectChainType.equalsIgnoreCase(item.getChainType())){
                            isNeedTag = item.isNeedTag();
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
            // Fallback case: for chains [A not allowed, B allowed] with a requested type that
            // matches neither, B is selected and isNeedTag takes B's flag. If no chain allows
            // deposit, isNeedTag keeps its earlier value and the title shows an empty string.
            if (!check){
                if (temp!=null){
                    isNeedTag = temp.isNeedTag();
                    temp.setSelect(true);
                    selectChainType = temp.getChainType();
                }else{
                    selectChainType = "";
                }
            }
            chainsTitle.setText(selectChainType);
            chainsTitle.setVisibility(View.VISIBLE);
        }else{
            selectChainType = "";
            // Only the title is hidden when the token has no chains.
            chainsTitle.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!this.isFirst){
            return;
        }
        // The flag is cleared before the network check. So a first resume without a connection
        // shows a toast, and later resumes do not request again.
        this.isFirst = false;
        if (assetItemBean != null) {
            if (!NetWorkStatus.isConnected(this)){
                ToastUtils.showShort(RechargeCoinNewActivity.this, getResources().getString(R.string.hint_network_not_connect));
                return ;
            }
            getPresenter().getRechargeAddress(assetItemBean.getTokenId(), selectChainType);
        }
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.token_qrcode).setOnClickListener(this);
        viewFinder.find(R.id.iv_choose_chain).setOnClickListener(this);
        viewFinder.find(R.id.iv_token_copy).setOnClickListener(this);
        viewFinder.find(R.id.token_copy).setOnClickListener(this);
        viewFinder.find(R.id.tv_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectTokenRela:
            case R.id.iv_choose_chain:
                // Opens the chain chooser screen for this token with the "deposit" mode string;
                // this needs assetItemBean to be non-null.
                IntentUtils.goChooseChain(RechargeCoinNewActivity.this, assetItemBean.getTokenId(), "deposit");
                break;
            // token_copy copies the tag text, while iv_token_copy copies the address.
            case R.id.token_copy:
                CommonUtil.copyText(
                        RechargeCoinNewActivity.this,
                        viewFinder.textView(R.id.tag_content).getText().toString());
                break;
            case R.id.iv_token_copy:
                CommonUtil.copyText(
                        RechargeCoinNewActivity.this,
                        viewFinder.textView(R.id.token_address).getText().toString());
                break;
            case R.id.tv_share:
                // Passes the address bean as it currently stands, which is null before the first
                // delivery.
                RechargeCoinShareDialog.getInstance(currentAddressBean, assetItemBean,selectChainType)
                        .show(getSupportFragmentManager(), RechargeCoinShareDialog.class.getName());
                break;
            case R.id.token_qrcode:
                // Saves the image decoded from the bean's Base64 qrcode field, not the bitmap
                // drawn in showCoinAddress. An IOException is only logged.
                if (currentAddressBean != null) {
                    byte[] decode;
                    try {
                        decode = Base64.decode(currentAddressBean.getQrcode());
                        BitmapUtils.saveImage(RechargeCoinNewActivity.this, "share_" + System.currentTimeMillis(), ImageUtils.Bytes2Bitmap(decode));
                        ToastUtils.showShort(RechargeCoinNewActivity.this, getString(R.string.string_save_success));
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

        currentAddressBean = addressBean;

        viewFinder.textView(R.id.token_address).setText(addressBean.getAddress());

        ImageView qrcode_view = viewFinder.imageView(R.id.token_qrcode);
        // The QR is encoded from the address text at 50dp, using the skin's default dark and white
        // colors, with the launcher icon bitmap passed as the logo.
        qrcode_view.setImageBitmap(QRCodeEncoder.syncEncodeQRCode(
                addressBean.getAddress(),
                PixelUtils.dp2px(RechargeCoinNewActivity.this, 50),
                SkinColorUtil.getDefaultDark(RechargeCoinNewActivity.this),
                SkinColorUtil.getDefaultWhite(RechargeCoinNewActivity.this),
                BitmapUtils.getBitmapByres(RechargeCoinNewActivity.this, R.mipmap.ic_launcher)));

        // Tip selection: five unconditional tips plus the conditional ones for the "keyH" config
        // match, ZEC, ERC20_TOKEN and TRX.
        tips.clear();
        tips.add(getString(R.string.string_recharge_coin_tips_a, assetItemBean.getTokenName(), assetItemBean.getTokenName()));
        tips.add(getString(R.string.string_recharge_coin_tips_b, assetItemBean.getTokenName(), "" + addressBean.getRequiredConfirmNum(), "" + addressBean.getCanWithdrawConfirmNum()));
        tips.add(getString(R.string.string_recharge_coin_tips_c));
        tips.add(getString(R.string.string_recharge_coin_tips_d, addressBean.getMinQuantity(), assetItemBean.getTokenName()));
        String allowCrossGroupDeposit = AppConfigManager.GetInstance().getAppJsonData("keyH");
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
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i<tips.size(); i++){
            // Each tip is prefixed with "*" and ends with a newline; five tips give five "*…\n"
            // lines.
            stringBuffer.append( "*" + tips.get(i) + "\n");
        }
        TextView deposit_tips = viewFinder.textView(R.id.deposit_tips);
        deposit_tips.setText(stringBuffer.toString());

        // Tag visibility comes from isNeedTag in the chain config, not from the address bean, but
        // the tag text is still the bean's addressExt. Showing the tag opens the tips dialog every
        // time an address arrives.
        if (isNeedTag){
            viewFinder.find(R.id.rv_tag).setVisibility(View.VISIBLE);
            viewFinder.textView(R.id.tag_content).setText(addressBean.getAddressExt());
            viewFinder.find(R.id.rv_tips).setVisibility(View.VISIBLE);
            showTagTips();
        }else{
            viewFinder.find(R.id.rv_tag).setVisibility(View.GONE);
            viewFinder.textView(R.id.tag_content).setText("");
            viewFinder.find(R.id.rv_tips).setVisibility(View.GONE);
        }
    }

    /**
     * Clears only the address, QR and tips; currentAddressBean and the tag rows are left as they
     * are.
     */
    public void resetView(){
        viewFinder.textView(R.id.token_address).setText("");
        viewFinder.imageView(R.id.token_qrcode).setImageBitmap(null);
        viewFinder.textView(R.id.deposit_tips).setText("");
    }

    private void showTagTips(){
        // Shows the dialog with the token name, tagged by its class name in the fragment manager.
        RechargeCoinTipsDialog.getInstance(assetItemBean.getTokenName()).show(getSupportFragmentManager(),RechargeCoinTipsDialog.class.getName());
    }
}
