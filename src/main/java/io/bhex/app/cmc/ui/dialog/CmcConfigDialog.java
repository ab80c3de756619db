/*
 * Shows a full-height bottom sheet that reports whether a configuration request succeeded.
 * getInstance stores isSuccess, code, message and an optional listener. The first three are
 * written in onSaveInstanceState and read back in onCreate, but the listener is not saved.
 * onViewCreated picks the status image and two texts from isSuccess, and on failure errorText
 * turns code into the second text. Both the close icon and ll_sub dismiss the sheet, then call the
 * listener with true only when code is "200", whatever isSuccess holds.
 */
package io.bhex.app.cmc.ui.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.bhex.app.R;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;

public class CmcConfigDialog extends BottomSheetDialogFragment {

    public View mRootView;

    private LinearLayout ll_sub;
    private ImageView iv_close;

    private ImageView iv_image_status;
    private TextView tv_status_1;
    private TextView tv_status_2;

    /**
     * code is compared with "200" in both click handlers and switched on in errorText, and both
     * uses need a non-null string.
     */
    private String code;
    private String message;
    /**
     * Chooses the success or failure content, while the listener decision depends on code instead.
     */
    private boolean isSuccess;

    /**
     * Optional. It stays null with the three-argument getInstance and after recreation, and then a
     * click only dismisses.
     */
    private MinerRecordBottomDialogListenter listenter;

    /**
     * A sheet made here has no listener, so either click just dismisses it.
     */
    public static CmcConfigDialog getInstance(boolean isSuccess, String code, String message) {
        CmcConfigDialog cmcConfigDialog = new CmcConfigDialog();
        cmcConfigDialog.isSuccess = isSuccess;
        cmcConfigDialog.code = code;
        cmcConfigDialog.message = message;
        return cmcConfigDialog;
    }

    public static CmcConfigDialog getInstance(boolean isSuccess, String code, String message, MinerRecordBottomDialogListenter listenter) {
        CmcConfigDialog cmcConfigDialog = new CmcConfigDialog();
        cmcConfigDialog.isSuccess = isSuccess;
        cmcConfigDialog.code = code;
        cmcConfigDialog.message = message;
        cmcConfigDialog.listenter = listenter;
        return cmcConfigDialog;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is non-null only when the fragment is recreated; otherwise the values
        // set by getInstance stay in place.
        if (savedInstanceState != null) {
            isSuccess = savedInstanceState.getBoolean("isSuccess");
            code = savedInstanceState.getString("code");
            message = savedInstanceState.getString("message");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onCreate.
        super.onSaveInstanceState(outState);
        outState.putBoolean("isSuccess", isSuccess);
        outState.putString("code", code);
        outState.putString("message", message);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unlike the other sheets, the container height is set to MATCH_PARENT so the sheet fills
        // the available height. A peek height of -1 selects automatic peek.
        FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setPeekHeight(-1);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null)
            mRootView = inflater.inflate(R.layout.dialog_bottom_cmc_config, container, false);

        return mRootView;

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the top corners are rounded, with radius dp2px(12), on the cmc background colour.
        GradientDrawable roundRectDrawable = ShapeUtils.getRoundRectTopDrawable(PixelUtils.dp2px(getContext(), 12), SkinColorUtil.getColorExt(getContext(), R.color.cmc_bg_color));
        mRootView.setBackground(roundRectDrawable);


        iv_close = mRootView.findViewById(R.id.iv_close);

        ll_sub = mRootView.findViewById(R.id.ll_sub);
        ll_sub.setOnClickListener(v -> {
            dismiss();
            // For example, code "200" with a listener set calls confrimAction(true), while code
            // "1909105" only dismisses.
            if (code.equals("200"))
                if (listenter != null)
                    listenter.confrimAction(true);
        });


        iv_close.setOnClickListener(v -> {
            dismiss();
            if (code.equals("200"))
                if (listenter != null)
                    listenter.confrimAction(true);
        });

        tv_status_1 = mRootView.findViewById(R.id.tv_status_1);
        tv_status_2 = mRootView.findViewById(R.id.tv_status_2);

        iv_image_status = mRootView.findViewById(R.id.iv_image_status);
        // Success uses two fixed strings, while failure takes its second line from errorText.
        if (isSuccess) {
            iv_image_status.setImageResource(R.drawable.dialog_bottom_cmc_config_success);
            tv_status_1.setText(getString(R.string.string_new_cmc_success));
            tv_status_2.setText(getString(R.string.string_replacement_ratio_completed));
        } else {
            iv_image_status.setImageResource(R.drawable.dialog_bottom_cmc_config_file);
            tv_status_1.setText(getString(R.string.string_new_cmc_fail));
            tv_status_2.setText(errorText());
        }
    }

    @Override
    public int getTheme() {
        return super.getTheme();

    }

    /**
     * Maps a server error code to a localized string, and only "1909159" formats message into its
     * text. For example, code "1909159" with message "X" yields string_error_1909159 filled with
     * "X", while an unlisted code such as "500" falls to the generic failure string.
     */
    private String errorText() {
        String value;
        switch (code) {
            case "1909105":
                value = getString(R.string.string_error_1909105);
                break;
            case "1909156":
                value = getString(R.string.string_error_1909156);
                break;
            case "1909157":
                value = getString(R.string.string_error_1909157);
                break;
            case "1909158":
                value = getString(R.string.string_error_1909158);
                break;
            case "1909159":
                value = getString(R.string.string_error_1909159, message);
                break;
            case "1909162":
                value = getString(R.string.string_error_1909162);
                break;
            case "1909163":
                value = getString(R.string.string_error_1909163);
                break;
            case "1909164":
                value = getString(R.string.string_error_1909164);
                break;
            default:
                value = getString(R.string.string_new_cmc_fail);
                break;
        }
        return value;
    }

    /**
     * Callback run when the sheet is closed after a "200" result, and the code here always passes
     * true.
     */
    public interface MinerRecordBottomDialogListenter {
        void confrimAction(boolean buy);
    }

}
