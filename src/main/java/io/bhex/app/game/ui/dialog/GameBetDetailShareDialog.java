/*
 * Shows a bottom sheet that sums up one settled bet (game variant, win or loss, stake, settlement,
 * chosen side, coin unit, block number and a shortened hash) beside a QR code of the share URL.
 * getInstance puts the bean, game type and URL on the fields and into the arguments. onViewCreated
 * reads the arguments back only when the fields are empty, then binds and fills the views and
 * wires the buttons. onStart resizes the sheet once it has been laid out. Save and share both
 * render the ll_share_view subtree to a bitmap through getShareScreenBitmap, which first needs
 * storage read and write permission.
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
import io.bhex.sdk.game.bean.GameBetDetailsBean;

import java.util.Objects;

import pub.devrel.easypermissions.EasyPermissions;

public class GameBetDetailShareDialog extends BottomSheetDialogFragment {
    public View mRootView;
    private TextView tv_game_type;
    private TextView tv_win_status;
    private TextView tv_order_money;
    private TextView tv_return_money;
    private TextView tv_bet_bell;
    private TextView tv_block;
    private TextView tv_hash;

    private ImageView qrcode;

    private GameBetDetailsBean data;
    private String shareUrl;
    private View ll_share_view;
    private LinearLayout ll_save;
    private LinearLayout ll_more;
    private ImageView iv_close;
    private String gameType;

    private ImageView iv_bg;
    private LinearLayout ll_con;
    private TextView tv_unit_1;
    private TextView tv_unit_2;

    /**
     * Request code that getShareScreenBitmap passes along with the storage permission request.
     */
    private final static int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 5;

    /**
     * The fields are also kept in the arguments, so a fragment recreated by the system has them.
     */
    public static GameBetDetailShareDialog getInstance(GameBetDetailsBean data,String gameType,String url) {
        GameBetDetailShareDialog dialog = new GameBetDetailShareDialog();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putString("gameType", gameType);
        args.putString("shareUrl", url);
        dialog.setArguments(args);
        // Setting the fields as well lets the first onViewCreated skip the bundle, since it reads
        // the arguments only while data is null.
        dialog.data = data;
        dialog.gameType = gameType;
        dialog.shareUrl = url;
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        initStart();
    }

    public void initStart() {
        // getDialog returns null when no dialog has been created for this fragment, and then the
        // sheet keeps its default sizing.
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();
        if (bottomSheetDialog != null) {
            final FrameLayout bottomSheet =
                    bottomSheetDialog.findViewById(R.id.design_bottom_sheet);

            if (bottomSheet != null) {
                final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);

                // Posting waits until the sheet has been laid out, so getHeight gives its real
                // height instead of 0. Using that height as the peek height makes the collapsed
                // state show the whole sheet. Switching the layout height to WRAP_CONTENT with a
                // relayout then lets it follow its content.
                bottomSheet.post(() -> {
                    int peekHeight = bottomSheet.getHeight();
                    behavior.setPeekHeight(peekHeight, true);
                    ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    bottomSheet.requestLayout();
                });
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated on the first call only; later calls return the same instance, with
        // the texts and listeners set before.
        if (mRootView == null) {

            mRootView = inflater.inflate(R.layout.dialog_game_bet_detail_share, container, false);
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the system recreates the fragment, the fields start out null while the arguments
        // survive, so they are restored from the bundle; an instance made by getInstance already
        // has data and skips this.
        if (data == null && getArguments() != null) {
            data = (GameBetDetailsBean) getArguments().getSerializable("data");
            gameType = getArguments().getString("gameType");
            shareUrl = getArguments().getString("shareUrl");
        }
        GradientDrawable roundRectDrawable = ShapeUtils.getRoundRectDrawable(
                PixelUtils.dp2px(getContext(), 12),
                SkinColorUtil.getColorExt(getContext(), R.color.cmc_bg_color));

        mRootView.setBackground(roundRectDrawable);

        tv_game_type = mRootView.findViewById(R.id.tv_game_type);
        tv_win_status = mRootView.findViewById(R.id.tv_win_status);
        tv_order_money = mRootView.findViewById(R.id.tv_order_money);
        tv_return_money = mRootView.findViewById(R.id.tv_return_money);
        tv_bet_bell = mRootView.findViewById(R.id.tv_bet_bell);
        tv_block = mRootView.findViewById(R.id.tv_block);
        tv_hash = mRootView.findViewById(R.id.tv_hash);
        qrcode = mRootView.findViewById(R.id.qrcode);
        ll_share_view = mRootView.findViewById(R.id.ll_share_view);
        ll_save = mRootView.findViewById(R.id.ll_save);
        ll_more = mRootView.findViewById(R.id.ll_more);
        iv_close = mRootView.findViewById(R.id.iv_close);
        iv_bg = mRootView.findViewById(R.id.iv_bg);
        ll_con = mRootView.findViewById(R.id.ll_con);
        tv_unit_1 = mRootView.findViewById(R.id.tv_unit_1);
        tv_unit_2 = mRootView.findViewById(R.id.tv_unit_2);

        // Posted so that iv_bg has its laid-out height. The content block's top margin is 39.3% of
        // it: an image 400 px tall gives (int) 157.2 = 157 px, which keeps the content at the same
        // relative place on the image at any scaled size.
        iv_bg.post(() -> {
            int topMargin = (int)((double)iv_bg.getHeight() * 0.393);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)ll_con.getLayoutParams();
            layoutParams.topMargin = topMargin;
            ll_con.setLayoutParams(layoutParams);
        });

        // Game type "1" gets the first variant label; any other value, null included, gets the
        // second.
        if (Objects.equals(gameType,"1")) {
            tv_game_type.setText(R.string.string_game_hash_single_double_3);
        } else {
            tv_game_type.setText(R.string.string_game_hash_single_double_6);
        }

        // The win flag picks both the label and its colour.
        if (data.data.is_win) {
            tv_win_status.setText(R.string.string_won);
            tv_win_status.setTextColor(mRootView.getResources().getColor(R.color.color_game_overview_achievement_total_win_night));
        } else {
            tv_win_status.setText(R.string.string_loss);
            tv_win_status.setTextColor(mRootView.getResources().getColor(R.color.color_game_lost_dialog_result_text));
        }

        tv_order_money.setText(data.data.num);
        tv_return_money.setText(String.valueOf(data.data.settlement));
        // Bet type 1 shows the single chip with its background; every other type shows the double
        // chip.
        if (data.data.type == 1) {
            tv_bet_bell.setText(getString(R.string.string_single));
            tv_bet_bell.setBackgroundResource(R.drawable.a_bg_game_balls_single_night);
        } else {
            tv_bet_bell.setText(getString(R.string.string_double));
            tv_bet_bell.setBackgroundResource(R.drawable.a_bg_game_balls_double_night);
        }

        // For "CMC" both unit labels read "(" + million label + ")CMC"; any other coin shows just
        // its name.
        if (Objects.equals(data.data.coin,"CMC")) {
            tv_unit_1.setText("("+ getString(R.string.string_million) + ")" + data.data.coin);
            tv_unit_2.setText("("+ getString(R.string.string_million) + ")" + data.data.coin);
        } else {
            tv_unit_1.setText(data.data.coin);
            tv_unit_2.setText(data.data.coin);
        }

        tv_block.setText(String.valueOf(data.data.block));

        // Keeps the first 4 and last 6 characters joined by "...", so a 64-character hash is shown
        // as 13 characters.
        String hash = data.data.hash.substring(0,4)+"..."+data.data.hash.substring(data.data.hash.length() - 6);
        tv_hash.setText(hash);

        iv_close.setOnClickListener(view1 -> {
            dismiss();
        });

        // 保存
        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null bitmap means the permission prompt was just raised, or the view was not
                // bound. Then nothing is saved and no toast is shown, so saving takes another tap
                // once permission is granted.
                Bitmap bitmapShot = getShareScreenBitmap();
                if (bitmapShot != null) {
                    // A name built from the current time in milliseconds keeps repeated saves from
                    // sharing one file name.
                    BitmapUtils.saveImage(getContext(), "share_" + System.currentTimeMillis(), bitmapShot);
                    ToastUtils.showShort(getString(R.string.string_save_success));
                }
            }
        });

        // 更多
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmapShot = getShareScreenBitmap();
                if (bitmapShot != null) {
                    // Sharing also writes the image to storage first, then passes the returned Uri
                    // to the system share sheet with empty text.
                    Uri imagePath = BitmapUtils.saveImage(getContext(), "share_" + System.currentTimeMillis(), bitmapShot);
                    SystemShareUtils.share(getContext(), "", imagePath);
                }
            }
        });

        // 二维码
        Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(
                shareUrl,
                PixelUtils.dp2px(mRootView.getContext(), 50),
                SkinColorUtil.getDefaultDark(mRootView.getContext()),
                SkinColorUtil.getDefaultWhite(mRootView.getContext()),
                BitmapUtils.getBitmapByres(mRootView.getContext(),
                        R.mipmap.ic_launcher));

        // The QR code encodes shareUrl at 50dp square in the skin's default dark and white
        // colours, with the launcher icon passed in as its logo.
        qrcode.setImageBitmap(bitmap);
    }

    /**
     * Returns a bitmap of ll_share_view only when both storage permissions are already held.
     * Otherwise it starts the permission request with its rationale text and returns null at once.
     * It also returns null if ll_share_view was never bound.
     */
    private Bitmap getShareScreenBitmap() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(getContext(), perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.file_read_write_permission_hint),
                    WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE, perms);
        } else {
            if (ll_share_view != null) {
                return BitmapUtils.createBitmap(ll_share_view);
            }
        }
        return null;
    }
}
