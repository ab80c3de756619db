/*
 * Builds profit or loss image cards for an option position and lets the user save or share them.
 * The data comes from either an open holding or a delivery record passed in the launching Intent.
 * initView reads those extras, inflates two cards (rate and amount) into a ViewPager, asks for
 * storage permissions and sets up the share buttons. The presenter may later call showShareInfo
 * and setShareConfig, which fill each card's branding and QR code; currentShareConfig and the
 * shareUrl field are kept so that an invite link arriving later can redraw the codes. shareView
 * tracks the card on screen, and each share button renders that card to a bitmap, hands it on, and
 * closes the activity.
 */
package io.bhex.app.share.ui;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.ralvevio.tools.PixelUtils;

import io.bhex.app.R;
import io.bhex.app.ScreenShot.BitmapUtils;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.qrcode.zxing.QRCodeEncoder;
import io.bhex.app.share.SHARE_MEDIA;
import io.bhex.app.share.ShareUtils;
import io.bhex.app.share.SystemShareUtils;
import io.bhex.app.share.adapter.ShareVPAdater;
import io.bhex.app.share.presenter.ShareProfitPresenter;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.DialogUtils;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.ShareConfigUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.ScalePageTransformer;
import io.bhex.baselib.images.CImageLoader;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.baselib.utils.ViewFinder;
import io.bhex.sdk.config.bean.ShareConfigBean;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.invite.bean.InviteResponse;
import io.bhex.sdk.trade.bean.OptionDeliveryRecordResponse;
import io.bhex.sdk.trade.bean.OptionHoldOrderResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ShareProfitActivity extends BaseActivity<ShareProfitPresenter, ShareProfitPresenter.ShareProfitUI> implements ShareProfitPresenter.ShareProfitUI, EasyPermissions.PermissionCallbacks, View.OnClickListener {
    /**
     * Request code used by both permission requests and checked again in onPermissionsGranted,
     * where any other code closes the activity.
     */
    private static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 5;
    private OptionHoldOrderResponse.OptionHoldOrderBean mHoldOrderBean;
    private View shareView;//当前展示的卡片view
    private ShareVPAdater shareProfitVPAdater;
    private List<View> shareViews = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Invite link set by showShareInfo; when non-empty it replaces the config's open URL as the QR
     * code content.
     */
    private String shareUrl;
    /**
     * Last config passed to setShareConfig, kept so showShareInfo can re-apply it once the invite
     * link is known.
     */
    private ShareConfigBean currentShareConfig;

    /**
     * 文案库
     */
    private HashMap<String, String[]> copyWritingsMap = new HashMap<>();
    /**
     * Built-in fallback titles, used by getCopyWritings only when the config's matching title list
     * is null or empty.
     */
    private String[] profitCopyWritingsEn = {"Never satisfied with these profit", "I AM RICH", "Greedyisgood", "todaMOOOOOOON"};
    private String[] lossCopyWritingsEn = {"Cry for my $", "In Crypto we HOLD", "I WILL BE BACK", "Where is the bull"};
    private String[] justCopyWritingsEn = {"Breakeven is a bless", "No loss = big gain"};

    @Override
    protected ShareProfitPresenter createPresenter() {
        return new ShareProfitPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        // Either extra may be absent; loadShareProfitViews fills card text only for the beans that
        // are non-null, and the record bean's values overwrite the holding's if both are present.
        mHoldOrderBean = (OptionHoldOrderResponse.OptionHoldOrderBean) intent.getSerializableExtra("hold");
        OptionDeliveryRecordResponse.OptionDeliveryRecordBean historyDelivery = (OptionDeliveryRecordResponse.OptionDeliveryRecordBean) intent.getSerializableExtra("historyDelivery");

        viewPager = (ViewPager) viewFinder.find(R.id.viewPager);

        View rootView = viewFinder.find(R.id.rootView);
        rootView.setBackgroundColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.dark80 : R.color.dark80));

        loadShareProfitViews(mHoldOrderBean,historyDelivery);

        // Asked up front because getShareScreenBitmap refuses to render a card without these
        // permissions.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.file_read_write_permission_hint), WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE, perms);
        }

        setShareList();
    }

    /**
     * 处理分享按钮列表
     */
    private void setShareList() {
        // With channels set to an empty string, the first branch is the one taken: both WEIXIN
        // buttons are hidden and the remaining button is titled as a plain share.
        String channels = "";
        if (TextUtils.isEmpty(channels)) {
            viewFinder.find(R.id.shareWx).setVisibility(View.GONE);
            viewFinder.find(R.id.shareWxFriends).setVisibility(View.GONE);
            viewFinder.textView(R.id.moreBtnTitle).setText(getString(R.string.string_share));
        } else {
            viewFinder.textView(R.id.moreBtnTitle).setText(getString(R.string.string_more));
        }
    }

    /**
     * Picks one random title for a card from the profit, zero or loss list, chosen by the sign of
     * changed; returns an empty string when shareConfig is null.
     */
    private String getCopyWritings(String changed, ShareConfigBean shareConfig) {
        if (shareConfig == null) return "";
        List<String> copyWritings = null;
        if (!TextUtils.isEmpty(changed)) {
            // Parses changed as a number by subtracting zero, so for example "-3.2" gives -3.2 and
            // selects the loss list.
            double floatChanged = NumberUtils.sub(changed, "0");
            if (floatChanged > 0) {
                if (shareConfig.getContractProfitShareTitles() != null && shareConfig.getContractProfitShareTitles().size() >= 1) {
                    copyWritings = shareConfig.getContractProfitShareTitles();
                } else {
                    copyWritings = Arrays.asList(profitCopyWritingsEn);
                }
            } else if (floatChanged == 0) {
                if (shareConfig.getContractZeroShareTitles() != null && shareConfig.getContractZeroShareTitles().size() >= 1) {
                    copyWritings = shareConfig.getContractZeroShareTitles();
                } else {
                    copyWritings = Arrays.asList(justCopyWritingsEn);
                }
            } else {
                if (shareConfig.getContractLossShareTitles() != null && shareConfig.getContractLossShareTitles().size() >= 1) {
                    copyWritings = shareConfig.getContractLossShareTitles();
                } else {
                    copyWritings = Arrays.asList(lossCopyWritingsEn);
                }
            }
        } else {
            if (shareConfig.getContractZeroShareTitles() != null && shareConfig.getContractZeroShareTitles().size() >= 1) {
                copyWritings = shareConfig.getContractZeroShareTitles();
            } else {
                copyWritings = Arrays.asList(justCopyWritingsEn);
            }
        }
        if (copyWritings != null && copyWritings.size() > 0) {
            int max = copyWritings.size() - 1;
            int min = 0;
            int copyWritingIndex = 0;
            int range = max - min;
            // Uniform index in 0..size-1: for four titles, max is 3 and range is 3, and
            // Math.random()*4 lies in [0,4), so the cast gives 0, 1, 2 or 3.
            copyWritingIndex = (int) (Math.random() * (range + 1)) + min;
            return copyWritings.get(copyWritingIndex);
        }
        return "";
    }

    /**
     * Rebuilds the two cards from scratch. The card at index 0 shows the percentage rate with no
     * unit, and the card at index 1 shows the absolute change followed by the quote token name.
     */
    private void loadShareProfitViews(OptionHoldOrderResponse.OptionHoldOrderBean holdBean,
                                      OptionDeliveryRecordResponse.OptionDeliveryRecordBean recordBean) {
        shareViews.clear();
        for (int i = 0; i < 2; i++) {
            View shareItem = LayoutInflater.from(this).inflate(R.layout.item_share_profit_layout, null);
            if (i == 0) {
                // The first card is the one shown before any swipe, so it is the initial
                // screenshot target until onPageSelected replaces it.
                shareView = shareItem;
            }
            ViewFinder finder = new ViewFinder(shareItem);
            ShareConfigBean shareConfig = ShareConfigUtils.getShareConfig();
            // Records the config in currentShareConfig, so a later showShareInfo call can redraw
            // the logo and QR code on every card.
            setShareConfig(shareConfig);
            finder.textView(R.id.share_title).setText(getString(i % 2 == 0 ? R.string.string_profit_rate : R.string.string_profit_amount));
            if (holdBean != null) {
                // A position string starting with "-" marks a short side and picks the sell-side
                // label; anything else picks the buy-side label.
                String optionName = holdBean.position.startsWith("-") ? KlineUtils.getOptionBuyOrSellTxt(this, false) : KlineUtils.getOptionBuyOrSellTxt(this, true);

                String copyWriting = getCopyWritings(holdBean.changed, shareConfig);
                finder.textView(R.id.share_emoji_description).setText(copyWriting);
                int color = 0;
                // Only a leading "-" selects the sell colour and falling image; an empty changed
                // value falls through to the rise styling.
                if (!TextUtils.isEmpty(holdBean.changed) && holdBean.changed.startsWith("-")) {
                    color = KlineUtils.getBuyOrSellColor(this, false);
                    finder.imageView(R.id.share_emoji).setImageResource(R.mipmap.profit_fall);
                } else {
                    color = KlineUtils.getBuyOrSellColor(this, true);
                    finder.imageView(R.id.share_emoji).setImageResource(R.mipmap.profit_rise);
                }

                String changedRate = holdBean.changedRate + "%";

                finder.textView(R.id.profit).setText(i % 2 == 0 ? changedRate : holdBean.changed);
                finder.textView(R.id.profit).setTextColor(color);
                finder.textView(R.id.unit).setText(i % 2 == 0 ? "" : holdBean.quoteTokenName);
                finder.textView(R.id.unit).setTextColor(color);
                finder.textView(R.id.token_trade_type).setText(optionName);
                finder.textView(R.id.token_rise_or_fall).setText(KlineUtils.getRiseOrFallTxt(this, holdBean.optionType));

                // The precision key is symbolId and quoteTokenId concatenated as strings, and the
                // average price below is rounded down to that many digits.
                int quoteTokenPricePrecision = AppConfigManager.GetInstance().getTokenDigitBySymbolIdAndTokenId(holdBean.symbolId + holdBean.quoteTokenId);

                //交易对名称
                finder.textView(R.id.price_title1).setText(getString(R.string.string_trade_target_name));
                finder.textView(R.id.price1).setText(holdBean.symbolName);

                //最新价格
                finder.textView(R.id.price_title2).setText(getString(R.string.string_latest_price));
                finder.textView(R.id.price2).setText(holdBean.price + " " + holdBean.quoteTokenName);

                //开仓均价
                finder.textView(R.id.price_title3).setText(getString(R.string.string_option_hold_price).replace(":", ""));
                finder.textView(R.id.price3).setText(NumberUtils.roundFormatDown(holdBean.averagePrice, quoteTokenPricePrecision) + " " + holdBean.quoteTokenName);
            }
            if (recordBean != null) {
                // For delivery records, the sign of available decides the buy or sell label in
                // place of position.
                String optionName = recordBean.available.startsWith("-") ? KlineUtils.getOptionBuyOrSellTxt(this, false) : KlineUtils.getOptionBuyOrSellTxt(this, true);
                String copyWriting = getCopyWritings(recordBean.changed, shareConfig);
                finder.textView(R.id.share_emoji_description).setText(copyWriting);
                int color = 0;
                if (!TextUtils.isEmpty(recordBean.changed) && recordBean.changed.startsWith("-")) {
                    color = KlineUtils.getBuyOrSellColor(this, false);
                    finder.imageView(R.id.share_emoji).setImageResource(R.mipmap.profit_fall);
                } else {
                    color = KlineUtils.getBuyOrSellColor(this, true);
                    finder.imageView(R.id.share_emoji).setImageResource(R.mipmap.profit_rise);
                }

                String changedRate = recordBean.changedRate + "%";

                finder.textView(R.id.profit).setText(i % 2 == 0 ? changedRate : recordBean.changed);
                finder.textView(R.id.profit).setTextColor(color);
                finder.textView(R.id.unit).setText(i % 2 == 0 ? "" : recordBean.quoteTokenName);
                finder.textView(R.id.unit).setTextColor(color);
                finder.textView(R.id.token_trade_type).setText(optionName);
                finder.textView(R.id.token_rise_or_fall).setText(KlineUtils.getRiseOrFallTxt(this, recordBean.optionType));

                int quoteTokenPricePrecision = AppConfigManager.GetInstance().getTokenDigitBySymbolIdAndTokenId(recordBean.symbolId+recordBean.quoteTokenId);

                //交易对名称
                finder.textView(R.id.price_title1).setText(getString(R.string.string_trade_target_name));
                finder.textView(R.id.price1).setText(recordBean.symbolName);

                //交割价
                finder.textView(R.id.price_title2).setText(getString(R.string.string_option_delivery_price_order));
                finder.textView(R.id.price2).setText(recordBean.settlementPrice + " " + recordBean.quoteTokenName);

                //开仓均价
                finder.textView(R.id.price_title3).setText(getString(R.string.string_option_hold_price).replace(":", ""));
                // Unlike the holding branch, the record's average price is shown as received,
                // without precision rounding.
                finder.textView(R.id.price3).setText(recordBean.averagePrice + " " + recordBean.quoteTokenName);
            }
            shareViews.add(shareItem);
        }

        // Neighbouring cards are kept laid out and allowed to draw outside the pager bounds, so
        // with the 16dp margin and scaling transformer the side cards peek in beside the current
        // one.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(PixelUtils.dp2px(this, 16));//设置page间间距
        viewPager.setClipChildren(false);
        // The adapter is created only on the first load; later loads pass the new card list to the
        // existing adapter.
        if (shareProfitVPAdater == null) {
            shareProfitVPAdater = new ShareVPAdater(shareViews);
            viewPager.setAdapter(shareProfitVPAdater);
        } else {
            shareProfitVPAdater.setData(shareViews);
        }
        viewPager.setPageTransformer(true, new ScalePageTransformer());
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.cancel).setOnClickListener(this);
        viewFinder.find(R.id.shareWx).setOnClickListener(this);
        viewFinder.find(R.id.shareWxFriends).setOnClickListener(this);
        viewFinder.find(R.id.shareSaveImg).setOnClickListener(this);
        viewFinder.find(R.id.btnMore).setOnClickListener(this);
        /*
          viewpager滑动监听
         */
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * 当新的页面被选中时调用
             * @param position 当前页面的位置
             */
            @Override
            public void onPageSelected(int position) {
                List<View> dataList = shareProfitVPAdater.getDataList();
                if (dataList != null) {
                    // Keeps shareView on the visible card, so the save and share buttons capture
                    // the card the user is looking at.
                    shareView = dataList.get(position);
                }
            }

            /**
             * 当页面滑动时调用
             * @param positionOffset 当前页面被滑动的比例
             * @param positionOffsetPixels 当前页面滑动的像素数
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            /**
             * 是一个回调对象，当页面正在滑动，滑动完成和什么都没做三件事的时候分别回调 SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING, SCROLL_STATE_IDLE
             * @param state 新的页面状态
             *                       SCROLL_STATE_IDLE:         没有任何动作状态
             *                       SCROLL_STATE_DRAGGING:     ViewPage被拖动时的状态
             *                       SCROLL_STATE_SETTLING:     ViewPage页面切换期间的状态
             */
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Stores the invite link and, if a config is already known, redraws every card so the QR code
     * encodes the link; an empty link returns early and leaves the cards as they were.
     */
    @Override
    public void showShareInfo(InviteResponse shareInfoBean) {
        if (shareInfoBean != null) {
            shareUrl = shareInfoBean.getShareUrl();
            if (TextUtils.isEmpty(shareUrl)) {
                return;
            }
            if (currentShareConfig != null) {
                setShareConfig(currentShareConfig);
            }
        }
    }

    @Override
    public void setShareConfig(ShareConfigBean shareConfig) {
        currentShareConfig = shareConfig;
        for (View shareItem : shareViews) {
            ViewFinder finder = new ViewFinder(shareItem);
            ImageView logo = finder.imageView(R.id.logo);
            TextView name = finder.textView(R.id.name);
            TextView desp = finder.textView(R.id.desp);
            if (shareConfig != null && !TextUtils.isEmpty(shareConfig.getOpenUrl())) {
                name.setText(shareConfig.getTitle());
                desp.setText(shareConfig.getDescription());

                String logoUrl = shareConfig.getLogoUrl();
                String shareUrl = shareConfig.getOpenUrl();
                ImageView qrcode = finder.imageView(R.id.qrcode);

                CImageLoader.getInstance().load(logo, logoUrl);
                // The local shareUrl shadows the field, so this.shareUrl is needed to let the
                // invite link take precedence over the config's open URL.
                if (!TextUtils.isEmpty(this.shareUrl)) {
                    shareUrl = this.shareUrl;
                }
                if (!TextUtils.isEmpty(shareUrl)) {
                    finder.find(R.id.qrcode_area).setVisibility(View.VISIBLE);
                    // Encodes a 50dp QR code in the skin's dark-on-white colours, with the
                    // launcher icon bitmap passed as the last argument.
                    qrcode.setImageBitmap(QRCodeEncoder.syncEncodeQRCode(shareUrl, PixelUtils.dp2px(this, 50), SkinColorUtil.getDefaultDark(this), SkinColorUtil.getDefaultWhite(this), BitmapUtils.getBitmapByres(this, R.mipmap.ic_launcher)));
                }
            } else {
                finder.find(R.id.qrcode_area).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 端内分享截图
     */
    private Bitmap getShareScreenBitmap() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.file_read_write_permission_hint), WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE, perms);
            return null;
        } else {
            return BitmapUtils.createBitmap3(shareView, 0, 0, PixelUtils.getScreenWidth(this), PixelUtils.getScreenHeight(this));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnMore:
                // The image is saved under a timestamped name and passed to the system share sheet
                // only when a bitmap was produced; the activity closes either way.
                Bitmap bitmapMore = getShareScreenBitmap();
                if (bitmapMore != null) {
                    SystemShareUtils.share(this, "", BitmapUtils.saveImage(this, "share_" + System.currentTimeMillis(), bitmapMore));
                }
                finish();
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.shareSaveImg:
                Bitmap bitmapSave = getShareScreenBitmap();
                BitmapUtils.saveImage(this, "share_" + System.currentTimeMillis(), bitmapSave);
                ToastUtils.showShort(getString(R.string.string_save_success));
                finish();
                break;
            case R.id.shareWx://分享到微信好友
                Bitmap bitmapShareWxFriend = getShareScreenBitmap();
                // Hands the card bitmap to the WEIXIN friend target, then closes the activity.
                ShareUtils.share(SHARE_MEDIA.WEIXIN, bitmapShareWxFriend);
                finish();
                break;
            case R.id.shareWxFriends://分享到微信朋友圈
                Bitmap bitmapShareWxFriendCircle = getShareScreenBitmap();
                // Same as the friend share but targets WEIXIN_CIRCLE.
                ShareUtils.share(SHARE_MEDIA.WEIXIN_CIRCLE, bitmapShareWxFriendCircle);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        // Both dialog buttons do the same thing: report that sharing failed and close the screen,
        // since no card can be rendered without storage access.
        DialogUtils.showDialogOneBtn(this, getString(R.string.string_reminder), getString(R.string.file_read_write_permission_hint), getString(R.string.string_i_know), false, new DialogUtils.OnButtonEventListener() {
            @Override
            public void onConfirm() {
                ToastUtils.showShort(getString(R.string.string_share_failed));
                finish();
            }

            @Override
            public void onCancel() {
                ToastUtils.showShort(getString(R.string.string_share_failed));
                finish();
            }
        });
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {
        // A grant for any request code other than the storage one ends the activity; the expected
        // code continues normally.
        if (i != WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE) {
            Toast.makeText(this, "request permission fail!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_share_profit_layout;
    }

    @Override
    protected ShareProfitPresenter.ShareProfitUI getUI() {
        return this;
    }

}
