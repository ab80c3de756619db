/*
 * Shows a bottom sheet with a certificate number passed through getInstance. A tap on the body
 * dismisses it and starts CmcIndexActivity, while the close icon only dismisses it. The sheet
 * wraps its content and uses the same 12dp rounded cmc background as the other sheets.
 */
package io.bhex.app.cmc.ui.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.bhex.app.R;
import io.bhex.app.cmc.ui.CmcIndexActivity;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;

/**
 * 成为经纪人成功
 */
public class UpTraineeSuccessDialog extends BottomSheetDialogFragment {

    /**
     * The number is kept only in a field, so a rebuilt fragment has it as null.
     */
    public static UpTraineeSuccessDialog getInstance(String certificateNumber) {
        UpTraineeSuccessDialog dialog = new UpTraineeSuccessDialog();
        dialog.certificateNumber = certificateNumber;
        return dialog;
    }

    public View mRootView;
    private ImageView iv_close;
    public String certificateNumber;

    @Override
    public void onStart() {
        super.onStart();

        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setPeekHeight(-1);
        // The peek height is automatic, and WRAP_CONTENT sizes the sheet to its layout.
        bottomSheet.getLayoutParams().height = -2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.layout_up_trainee_success_dialog, container, false);
        }
        return mRootView;
    }

    @Override
    public int getTheme() {
        return super.getTheme();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        GradientDrawable background = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 12),
                SkinColorUtil.getColorExt(getContext(), R.color.cmc_bg_color));
        mRootView.setBackground(background);

        iv_close = mRootView.findViewById(R.id.iv_close);

        iv_close.setOnClickListener(v -> {

            dismissAllowingStateLoss();
        });


        // view is the same object as mRootView, because onCreateView returns it.
        TextView itemView = view.findViewById(R.id.tv_certificateNumber);
        // A null or empty number leaves the layout's own text. Otherwise the localised prefix is
        // joined directly to the number, for example prefix + "A123".
        if (!TextUtils.isEmpty(certificateNumber)) {
            itemView.setText(getContext().getString(R.string.string_new_cmc_certificate_nos) + certificateNumber);
        }

        mRootView.setOnClickListener(v -> {
            // The dialog is dismissed before CmcIndexActivity starts, using the
            // state-loss-tolerant dismiss as the close icon does.
            dismissAllowingStateLoss();
            IntentUtils.startActivity(getActivity(), CmcIndexActivity.class);
        });
    }
}
