/*
 * Shows a centred dialog with a fixed "insufficient broker level" title and one of two
 * descriptions, chosen by the isBrokerCenter flag; the confirm button only dismisses it. The
 * one-argument factory stores the flag both in a field and in the arguments, and onViewCreated
 * reads the arguments first. In onStart the window gets a transparent background, is centred, and
 * is sized to the screen width minus 33dp on each side with a wrap-content height.
 */
package io.bhex.app.cmc.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ralvevio.tools.PixelUtils;
import com.ralvevio.tools.ShapeUtil;

import io.bhex.app.R;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;

public class LevleNoTwoDIalog extends DialogFragment {

    /**
     * With no arguments, isBrokerCenter stays false, so the team mining-pool description is shown.
     */
    public static LevleNoTwoDIalog getInstance() {
        LevleNoTwoDIalog dialog = new LevleNoTwoDIalog();
        return dialog;
    }

    /**
     * The flag is stored in a field and in arguments, so a recreated fragment keeps the same
     * message.
     */
    public static LevleNoTwoDIalog getInstance(boolean brokerCenter) {
        LevleNoTwoDIalog dialog = new LevleNoTwoDIalog();
        dialog.isBrokerCenter = brokerCenter;
        Bundle args = new Bundle();
        args.putBoolean("isBrokerCenter", brokerCenter);
        dialog.setArguments(args);
        return dialog;
    }

    public View mRootView;
    public ImageView iv_title;
    public TextView tv_title, tv_description;
    public FrameLayout btn_confrim;

    public boolean faceCompare;
    private boolean isBrokerCenter = false;

    @Override
    public void onStart() {
        super.onStart();
        initStart();
    }

    @Override
    public int getTheme() {
        return super.getTheme();
    }

    public void initStart() {
        setStyle(DialogFragment.STYLE_NO_TITLE, 1);
        Window window = getDialog().getWindow();
        // A transparent window background lets the 16dp rounded white drawable on the root view
        // show its corners.
        window.setBackgroundDrawable(new ColorDrawable(0));

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Example: 1080px screen width, 66dp at 3x density = 198px, giving a window 882px wide.
        lp.width = PixelUtils.getScreenWidth(getContext()) - PixelUtils.dp2px(getContext(), 33 * 2);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and then reused on later calls.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.layout_live_verify_dialog, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GradientDrawable background = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 16),
                SkinColorUtil.getColorExt(getContext(), R.color.color_white));
        mRootView.setBackground(background);

        btn_confrim = mRootView.findViewById(R.id.btn_confrim);
        iv_title = mRootView.findViewById(R.id.iv_title);
        tv_title = mRootView.findViewById(R.id.tv_title);
        tv_description = mRootView.findViewById(R.id.tv_description);

        btn_confrim.setOnClickListener(v -> {
            dismiss();
        });
        // The icon is hidden, so the image set further down stays invisible.
        iv_title.setVisibility(View.GONE);
        if (getArguments() != null) {
            // The stored argument wins, and the field value is the fallback. Both factory paths
            // therefore end with the same flag.
            isBrokerCenter = getArguments().getBoolean("isBrokerCenter", isBrokerCenter);
        }
        if(isBrokerCenter){
            tv_description.setText(getContext().getString(R.string.string_new_cmc_broker_center_not));
        }else{
            tv_description.setText(getContext().getString(R.string.string_new_cmc_team_only_open_mining_pool));
        }
        iv_title.setImageResource(R.mipmap.a_ic_success50);
        tv_title.setText(getContext().getString(R.string.string_new_cmc_insufficient_broker_level));

        // A 100dp corner radius on the button background gives pill-shaped ends in the
        // text_color_black colour.
        GradientDrawable background1 = ShapeUtil.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 100),
                SkinColorUtil.getColorExt(getContext(), R.color.text_color_black));
        btn_confrim.setBackground(background1);

    }
}
