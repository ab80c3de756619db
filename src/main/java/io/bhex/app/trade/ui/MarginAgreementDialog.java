/*
 * Shows a bottom-sheet agreement prompt with a check box whose label links to the margin user
 * agreement and the margin rules pages. showDialog creates the fragment only when the static
 * instance is null, so repeated calls while it is open are ignored; onDismiss clears that field,
 * so the next call opens a fresh dialog. Confirm and cancel both dismiss the sheet and then report
 * to the OnClickListenter; confirm also passes the box's checked state.
 */
package io.bhex.app.trade.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ralvevio.tools.PixelUtils;

import io.bhex.app.R;
import io.bhex.app.utils.MutilStyleTextUtils;
import io.bhex.app.web.ui.WebActivity;
import io.bhex.baselib.core.CApplication;
import io.bhex.sdk.Urls;

public class MarginAgreementDialog extends DialogFragment {

    /**
     * Single-instance guard: set in showDialog and cleared in onDismiss.
     */
    static MarginAgreementDialog fragment;
    public View mRootView;
    private CheckedTextView check_agreement;
    private Button btnSure;
    OnClickListenter onClickListenter;
    /**
     * Initial check-box state supplied by the caller and applied in onViewCreated.
     */
    private boolean isCheck; // 是否选中协议

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the first inflated view so that a repeated onCreateView returns the same root.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayout(), container, false);
        }
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.windowAnimations = R.style.BottomDialog_Animation;
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
        lp.gravity = Gravity.BOTTOM;
        lp.width = d.widthPixels;
        // getAttributes returns the same object as lp, so the animation, gravity and width set
        // above are applied together with the fixed 531dp height.
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.height = PixelUtils.dp2px(CApplication.getInstance(), 531);
        dialogWindow.setAttributes(params);
    }

    /**
     * While an instance exists, the new listener and isCheck are ignored along with the call.
     */
    public static void showDialog(FragmentManager manager, String tag, OnClickListenter listener,Boolean isCheck) {
        if (fragment == null) {
            fragment = new MarginAgreementDialog();
            fragment.setOnClickListenter(listener);
            fragment.isCheck = isCheck;
            fragment.show(manager, tag);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        check_agreement = mRootView.findViewById(R.id.check_agreement);
        btnSure = mRootView.findViewById(R.id.btn_confirm);
        check_agreement.setChecked(isCheck);

        String contract_agreement = getString(R.string.string_margin_user_agreement);
        String contract_tips = getString(R.string.string_margin_rules);
        // Builds one label string from three parts and makes each link title a blue clickable span
        // that opens its page in WebActivity.
        MutilStyleTextUtils agree = MutilStyleTextUtils.getInstance(getString(R.string.is_agree_text) + " " + contract_agreement + " " + contract_tips);
        agree.setHttp(contract_agreement, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.runActivity(getActivity(), contract_agreement, Urls.H5_MARGIN_USER_AGREEMENT);
            }
        });
        agree.setHttp(contract_tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.runActivity(getActivity(), contract_tips, Urls.H5_MARGIN_RULES);
            }
        });
        agree.setTextColor(getActivity().getResources().getColor(R.color.blue), contract_agreement);
        agree.setTextColor(getActivity().getResources().getColor(R.color.blue), contract_tips);
        agree.setText(check_agreement);


        addEvent();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Releases the guard so that showDialog can create the dialog again.
        fragment = null;
    }

    private void addEvent() {
        // The box is toggled by hand on every click, and the confirm button's enabled state is set
        // to match the new value.
        check_agreement.setOnClickListener(v -> {
            check_agreement.setChecked(!check_agreement.isChecked());
            btnSure.setEnabled(check_agreement.isChecked());
        });

        btnSure.setOnClickListener(v -> {
            // Confirm dismisses first and then reports the checked state with a null view.
            dismiss();
            if (onClickListenter != null) {
                onClickListenter.onCheckClickListener(null, check_agreement.isChecked());
            }
        });
        mRootView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dismiss();
            if (onClickListenter != null) {
                onClickListenter.onCancelClickListener();
            }
        });
    }

    public OnClickListenter getGlobalOnClickListenter() {
        return onClickListenter;
    }

    public void setOnClickListenter(OnClickListenter onClickListenter) {
        this.onClickListenter = onClickListenter;
    }


    public int getLayout() {
        return R.layout.fragment_margin_tips;
    }
    public interface OnClickListenter {
        void onCheckClickListener(View v, boolean isChecked);

        void onCancelClickListener();
    }
}
