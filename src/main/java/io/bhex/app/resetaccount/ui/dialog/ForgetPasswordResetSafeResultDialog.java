/*
 * Shows a bottom sheet with the result of a security reset, chosen from a status string, and
 * routes its single button to one of three listener callbacks. getInstance stores the status and
 * the listener, and onStart sizes the sheet through initStart. onViewCreated picks the icon, tip
 * text and button label from the status. A click dismisses the sheet, then calls repay for
 * "WAITING", reorder for "FAIL", and viewAssets for any other value. The same three-way test
 * appears in both places, so adding a status means changing both branches.
 */
package io.bhex.app.resetaccount.ui.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.bhex.app.R;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;

public class ForgetPasswordResetSafeResultDialog extends BottomSheetDialogFragment {

    public View mRootView;
    /**
     * A non-null default, so the equals checks in onViewCreated can run without a null test.
     * getInstance overwrites it, and a null passed there would make those checks throw.
     */
    private String payStatus = "";
    private ImageView ivClose;

    /**
     * The status is later matched by exact, case-sensitive string comparison.
     */
    public static ForgetPasswordResetSafeResultDialog getInstance(String payStatus, BtnListener listener) {
        ForgetPasswordResetSafeResultDialog dialog = new ForgetPasswordResetSafeResultDialog();
        dialog.payStatus = payStatus;
        dialog.listener = listener;
        return dialog;
    }

    private ImageView payResultImg;
    private TextView payResultTx;
    private TextView payResultTips;
    private BtnListener listener;

    @Override
    public void onStart() {
        super.onStart();
        initStart();
    }

    public void initStart() {
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        // -1 is BottomSheetBehavior.PEEK_HEIGHT_AUTO, which lets the behavior pick the collapsed
        // height.
        final int peekHeight = -1;
        behavior.setPeekHeight(peekHeight);
        // Changes the existing params object in place so the sheet wraps its content.
        ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once; a recreated view reuses the cached root.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.dialog_qb_pay_result, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GradientDrawable drawable = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 12),
                SkinColorUtil.getColorExt(view.getContext(), R.color.cmc_bg_color));
        mRootView.setBackground(drawable);
        mRootView.findViewById(R.id.iv_close).setOnClickListener(v ->{
            dismiss();
        });

        payResultImg = mRootView.findViewById(R.id.payResultImg);
        payResultTx = mRootView.findViewById(R.id.payResultTx);
        // The title text is hidden in every branch, so only the image, the tip and the button
        // label change with the status.
        payResultTx.setVisibility(View.GONE);
        payResultTips = mRootView.findViewById(R.id.payResultTips);
        Button button = mRootView.findViewById(R.id.btnGoNext);
        // Every status other than "WAITING" and "FAIL" falls through to the success branch.
        if (payStatus.equals("WAITING")) {
            // 待审核
            payResultImg.setImageResource(R.mipmap.icon_qb_timeout);
            payResultTips.setText(getString(R.string.string_safe_reset_under_review));
            button.setText(getString(R.string.string_sure));
        } else if (payStatus.equals("FAIL")) {
            // 失败
            payResultImg.setImageResource(R.mipmap.icon_qb_failed);
            payResultTips.setText(getString(R.string.string_safe_reset_rejected));
            button.setText(getString(R.string.string_continue_resetting));
        } else {
            // 成功
            payResultImg.setImageResource(R.mipmap.icon_qb_success);
            // The success tip is formatted with payStatus itself as its argument. For example,
            // status "abc" produces string_safe_reset_success with "abc" inserted.
            payResultTips.setText(getString(R.string.string_safe_reset_success,payStatus));
            button.setText(getString(R.string.string_login));
        }

        mRootView.findViewById(R.id.btnGoNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the callback runs, so a callback that opens
                // another screen does so while this sheet is already closing.
                dismiss();
                if (payStatus.equals("WAITING")) {
                    // 待审核
                    listener.repay();
                } else if (payStatus.equals("FAIL")) {
                    // 失败
                    listener.reorder();
                } else {
                    // 成功
                    listener.viewAssets();
                }
            }
        });
    }

    /**
     * All three methods are no-op defaults, so callers override only the outcomes they handle. The
     * listener itself must still be non-null, because onClick calls it directly.
     */
    public interface BtnListener {
        default void repay() {

        }

        default void reorder() {

        }

        default void viewAssets() {

        }
    }

}
