/*
 * Shows a bottom sheet where the user types a numeric invite ID and binds it to their account. The
 * confirm button's background tracks whether the input is empty, and a confirm click sends the
 * parsed ID through AccountInfoApi.bindInvite. On success the caller's listener is notified, the
 * sheet closes and a toast appears; on failure the server message is shown as the input's error.
 * onStart reshapes the sheet every time it becomes visible so it opens fully and resizes with the
 * soft keyboard.
 */
package io.bhex.app.account.ui.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvevio.tools.PixelUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.bhex.app.R;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.LoginInputView;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.AccountInfoApi;

public class BindInviteIdDIalog extends BottomSheetDialogFragment {
    /**
     * Set only through getInstance and called without a null check after a successful bind.
     */
    private BindInviteIdDIalogListenter listenter;

    public View mRootView;

    private ImageView ivClose;
    private LoginInputView accountInput;
    private TextView btnConfirm;

    /**
     * Only swaps the confirm button's background and never disables it: non-empty input gets the
     * dark drawable and empty input gets the gray one, each with its night variant when
     * CommonUtil.isBlackMode() is true.
     */
    private LoginInputView.onTextChangedListener accountListener = sequence -> {
        if (!sequence.toString().isEmpty()) {
            btnConfirm.setBackground(getContext().getDrawable(CommonUtil.isBlackMode()?R.drawable.a_bg_corner6_101011_night:R.drawable.a_bg_corner6_101011));
        } else {
            btnConfirm.setBackground(getContext().getDrawable(CommonUtil.isBlackMode()?R.drawable.btn_corner_gray_night:R.drawable.btn_corner_gray));
        }
    };

    /**
     * Builds the dialog and stores the listener directly on the instance, so no Bundle arguments
     * are involved.
     */
    public static BindInviteIdDIalog getInstance(BindInviteIdDIalogListenter listenter) {
        BindInviteIdDIalog listRightDialog = new BindInviteIdDIalog();
        listRightDialog.listenter = listenter;
        return listRightDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        initStart();
    }

    /**
     * Auto peek height with skip-collapsed makes a swipe down hide the sheet instead of stopping
     * half open. WRAP_CONTENT plus requestLayout sizes it to its content. SOFT_INPUT_ADJUST_RESIZE
     * shrinks the window when the keyboard opens so the input stays visible.
     */
    public void initStart() {
        // 让底部弹窗能完全展开，而dialog 也能自动缩小弹起来
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);
                behavior.setSkipCollapsed(true);
                ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                bottomSheet.requestLayout();
            }
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once per instance, and every later onCreateView call returns that
        // same view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dialog_bind_invite_id, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gives all four corners a 12dp radius filled with the skin's cmc_bg_color.
        GradientDrawable drawable = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 12), SkinColorUtil.getColorExt(view.getContext(), R.color.cmc_bg_color));
        mRootView.setBackground(drawable);
        ivClose = mRootView.findViewById(R.id.iv_close);
        accountInput = mRootView.findViewById(R.id.account_input);
        accountInput.setInputMode(1);
        // Opens the numeric keyboard.
        accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        accountInput.setListener(accountListener);
        btnConfirm = mRootView.findViewById(R.id.tv_confirm);
        btnConfirm.setOnClickListener(v -> {
            // Clears the error from the previous attempt before reading the input again.
            accountInput.setError("");
            String inviteid = accountInput.getInputString();
            // An empty field is ignored silently, so no request is sent.
            if (!inviteid.isEmpty()) {
                bindInvite(Long.valueOf(inviteid));
            }
        });
        ivClose.setOnClickListener(v -> dismiss());
    }

    // 绑定invite
    private void bindInvite(Long inviteId) {
        // CodeUtils.isSuccess decides between the two outcomes. The toast uses the root view's
        // context, which is still held after dismiss.
        AccountInfoApi.bindInvite(inviteId, new SimpleResponseListener<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse resultResponse) {
                super.onSuccess(resultResponse);
                if (CodeUtils.isSuccess(resultResponse, false)) {
                    listenter.confirm();
                    dismiss();
                    ToastUtils.showLong(mRootView.getContext(), mRootView.getContext().getString(R.string.string_bind_successfully));
                } else {
                    accountInput.setError(resultResponse.getMsg());
                }

            }
        });
    }

    /**
     * Implemented by the caller to react once the bind has succeeded, for example by refreshing
     * account data.
     */
    public interface BindInviteIdDIalogListenter {
        void confirm();
    }
}
