/*
 * Shows a bottom sheet card with one day's game results (order total, profit or loss, order count
 * and win rate) and a QR code built from the share URL, and lets the user save the card as an
 * image or pass it to the system share sheet. getInstance puts the inputs both in fields and in
 * the arguments, and onViewCreated reads the arguments back only when the data field is empty
 * before it binds the views and wires the buttons. The save and share buttons both go through
 * getShareScreenBitmap, which checks storage permissions first and renders the card only once they
 * are held. onStart resizes the sheet after layout so it opens at its full measured height.
 */
package io.bhex.app.game.ui.dialog;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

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
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.game.bean.OverViewAchievementBean;

import java.util.Objects;

import pub.devrel.easypermissions.EasyPermissions;

public class GameShareDialog extends BottomSheetDialogFragment {
    /**
     * Request code sent with the storage permission request in getShareScreenBitmap.
     */
    private static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 0x05;
    /**
     * Day summary shown on the card. Its strings go onto the views unchanged, and betNum also
     * decides the profit or loss colour.
     */
    private OverViewAchievementBean.OverViewAchievement.ToDay data;
    /**
     * Root of the area that getShareScreenBitmap renders into the saved or shared image.
     */
    private View ll_share_view;
    private ImageView iv_bg;
    private LinearLayout ll_save;
    private LinearLayout ll_more;
    private ImageView iv_close;
    private LinearLayout ll_con;
    private TextView tv_order_total_value;
    private TextView tv_order_total_unit;
    private TextView tv_total_p_l_value;
    private TextView tv_total_p_l_unit;
    private TextView tv_order_num;
    private TextView tv_winning_rate_value;
    private ImageView qrcode;
    private TextView tv_type;
    /**
     * The value "3s" selects the 3 label. Any other value, including null, selects the 6 label.
     */
    private String gameType;

    /**
     * data, gameType and shareUrl are also kept in the arguments, so a fragment that the system
     * recreates has them.
     */
    public static GameShareDialog getInstance(
            OverViewAchievementBean.OverViewAchievement.ToDay data, String gameType, String shareUrl) {
        GameShareDialog gameShareDialog = new GameShareDialog();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putString("gameType", gameType);
        args.putString("shareUrl", shareUrl);
        gameShareDialog.setArguments(args);
        gameShareDialog.data = data;
        gameShareDialog.gameType = gameType;
        gameShareDialog.shareUrl = shareUrl;
        return gameShareDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        initStart();
    }

