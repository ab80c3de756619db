/*
 * Bottom sheet that shows the outcome of a payment and offers one follow-up action. getInstance
 * stores the status and a BtnListener. onViewCreated picks the icon, title, tips and button label
 * from the status, and a button click dismisses the sheet and calls the listener method for that
 * same status. "SUCCESS" maps to viewAssets, "WAITING" to repay and "FAIL" to reorder. Any other
 * status keeps the layout's default texts, and the button then only dismisses the sheet. onStart
 * sizes the sheet each time it is shown.
 */
package io.bhex.app.otc.ui.dialog;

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

public class QBPayResultDialog extends BottomSheetDialogFragment {
    public View mRootView;
    private ImageView ivClose;
    private BtnListener listener;
    private ImageView payResultImg;
    private TextView payResultTx;
    private TextView payResultTips;
    /**
     * An empty string matches none of the three statuses, so an instance built without getInstance
     * shows the layout defaults.
     */
    private String payStatus = "";

    /**
     * Exactly one of these three methods is called per button tap, chosen by the status string.
     */
    public interface BtnListener {
        void viewAssets();

        void repay();

        void reorder();
    }

    /**
     * Status and listener are assigned directly to the new fragment's fields. The listener must be
     * non-null for any of the three known statuses, since the button calls it without a check.
     */
    public static QBPayResultDialog getInstance(final String payStatus, final BtnListener listener) {
        final QBPayResultDialog qbPayWayDialog = new QBPayResultDialog();
        qbPayWayDialog.payStatus = payStatus;
        qbPayWayDialog.listener = listener;
        return qbPayWayDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        initStart();
    }

    /**
     * Expects the dialog to exist and to contain the Material container design_bottom_sheet. A
     * peek height of -1 is BottomSheetBehavior.PEEK_HEIGHT_AUTO, and a height of -2 is
     * WRAP_CONTENT; the height is written into the existing params object.
     */
    public void initStart() {
        final BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        final FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
        final BottomSheetBehavior<FrameLayout> from = BottomSheetBehavior.from(bottomSheet);
        from.setPeekHeight(-1);
        final ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams) bottomSheet.getLayoutParams();
        layoutParams.height = -2; //展开后弹窗的高度
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is cached in the field, so if the view is requested again the same
        // instance is returned instead of being inflated anew.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dialog_qb_pay_result, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rounded 12 dp background using the skin-dependent background colour, so the sheet
        // follows the current theme.
        GradientDrawable background = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 12), SkinColorUtil.getColorExt(view.getContext(), R.color.cmc_bg_color));
        mRootView.setBackground(background);
        mRootView.findViewById(R.id.iv_close).setOnClickListener(view1 -> {
            dismiss();
        });
        payResultImg = mRootView.findViewById(R.id.payResultImg);
        payResultTx = mRootView.findViewById(R.id.payResultTx);
        payResultTips = mRootView.findViewById(R.id.payResultTips);
        Button btnAddPay = mRootView.findViewById(R.id.btnGoNext);
        // Each status sets the image, title and tips together with the label of the single action
        // button. These branches must stay in step with the click handler below.
        if (payStatus.equals("SUCCESS")) {
            payResultImg.setImageResource(R.mipmap.icon_qb_success);
            payResultTx.setText(getString(R.string.string_pay_success));
            payResultTips.setText(getString(R.string.string_pay_success_tips));

            btnAddPay.setText(getString(R.string.string_view_assets));
        } else if (payStatus.equals("WAITING")) {
            payResultImg.setImageResource(R.mipmap.icon_qb_failed);
            payResultTx.setText(getString(R.string.string_pay_failed));
            payResultTips.setText(getString(R.string.string_pay_failed_tips));

            btnAddPay.setText(getString(R.string.string_repay_again));
        } else if (payStatus.equals("FAIL")) {
            payResultImg.setImageResource(R.mipmap.icon_qb_timeout);
            payResultTx.setText(getString(R.string.string_pay_timeout));
            payResultTips.setText(getString(R.string.string_pay_timeout_tips));
            btnAddPay.setText(getString(R.string.string_reorder));
        }

        mRootView.findViewById(R.id.btnGoNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the listener runs, so the callback can open new
                // screens or dialogs without this sheet on top.
                dismiss();
                if (payStatus.equals("SUCCESS")) {
                    listener.viewAssets();
                } else if (payStatus.equals("WAITING")) {
                    listener.repay();
                } else if (payStatus.equals("FAIL")) {
                    listener.reorder();
                }
            }
        });
    }
}
