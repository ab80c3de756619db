/*
 * A bottom sheet that shows a deposit address as a QR code, together with the token icon, the
 * network label ("token-chain"), the minimum deposit and a heading. The address bean, asset bean
 * and chain type come from getInstance, or from the arguments after recreation. Both the save and
 * more buttons go through getShareScreenBitmap, which snapshots the share area once storage
 * permissions are held. Save writes the image to storage and shows a toast. More writes it and
 * passes the returned Uri to the system share sheet. onStart resizes the sheet after each layout
 * pass so it opens at its full content height.
 */
package io.bhex.app.account.ui.dialog;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.bhex.app.R;
import io.bhex.app.ScreenShot.BitmapUtils;
import io.bhex.app.qrcode.zxing.QRCodeEncoder;
import io.bhex.app.share.SystemShareUtils;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.ImageLoader.GlideImageLoader;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.game.bean.OverViewAchievementBean;
import io.bhex.sdk.trade.bean.AssetListResponse;
import io.bhex.sdk.trade.bean.CoinAddressBean;

import pub.devrel.easypermissions.EasyPermissions;

public class RechargeCoinShareDialog extends BottomSheetDialogFragment {
    public View mRootView;

    private ImageView iv_close, token_qrcode, coin_icon;
    private TextView tv_address, tv_net, tv_min, tv_to;

    private CoinAddressBean currentAddressBean;
    private LinearLayout ll_save, ll_more;

    private AssetListResponse.BalanceBean assetItemBean;
    private String chainType;
    /**
     * Not assigned or read anywhere in this class.
     */
    private OverViewAchievementBean.OverViewAchievement.ToDay data;
    private View ll_share_view;
    /**
     * The request code handed to EasyPermissions when the storage permissions are asked for.
     */
    private static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 5;

    /**
     * Address and asset beans must be non-null, since onViewCreated reads them without checks; they
     * are also kept in the arguments, so a recreated dialog has them.
     */
    public static RechargeCoinShareDialog getInstance(CoinAddressBean addressBean,
                                                      AssetListResponse.BalanceBean itemBean,
                                                      String chainType) {
        RechargeCoinShareDialog filterBottomSheetDialog = new RechargeCoinShareDialog();
        Bundle args = new Bundle();
        args.putSerializable("address", addressBean);
        args.putSerializable("asset", itemBean);
        args.putString("chainType", chainType);
        filterBottomSheetDialog.setArguments(args);
        filterBottomSheetDialog.currentAddressBean = addressBean;
        filterBottomSheetDialog.assetItemBean = itemBean;
        filterBottomSheetDialog.chainType = chainType;
        return filterBottomSheetDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        initStart();
    }

    public void initStart() {
        // getDialog() can be null, for example if the fragment is not showing a dialog, hence the
        // checks before touching the sheet.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                // Posted so it runs after the sheet has been laid out; before that getHeight()
                // would return 0. The peek height is set to the measured height, so the sheet
                // opens showing all its content rather than a partial peek. Switching the height
                // back to WRAP_CONTENT then lets it follow later content changes.
                bottomSheet.post(() -> {
                    int height = bottomSheet.getHeight();
                    behavior.setPeekHeight(height, true);
                    bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    bottomSheet.requestLayout();
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dialog_recharge_coin_share, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fields are only empty when the fragment was recreated without going through
        // getInstance. In that case all three values are restored from the arguments together.
        if (currentAddressBean == null && getArguments() != null) {
            currentAddressBean = (CoinAddressBean) getArguments().getSerializable("address");
            assetItemBean = (AssetListResponse.BalanceBean) getArguments().getSerializable("asset");
            chainType = getArguments().getString("chainType");
        }
        // A 12dp-rounded card in the theme's background colour, painted on the root view.
        GradientDrawable baseDrawable = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 12), SkinColorUtil.getColorExt(getContext(), R.color.cmc_bg_color));
        mRootView.setBackground(baseDrawable);
        ll_share_view = mRootView.findViewById(R.id.ll_share_view);
        ll_save = mRootView.findViewById(R.id.ll_save);
        ll_more = mRootView.findViewById(R.id.ll_more);
        iv_close = mRootView.findViewById(R.id.iv_close);
        token_qrcode = mRootView.findViewById(R.id.token_qrcode);
        tv_address = mRootView.findViewById(R.id.tv_address);
        tv_net = mRootView.findViewById(R.id.tv_net);
        tv_min = mRootView.findViewById(R.id.tv_min);
        coin_icon = mRootView.findViewById(R.id.coin_icon);
        tv_to = mRootView.findViewById(R.id.tv_to);


        iv_close.setOnClickListener(view1 -> {
            dismiss();
        });
        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null result means permissions were missing and a request was just started.
                // Nothing is saved, and the user has to tap again after granting.
                Bitmap bitmap = getShareScreenBitmap();
                if (bitmap != null) {
                    // The file name carries the current time in milliseconds, so repeated saves do
                    // not reuse a name.
                    BitmapUtils.saveImage(getContext(), "share_" + System.currentTimeMillis(), bitmap);
                    ToastUtils.showShort(getString(R.string.string_save_success));
                }
            }
        });

        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = getShareScreenBitmap();
                if (bitmap != null) {
                    // The same save step as above, but its returned Uri is handed to the system
                    // share with empty text, so no toast is shown here.
                    Uri uri = BitmapUtils.saveImage(getContext(), "share_" + System.currentTimeMillis(), bitmap);
                    SystemShareUtils.share(getContext(), "", uri);
                }
            }
        });

        // Encodes the plain address string into a 50dp-square code in the default dark and white
        // colours, with the launcher icon passed as the centre image. It reads currentAddressBean
        // directly, so a null bean fails here.
        Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(currentAddressBean.getAddress(), PixelUtils.dp2px(mRootView.getContext(), 50),
                SkinColorUtil.getDefaultDark(mRootView.getContext()), SkinColorUtil.getDefaultWhite(mRootView.getContext()),
                BitmapUtils.getBitmapByres(mRootView.getContext(), R.mipmap.ic_launcher));
        token_qrcode.setImageBitmap(bitmap);
        GlideImageLoader.load(mRootView.getContext(), assetItemBean.getIconUrl(), coin_icon);

        tv_address.setText(currentAddressBean.getAddress());
        // For example, tokenId "USDT" with chainType "TRC20" shows "USDT-TRC20".
        tv_net.setText(assetItemBean.getTokenId() + "-" + chainType);
        // For example, a minimum quantity of "10" for "USDT" shows "10 USDT".
        tv_min.setText(currentAddressBean.getMinQuantity() + " " + assetItemBean.getTokenId());
        tv_to.setText(getString(R.string.string_recharge_to, assetItemBean.getTokenId()));


    }

    /**
     * Returns a snapshot of ll_share_view, the part of the sheet meant to be shared. It returns
     * null while either storage permission is missing, and also if that view was not found.
     */
    private Bitmap getShareScreenBitmap() {
        Bitmap bitmap = null;
        // Both read and write must be granted before anything is drawn. If either is missing,
        // EasyPermissions asks for the whole set again.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(getContext(), perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.file_read_write_permission_hint), WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE, perms);

        } else {
            if (ll_share_view != null) {
                bitmap = BitmapUtils.createBitmap(ll_share_view);
            }


        }
        return bitmap;
    }


}
