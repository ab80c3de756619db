/*
 * Shows a bottom sheet that reports a failed purchase with the message passed to getInstance.
 * onViewCreated binds the views, rounds the top corners and wires the buttons. The close icon only
 * dismisses, while confirm dismisses and opens the mining assets screen through
 * IntentUtils.goMiningAssets. onStart gives the sheet automatic peek height and wrap-content
 * height, as in the success sheet.
 */
package io.bhex.app.cmc.ui.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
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
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;

public class BuyResultFailDialog extends BottomSheetDialogFragment {
    public View mRootView;

    public FrameLayout btn_confrim;

    public TextView tv_title;
    public TextView tv_description;

    public ImageView iv_close;

    /**
     * Both values are set only by getInstance, and message is the text placed in tv_description.
     */
    public String code;
    public String message;

    public static BuyResultFailDialog getInstance(String code, String message) {
        BuyResultFailDialog buyResultFailDialog = new BuyResultFailDialog();
        buyResultFailDialog.code = code;
        buyResultFailDialog.message = message;
        return buyResultFailDialog;
    }


    @Override
    public void onStart() {
        super.onStart();
        initStart();

    }

    /**
     * Needs the dialog to exist, hence its call from onStart. A peek height of -1 selects
     * automatic peek, and the container's current layout params get WRAP_CONTENT height.
     */
    public void initStart() {
        FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setPeekHeight(-1);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caches the inflated root, so a repeated onCreateView on this instance returns the same
        // view.
        if (mRootView == null)
            mRootView = inflater.inflate(R.layout.layout_buy_miner_fail_dialog, container, false);

        return mRootView;

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the top corners are rounded, with radius dp2px(12), which suits a sheet attached to
        // the bottom edge.
        GradientDrawable roundRectDrawable = ShapeUtils.getRoundRectTopDrawable(PixelUtils.dp2px(getContext(), 12), SkinColorUtil.getColorExt(getContext(), R.color.cmc_bg_color));
        mRootView.setBackground(roundRectDrawable);

        btn_confrim = mRootView.findViewById(R.id.btn_confrim);
        tv_title = mRootView.findViewById(R.id.tv_title);
        tv_description = mRootView.findViewById(R.id.tv_description);
        iv_close = mRootView.findViewById(R.id.iv_close);

        iv_close.setOnClickListener(v -> {
            dismiss();
        });


        btn_confrim.setOnClickListener(v -> {
            // Dismisses before navigating, and getActivity() is read when the click happens.
            dismiss();
            IntentUtils.goMiningAssets(getActivity());
        });

        btn_confrim = mRootView.findViewById(R.id.btn_confrim);
        // A null message leaves the description empty, since TextView shows null text as empty.
        tv_description.setText(message);
    }

    @Override
    public int getTheme() {
        return super.getTheme();

    }

}
