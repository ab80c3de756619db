/*
 * A bottom sheet showing a single tips message about depositing a token, with the token name
 * formatted into a string resource, and one button that closes it. The name comes from getInstance
 * or, after recreation, from the arguments. onStart lets the sheet open at its full measured
 * height and then wrap its content.
 */
package io.bhex.app.account.ui.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.bhex.app.R;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;

public class RechargeCoinTipsDialog extends BottomSheetDialogFragment {
    public View mRootView;

    private TextView tv_conn, i_know;

    /**
     * Only used to fill the placeholder in the tips text. It is reloaded from the arguments in
     * onViewCreated.
     */
    private String tokenName;


    /**
     * tokenName is also kept in arguments so it survives recreation of the fragment.
     */
    public static RechargeCoinTipsDialog getInstance(String tokenName) {
        RechargeCoinTipsDialog filterBottomSheetDialog = new RechargeCoinTipsDialog();
        filterBottomSheetDialog.tokenName = tokenName;
        Bundle args = new Bundle();
        args.putString("tokenName", tokenName);
        filterBottomSheetDialog.setArguments(args);

        return filterBottomSheetDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        initStart();
    }

    public void initStart() {
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                // Deferred until after layout so the measured height is non-zero. Using it as the
                // peek height shows the whole sheet at once, and WRAP_CONTENT lets it resize
                // afterwards.
                bottomSheet.post(() -> {
                    int height = bottomSheet.getHeight();
                    behavior.setPeekHeight(height, true);
                    bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    bottomSheet.requestLayout();
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the already inflated view means repeated calls on the same instance do not
        // inflate the layout again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dialog_recharge_coin_tips, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GradientDrawable baseDrawable = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 12), SkinColorUtil.getColorExt(getContext(), R.color.cmc_bg_color));
        mRootView.setBackground(baseDrawable);

        tv_conn = mRootView.findViewById(R.id.tv_conn);
        i_know = mRootView.findViewById(R.id.tv_i_know);

        // The argument value overwrites the field. With no arguments, the value set in getInstance
        // is kept.
        if (getArguments() != null) {
            tokenName = getArguments().getString("tokenName");
        }
        // The name fills the string resource's placeholder. A null name is passed through to the
        // formatter as it is.
        tv_conn.setText(mRootView.getContext().getString(R.string.string_tag_dialog_tips_content, tokenName));

        // The only action on this sheet. Tapping it closes the dialog without any callback.
        i_know.setOnClickListener(view1 -> {
            dismiss();
        });

    }


}
