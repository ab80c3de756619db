/*
 * Shows a centred dialog, not a bottom sheet, that reports the result of a destroy request from a
 * code and message. getInstance stores them both in fields and in arguments, so onViewCreated can
 * read them back when the fields are null after recreation. onStart sizes and centres the window.
 * onViewCreated wires close and confirm to dismiss and notify the listener, then picks success,
 * "1909102" or generic failure content. In the "1909102" case the confirm handler is replaced so
 * that it also opens BuyMinerActivity.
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

import io.bhex.app.R;
import io.bhex.app.cmc.ui.BuyMinerActivity;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;

public class CmcDestoryDialog extends DialogFragment {
    public View mRootView;

    public FrameLayout btn_confrim;

    public ImageView iv_title;
    public ImageView iv_close;

    public TextView tv_title;
    public TextView tv_description;
    public TextView tv_confrim;

    public String message;
    public String code;

    /**
     * Optional callback, and a null listener just skips the notification.
     */
    public DestoryDialogListenter listener;

    /**
     * Code and message are also kept in the arguments; the listener is lost on fragment recreation.
     */
    public static CmcDestoryDialog getInstance(String code, String message, DestoryDialogListenter listener) {
        CmcDestoryDialog cmcDestoryDialog = new CmcDestoryDialog();
        Bundle args = new Bundle();
        args.putString("code", code);
        args.putString("message", message);
        cmcDestoryDialog.setArguments(args);
        cmcDestoryDialog.code = code;
        cmcDestoryDialog.message = message;
        cmcDestoryDialog.listener = listener;
        return cmcDestoryDialog;
    }


    @Override
    public void onStart() {
        super.onStart();
        initStart();

    }

    /**
     * Called from every onStart, once getDialog() has a window. The transparent window background
     * lets the root's rounded corners show. The width is the screen width minus dp2px(66): on a
     * 1080-pixel screen where dp2px returns 198, the width is 882. The window is centred and its
     * height wraps the content.
     */
    public void initStart() {
        setStyle(DialogFragment.STYLE_NO_TITLE, 1);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = PixelUtils.getScreenWidth(getContext()) - PixelUtils.dp2px(getContext(), 66);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caches the inflated root, so this instance returns the same view on later calls.
        if (mRootView == null)
            mRootView = inflater.inflate(R.layout.layout_cmc_destory_dialog, container, false);

        return mRootView;

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the fields start null, so code and message are read back from the
        // arguments written by getInstance. A non-null code means the fields set by getInstance
        // are still there.
        if (code == null && getArguments() != null) {
            code = getArguments().getString("code");
            message = getArguments().getString("message");
        }

        // Rounds all four corners with radius dp2px(16), filled with the cmc_team_tab colour.
        GradientDrawable roundRectDrawable = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 16), SkinColorUtil.getColorExt(getContext(), R.color.cmc_team_tab));
        mRootView.setBackground(roundRectDrawable);

        btn_confrim = mRootView.findViewById(R.id.btn_confrim);
        iv_title = mRootView.findViewById(R.id.iv_title);
        tv_title = mRootView.findViewById(R.id.tv_title);
        tv_description = mRootView.findViewById(R.id.tv_description);
        tv_confrim = mRootView.findViewById(R.id.tv_confrim);
        iv_close = mRootView.findViewById(R.id.iv_close);

        // Close also notifies the listener, so callers get confrimAction whichever button ends the
        // dialog.
        iv_close.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.confrimAction();
        });

        btn_confrim.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.confrimAction();
        });

        // Both "0" and "200" count as success, and code must be non-null by this point.
        if (code.equals("0") || code.equals("200")) {
            tv_title.setText(mRootView.getContext().getString(R.string.string_new_cmc_success));
            tv_description.setText(message);
            iv_title.setImageResource(R.mipmap.a_ic_success);
        } else if (code.equals("1909102")) {
            // Only this branch makes the close icon visible, and the other branches keep the
            // layout's own visibility.
            iv_close.setVisibility(View.VISIBLE);
            tv_title.setText(mRootView.getContext().getString(R.string.string_new_cmc_fail));
            tv_confrim.setText(mRootView.getContext().getString(R.string.string_new_cmc_buy_licence_mining_machine));
            tv_description.setText(message);
            iv_title.setImageResource(R.mipmap.a_ic_fail);
            // Replaces the confirm handler set above. The new one dismisses, notifies the listener
            // and then starts BuyMinerActivity from the root view's context.
            btn_confrim.setOnClickListener(v -> {
                dismiss();
                if (listener != null) listener.confrimAction();
                IntentUtils.startActivity(mRootView.getContext(), BuyMinerActivity.class);
            });
        } else {
            tv_title.setText(mRootView.getContext().getString(R.string.string_new_cmc_fail));
            tv_description.setText(message);
            iv_title.setImageResource(R.mipmap.a_ic_fail);
        }
    }

    @Override
    public int getTheme() {
        return super.getTheme();

    }

    /**
     * A single callback shared by the close and confirm buttons.
     */
    public interface DestoryDialogListenter {
        void confrimAction();
    }
}
