/*
 * Shows a bottom sheet that wraps its content with a 12dp rounded cmc background. The close icon
 * only dismisses it. A tap on the body dismisses it and then calls okAction on the listener given
 * to getInstance.
 */
package io.bhex.app.cmc.ui.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralvevio.tools.PixelUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.bhex.app.R;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;

/**
 * 创建经纪人
 */
public class UpBrokerTraineeDialog extends BottomSheetDialogFragment {

    /**
     * The listener is kept only in a field.
     */
    public static UpBrokerTraineeDialog getInstance(UpBrokerTraineeDialogListener listener) {
        UpBrokerTraineeDialog dialog = new UpBrokerTraineeDialog();

        dialog.listener = listener;
        return dialog;
    }

    public View mRootView;
    private ImageView iv_close;
    public UpBrokerTraineeDialogListener listener;

    @Override
    public void onStart() {
        super.onStart();

        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        // The peek height is automatic, and WRAP_CONTENT sizes the sheet to its layout.
        behavior.setPeekHeight(-1);
        bottomSheet.getLayoutParams().height = -2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused while the fragment instance lives.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.layout_up_broker_trainee_dialog, container, false);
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

            // dismissAllowingStateLoss still dismisses after the host has saved its state, where
            // plain dismiss would throw.
            dismissAllowingStateLoss();
        });

        // A tap anywhere on the sheet body closes it and then runs okAction if a listener is set;
        // the listener lives only in a field, so it is null after recreation.
        mRootView.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.okAction();
            }
        });
    }

    public interface UpBrokerTraineeDialogListener {

        void okAction();
    }
}
