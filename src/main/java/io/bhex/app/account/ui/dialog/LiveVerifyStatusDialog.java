/*
 * Shows the outcome of a face-comparison check in a centred dialog. getInstance stores the
 * pass/fail flag and two callbacks. onViewCreated re-reads the flag from the arguments and fills
 * the icon, title and description to match. The retry link is shown only on failure. Each of the
 * two buttons runs its callback, if present, and then dismisses. onStart sizes the window every
 * time the dialog becomes visible.
 */
package io.bhex.app.account.ui.dialog;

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

public class LiveVerifyStatusDialog extends DialogFragment {

    /**
     * Inflated once per instance and reused, so onCreateView returns the same view if it is called
     * again.
     */
    public View mRootView;
    public FrameLayout btn_confrim;

    private Runnable confirmAction;//验证成功回调
    private Runnable failAction;//验证失败回调

    public ImageView iv_title;
    public TextView tv_title, tv_description;
    private TextView tv_authentication_failed;
    /**
     * True means the faces matched. The value in the arguments takes priority once the view is
     * created.
     */
    public boolean faceCompare;

    /**
     *
     * @param status  是否人脸识别一致
     * @param cAction 确认回调
     * @param fAction 重新识别回调
     */
    public static LiveVerifyStatusDialog getInstance(boolean status, Runnable cAction, Runnable fAction) {
        // The status is also kept in the arguments, so it survives recreation by the system; the
        // callbacks do not.
        LiveVerifyStatusDialog filterBottomSheetDialog = new LiveVerifyStatusDialog();
        Bundle args = new Bundle();
        args.putBoolean("status", status);
        filterBottomSheetDialog.setArguments(args);
        filterBottomSheetDialog.faceCompare = status;
        filterBottomSheetDialog.confirmAction = cAction;
        filterBottomSheetDialog.failAction = fAction;
        return filterBottomSheetDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs here because the dialog and its window only exist after onCreateView; calling
        // getDialog() earlier would find no window to size.
        initStart();
    }

    public void initStart() {
        //去掉dialog的标题
        setStyle(DialogFragment.STYLE_NO_TITLE, 1);

        Window window = getDialog().getWindow();
        // A transparent window background lets the rounded drawable set on the root view show its
        // corners instead of a rectangular frame.
        window.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        // The dialog leaves 66dp of horizontal margin in total, so on a 360dp-wide screen it is
        // 294dp wide, with 33dp on each side.
        wl.width = PixelUtils.getScreenWidth(getContext()) - PixelUtils.dp2px(getContext(), 66);
        // The height follows the content, so the message length decides how tall the dialog is.
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.layout_live_verify_dialog, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // Falls back to the current field value if the key is absent, so an instance built
            // without arguments keeps what getInstance set.
            faceCompare = getArguments().getBoolean("status", faceCompare);
        }

        // A white card with 16dp corners, painted on the inflated view rather than the window.
        GradientDrawable baseDrawable = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 16), SkinColorUtil.getColorExt(getContext(), R.color.color_white));
        mRootView.setBackground(baseDrawable);

        btn_confrim = mRootView.findViewById(R.id.btn_confrim);
        iv_title = mRootView.findViewById(R.id.iv_title);
        tv_title = mRootView.findViewById(R.id.tv_title);
        tv_description = mRootView.findViewById(R.id.tv_description);
        tv_authentication_failed = mRootView.findViewById(R.id.tv_authentication_failed);

        // After the system recreates the fragment, both callbacks are null, so a tap then only
        // dismisses.
        btn_confrim.setOnClickListener(view1 -> {
            if (confirmAction != null) {
                confirmAction.run();
            }
            dismiss();
        });

        tv_authentication_failed.setOnClickListener(view12 -> {
            if (failAction != null) {
                failAction.run();
            }
            dismiss();
        });

        btn_confrim = mRootView.findViewById(R.id.btn_confrim);

        // Passing shows the success icon and texts and hides the retry link. Failing shows the
        // failure icon and texts and reveals the link that runs failAction.
        if (faceCompare) {
            tv_description.setText(mRootView.getContext().getString(R.string.string_new_cmc_face_pass));
            iv_title.setImageResource(R.mipmap.a_ic_success50);
            tv_title.setText(mRootView.getContext().getString(R.string.string_new_cmc_certification_passed));
            tv_authentication_failed.setVisibility(View.GONE);
        } else {
            tv_description.setText(mRootView.getContext().getString(R.string.string_new_cmc_face_no_pass));
            iv_title.setImageResource(R.mipmap.a_ic_fail50);
            tv_title.setText(mRootView.getContext().getString(R.string.string_new_cmc_certification_failed));
            tv_authentication_failed.setVisibility(View.VISIBLE);
        }

        // A 100dp corner radius in black, far larger than the button height, so the button is
        // drawn with fully rounded ends.
        GradientDrawable baseDrawable1 = ShapeUtil.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 100), SkinColorUtil.getColorExt(getContext(), R.color.text_color_black));
        btn_confrim.setBackground(baseDrawable1);

    }


    @Override
    public int getTheme() {
        return super.getTheme();
    }
}
