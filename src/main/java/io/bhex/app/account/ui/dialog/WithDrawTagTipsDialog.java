/*
 * Bottom sheet that only shows a notice about withdrawal tags. The user closes it with its confirm
 * button. It takes no arguments and sends no result back to the caller.
 */
package io.bhex.app.account.ui.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvevio.tools.PixelUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.bhex.app.R;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;

public class WithDrawTagTipsDialog extends BottomSheetDialogFragment {
    public View mRootView;

    public static WithDrawTagTipsDialog getInstance() {
        WithDrawTagTipsDialog selectTokenDialog = new WithDrawTagTipsDialog();
        return selectTokenDialog;
    }

    public void onStart() {
        super.onStart();
        initStart();
    }

    /**
     * Peek height -1 is the library's automatic value and height -2 is WRAP_CONTENT, so the sheet
     * opens fully at its content height. This runs in onStart, once the dialog frame exists.
     */
    public void initStart() {
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setPeekHeight(-1);
        bottomSheet.getLayoutParams().height = -2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // A view inflated earlier is reused when the fragment's view is created again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dialog_withdraw_tag_tips, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GradientDrawable backGround = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 12), SkinColorUtil.getColorExt(view.getContext(), R.color.cmc_bg_color));
        mRootView.setBackground(backGround);

        // Confirm only closes the sheet.
        mRootView.findViewById(R.id.withdraw_tag_tips_confirm).setOnClickListener(v -> {
            this.dismiss();
        });
    }

}
