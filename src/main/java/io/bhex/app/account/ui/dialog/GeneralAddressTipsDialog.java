/*
 * Shows an informational bottom sheet about general addresses, which has only a button to close
 * it. It keeps no data and calls no callback.
 */
package io.bhex.app.account.ui.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvevio.tools.PixelUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.bhex.app.R;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;

public class GeneralAddressTipsDialog extends BottomSheetDialogFragment {

    public View mRootView;

    private TextView btn_submit;

    /**
     * No arguments or listener are needed, so a bare instance is returned.
     */
    public static GeneralAddressTipsDialog getInstance() {
        return new GeneralAddressTipsDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        initStart();
    }

    /**
     * Sets auto peek height and wraps the sheet to its content height every time it starts. It
     * assumes the dialog and its design_bottom_sheet view exist.
     */
    public void initStart() {
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);
        ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once per instance and then reused.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dialog_general_address_tips, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 12dp rounded corners on the skin's cmc_bg_color, matching the other bottom sheets.
        GradientDrawable drawable = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 12), SkinColorUtil.getColorExt(view.getContext(), R.color.cmc_bg_color));
        mRootView.setBackground(drawable);

        btn_submit = mRootView.findViewById(R.id.btn_submit);
        // Submitting only closes the sheet.
        btn_submit.setOnClickListener(v -> dismiss());
    }
}
