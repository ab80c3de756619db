/*
 * Reports a destroy result the same way as CmcDestoryDialog, but as a bottom sheet with rounded
 * top corners and drawable status images. getInstance keeps code and message in fields and in
 * arguments, and onViewCreated restores them from the arguments when the fields are null. Close
 * and confirm both dismiss and notify the listener. Content is picked for success ("0" or "200"),
 * for "1909102", or for any other failure. Only the "1909102" case rebinds confirm so that it also
 * opens BuyMinerActivity.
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
import io.bhex.app.cmc.ui.BuyMinerActivity;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;

public class CmcDestoryNewDialog extends BottomSheetDialogFragment {
    public View mRootView;

    public FrameLayout btn_confrim;

    public ImageView iv_title;
    public ImageView iv_close;

    public TextView tv_title;
    public TextView tv_description;
    public TextView tv_confrim;

    public String message;
    public String code;

    public DestoryDialogListenter listener;

    /**
     * Code and message are also kept in the arguments; the listener is lost on fragment recreation.
     */
    public static CmcDestoryNewDialog getInstance(String code, String message, DestoryDialogListenter listener) {
        // The listener exists only in the field, so a recreated sheet has none and its clicks only
        // dismiss.
        CmcDestoryNewDialog cmcDestoryDialog = new CmcDestoryNewDialog();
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
        // Needs the dialog from getDialog(), hence its place in onStart. Peek height -1 selects
        // automatic peek, and the container's layout params get WRAP_CONTENT height.
        FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setPeekHeight(-1);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated once and reused for later calls on this instance.
        if (mRootView == null)
            mRootView = inflater.inflate(R.layout.dialog_bottom_cmc_destory, container, false);

        return mRootView;

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores code and message from the arguments when recreation left the fields null.
        if (code == null && getArguments() != null) {
            code = getArguments().getString("code");
            message = getArguments().getString("message");
        }

        // Only the top corners are rounded, radius dp2px(12), on the cmc background colour.
        GradientDrawable roundRectDrawable = ShapeUtils.getRoundRectTopDrawable(PixelUtils.dp2px(getContext(), 12), SkinColorUtil.getColorExt(getContext(), R.color.cmc_bg_color));
        mRootView.setBackground(roundRectDrawable);

        btn_confrim = mRootView.findViewById(R.id.btn_confrim);
        iv_title = mRootView.findViewById(R.id.iv_title);
        tv_title = mRootView.findViewById(R.id.tv_title);
        tv_description = mRootView.findViewById(R.id.tv_description);
        tv_confrim = mRootView.findViewById(R.id.tv_confrim);
        iv_close = mRootView.findViewById(R.id.iv_close);

        // Closing notifies the listener just as confirm does.
        iv_close.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.confrimAction();
        });

        btn_confrim.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.confrimAction();
        });

        // Codes "0" and "200" both take the success path, and a null code would fail here.
        if (code.equals("0") || code.equals("200")) {
            tv_title.setText(mRootView.getContext().getString(R.string.string_new_cmc_success));
            tv_description.setText(message);
            iv_title.setImageResource(R.drawable.cmc_destory_success_dialog);
        } else if (code.equals("1909102")) {
            // The close icon is shown only in this branch, and the layout decides its visibility
            // elsewhere.
            iv_close.setVisibility(View.VISIBLE);
            tv_title.setText(mRootView.getContext().getString(R.string.string_new_cmc_fail));
            tv_confrim.setText(mRootView.getContext().getString(R.string.string_new_cmc_buy_licence_mining_machine));
            tv_description.setText(message);
            iv_title.setImageResource(R.drawable.cmc_destory_fail_dialog);
            // This handler replaces the one set earlier: it dismisses, notifies and then launches
            // BuyMinerActivity.
            btn_confrim.setOnClickListener(v -> {
                dismiss();
                if (listener != null) listener.confrimAction();
                IntentUtils.startActivity(mRootView.getContext(), BuyMinerActivity.class);
            });
        } else {
            tv_title.setText(mRootView.getContext().getString(R.string.string_new_cmc_fail));
            tv_description.setText(message);
            iv_title.setImageResource(R.drawable.cmc_destory_fail_dialog);
        }
    }

    @Override
    public int getTheme() {
        return super.getTheme();

    }

    /**
     * A separate interface from CmcDestoryDialog's, so a listener written for one cannot be passed
     * to the other.
     */
    public interface DestoryDialogListenter {
        void confrimAction();
    }
}