    /**
     * The resize is posted so it runs after the sheet has been laid out, because getHeight returns
     * 0 before layout. The measured height becomes the animated peek height, so the sheet opens
     * showing all of its content. Switching the height to WRAP_CONTENT afterwards lets it follow
     * later content changes.
     */
    public void initStart() {
        // getDialog may return null, and then nothing is resized.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            // design_bottom_sheet is the Material library's id for the frame that holds the sheet
            // content.
            FrameLayout llcontent = dialog.findViewById(R.id.design_bottom_sheet);
            if (llcontent != null) {
                BottomSheetBehavior<FrameLayout> from =
                        BottomSheetBehavior.from(llcontent);
                llcontent.post(() -> {
                    int h = llcontent.getHeight();
                    from.setPeekHeight(h, true);
                    llcontent.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    llcontent.requestLayout();
                });
            }
        }
    }

    /**
     * Text encoded into the QR code.
     */
    private String shareUrl;
    /**
     * Kept across view re-creation: onCreateView inflates the layout only on the first call and
     * returns the same view afterwards.
     */
    public View mRootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dialog_game_share, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fields are filled directly only by getInstance. When the system recreates the
        // fragment they start out null and are restored from the arguments written there.
        if (data == null && getArguments() != null) {
            data = (OverViewAchievementBean.OverViewAchievement.ToDay) getArguments().getSerializable("data");
            gameType = getArguments().getString("gameType");
            shareUrl = getArguments().getString("shareUrl");
        }
        // Rounded background with a 12dp corner radius in the skin-aware background colour.
        GradientDrawable rectDrawable = ShapeUtils.getRoundRectDrawable(
                PixelUtils.dp2px(getContext(), 12),
                SkinColorUtil.getColorExt(getContext(), R.color.cmc_bg_color)
        );
        mRootView.setBackground(rectDrawable);
        ll_share_view = mRootView.findViewById(R.id.ll_share_view);
        ll_save = mRootView.findViewById(R.id.ll_save);
        ll_more = mRootView.findViewById(R.id.ll_more);
        iv_close = mRootView.findViewById(R.id.iv_close);
        tv_order_total_value = mRootView.findViewById(R.id.tv_order_total_value);
        tv_order_total_unit = mRootView.findViewById(R.id.tv_order_total_unit);
        tv_total_p_l_value = mRootView.findViewById(R.id.tv_total_p_l_value);
        tv_total_p_l_unit = mRootView.findViewById(R.id.tv_total_p_l_unit);
        tv_order_num = mRootView.findViewById(R.id.tv_order_num);
        tv_winning_rate_value = mRootView.findViewById(R.id.tv_winning_rate_value);
        qrcode = mRootView.findViewById(R.id.qrcode);
        iv_bg = mRootView.findViewById(R.id.iv_bg);
        tv_type = mRootView.findViewById(R.id.tv_type);
        ll_con = mRootView.findViewById(R.id.ll_con);
        // Once iv_bg is measured, ll_con's top margin is set to 39.3% of the image height and
        // truncated to whole pixels. For example, a 507px image gives 199.251, which becomes
        // 199px.
        iv_bg.post(() -> {
            double v = iv_bg.getHeight() * 0.393;
            int i = (int) v;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ll_con.getLayoutParams();
            layoutParams.topMargin = i;
            ll_con.setLayoutParams(layoutParams);
        });
        if (Objects.equals(gameType, "3s")) {
            tv_type.setText(R.string.string_game_hash_single_double_3);
        } else {
            tv_type.setText(R.string.string_game_hash_single_double_6);
        }
        // A betNum containing "+" counts as a win and colours both the value and the unit in the
        // win colour. Any other text, such as "-12", gets the loss colour.
        if (data.betNum.contains("+")) {
            tv_total_p_l_value.setTextColor(mRootView.getResources().getColor(
                    R.color.color_game_overview_achievement_total_win_night));
            tv_total_p_l_unit.setTextColor(mRootView.getResources().getColor(
                    R.color.color_game_overview_achievement_total_win_night));
        } else {
            tv_total_p_l_value.setTextColor(mRootView.getResources().getColor(
                    R.color.color_game_lost_dialog_result_text));
            tv_total_p_l_unit.setTextColor(mRootView.getResources().getColor(
                    R.color.color_game_lost_dialog_result_text));
        }
        tv_order_total_value.setText(data.totleVal);
        // For the unit "CMC" the label is prefixed with the localized million word in parentheses,
        // giving "(<million>)CMC". Other units are shown bare. The profit or loss unit below uses
        // the same rule.
        if (Objects.equals(data.betUnit, "CMC")) {
            tv_order_total_unit.setText("(" + getString(R.string.string_million) + ")" + data.betUnit);
        } else {
            tv_order_total_unit.setText(data.betUnit);
        }

        tv_total_p_l_value.setText(data.betNum);
        if (Objects.equals(data.betUnit, "CMC")) {
            tv_total_p_l_unit.setText("(" + getString(R.string.string_million) + ")" + data.betUnit);
        } else {
            tv_total_p_l_unit.setText(data.betUnit);
        }
        tv_order_num.setText(data.betCount);
        tv_winning_rate_value.setText(data.winRate);
        iv_close.setOnClickListener(v -> dismiss());

        // If permissions are missing, the bitmap is null and a permission request is shown
        // instead, so nothing is saved and no toast appears until the user taps again after
        // granting.
        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = getShareScreenBitmap();
                if (bitmap != null) {
                    BitmapUtils.saveImage(getContext(), "share_" + System.currentTimeMillis(), bitmap);
                    ToastUtils.showShort(getString(R.string.string_save_success));
                }
            }
        });

        // Uses the same rendering as save. The stored image's Uri is then handed to the system
        // share sheet with empty text.
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = getShareScreenBitmap();
                if (bitmap != null) {
                    Uri uri = BitmapUtils.saveImage(getContext(), "share_" + System.currentTimeMillis(), bitmap);
                    SystemShareUtils.share(getContext(), "", uri);
                }
            }
        });

        // Encodes shareUrl at 50dp in the default dark and white colours, with the launcher icon
        // passed as the logo bitmap. This runs synchronously while the view is being set up.
        Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(
                shareUrl,
                PixelUtils.dp2px(mRootView.getContext(), 50),
                SkinColorUtil.getDefaultDark(mRootView.getContext()),
                SkinColorUtil.getDefaultWhite(mRootView.getContext()),
                BitmapUtils.getBitmapByres(mRootView.getContext(), R.mipmap.ic_launcher));
        qrcode.setImageBitmap(bitmap);

    }

    /**
     * Returns null in two cases: the storage permissions are not both granted, in which case a
     * request is started instead, or the share view was not found. Only with read and write access
     * held does it render ll_share_view.
     */
    private Bitmap getShareScreenBitmap() {
        Bitmap bitmap = null;
        //check authority
        String[] perms ={Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if(!EasyPermissions.hasPermissions(getContext(), perms)){
            EasyPermissions.requestPermissions(this, getString(R.string.file_read_write_permission_hint), WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE, perms);
        } else {
            if (ll_share_view != null) {
                bitmap = BitmapUtils.createBitmap(ll_share_view);
            }
        }
        return bitmap;
    }

}
