/*
 * Shows a bottom sheet that offers two withdrawal methods and reports the choice to a listener
 * passed to getInstance. Picking an option first dismisses the sheet, then calls select with 0 for
 * the rv_withdraw row or 1 for the rv_c2c row. The close icon only dismisses. On every start the
 * sheet is sized to its content.
 */
package io.bhex.app.balance.ui.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvevio.tools.PixelUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.bhex.app.R;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;

public class WithDrawMethodDialog extends BottomSheetDialogFragment {

    public View mRootView;

    private WithDrawMethodDialogListener listener;
    private ImageView ivClose;

    public WithDrawMethodDialog() {
    }

    /**
     * The listener is kept only in this field, not in the arguments Bundle. A copy that the system
     * re-creates through the no-argument constructor therefore has a null listener, and the click
     * handlers check for that.
     */
    public static WithDrawMethodDialog getInstance(WithDrawMethodDialogListener listener) {
        WithDrawMethodDialog v = new WithDrawMethodDialog();
        v.listener = listener;
        return v;
    }


    @Override
    public void onStart() {
        super.onStart();
        initStart();
    }

    /**
     * Runs from onStart, when the dialog already exists, so getDialog() and its
     * design_bottom_sheet container can be found. PEEK_HEIGHT_AUTO and a WRAP_CONTENT height let
     * the sheet open at the height of its content.
     */
    public void initStart() {
        FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused if onCreateView runs again on the same
        // instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dialog_withdraw_method, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rounded background with a 12dp corner radius, coloured from the current skin's
        // cmc_bg_color.
        GradientDrawable drawableBg = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 12.0f),
                SkinColorUtil.getColorExt(view.getContext(), R.color.cmc_bg_color));
        mRootView.setBackground(drawableBg);
        mRootView.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        mRootView.findViewById(R.id.rv_withdraw).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.select(0);
            }
        });
        mRootView.findViewById(R.id.rv_c2c).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.select(1);
            }
        });
    }

    public interface WithDrawMethodDialogListener {
        void select(int method);
    }

}
