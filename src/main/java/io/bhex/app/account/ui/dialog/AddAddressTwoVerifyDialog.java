/*
 * A bottom-sheet dialog that completes adding a withdrawal address by collecting one verification
 * code and submitting the request. getInstance hands in the request and a listener. onViewCreated
 * reads verifyBean's auth_type to label the screen: 1 is mobile, 2 is email, and any other value
 * is labelled GA and pasted rather than sent. For types 1 and 2, getVerifyCode stores the returned
 * orderId and starts a 60-second countdown, and addAddress refuses to submit until that orderId is
 * set. addAddress then copies orderId and the typed code into verifyBean, posts the request, and
 * on success dismisses the dialog and reports true to the listener.
 */
package io.bhex.app.account.ui.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import io.bhex.app.safe.RecaptchaManager;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.LoginInputView;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.AccountInfoApi;
import io.bhex.sdk.account.bean.OrderParamResponse;
import io.bhex.sdk.trade.AssetApi;
import io.bhex.sdk.trade.bean.AddWithdrawAddressRequest;

public class AddAddressTwoVerifyDialog extends BottomSheetDialogFragment {
    /**
     * Set only in getInstance and called both on success and on each dismissal, so the dialog has
     * to be created through getInstance.
     */
    private AddAddressTwoVerifyDialogListener listener;
    private TextView tv_title_1, get_verify_code, btn_submit, tv_title;
    private LoginInputView account_input;
    /**
     * Blocks getVerifyCode from overlapping sends and from resending while the countdown runs.
     */
    private boolean isSendIng = false;
    /**
     * Stays "" until a send succeeds. addAddress checks for that empty value to block submission
     * for auth types 1 and 2, and other types submit it as "".
     */
    private String orderId = "";

    /**
     * Survives view recreation: onCreateView inflates only when this is null, so later calls
     * return the same view.
     */
    public View mRootView;

    public static AddAddressTwoVerifyDialog getInstance(AddAddressTwoVerifyDialogListener listener, AddWithdrawAddressRequest addressRequest) {
        AddAddressTwoVerifyDialog dialog = new AddAddressTwoVerifyDialog();
        dialog.listener = listener;
        dialog.addressRequest = addressRequest;
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        initStart();
    }

    public void initStart() {
        // Container FrameLayout of the BottomSheetDialog
        FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) this.getDialog()).findViewById(R.id.design_bottom_sheet);

        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);

        // A peek height of -1 is BottomSheetBehavior's automatic peek height, and the -2 below is
        // ViewGroup.LayoutParams.WRAP_CONTENT.
        int peekHeight = -1;
        behavior.setPeekHeight(peekHeight);

        ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();

        // wrap_content
        params.height = -2;
    }

    /**
     * Counts down 60 seconds in 1-second ticks. With 42000 ms left, millisUntilFinished / 1000
     * gives 42, which is shown in front of the after_second text. After a successful send, only
     * onFinish clears isSendIng.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            get_verify_code.setText((millisUntilFinished / 1000) + getActivity().getResources().getString(R.string.after_second));
        }

        @Override
        public void onFinish() {
            isSendIng = false;
            get_verify_code.setText(getResources().getString(R.string.string_re_send));
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dialog_add_adress_two_verify, container, false);
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Builds a rounded background with a 12 dp corner radius in cmc_bg_color and applies it to
        // the root view.
        GradientDrawable backRadioGroup =
                ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 12),
                        SkinColorUtil.getColorExt(view.getContext(), R.color.cmc_bg_color));
        mRootView.setBackground(backRadioGroup);

        mRootView.findViewById(R.id.iv_close).setOnClickListener(view1 -> {
            dismiss();
        });

        tv_title = mRootView.findViewById(R.id.tv_title);
        tv_title_1 = mRootView.findViewById(R.id.tv_title_1);
        get_verify_code = mRootView.findViewById(R.id.get_verify_code);
        account_input = mRootView.findViewById(R.id.account_input);
        btn_submit = mRootView.findViewById(R.id.btn_submit);

        if (addressRequest != null) {
            if (addressRequest.verifyBean.getAuth_type() == 1) {
                tv_title_1.setText(mRootView.getContext().getString(R.string.string_verify_mobile));
                tv_title.setText(mRootView.getContext().getString(R.string.string_verify_mobile));
                get_verify_code.setText(mRootView.getContext().getString(R.string.string_send));
            } else if (addressRequest.verifyBean.getAuth_type() == 2) {
                tv_title_1.setText(mRootView.getContext().getString(R.string.string_auth_email));
                tv_title.setText(mRootView.getContext().getString(R.string.string_auth_email));
                get_verify_code.setText(mRootView.getContext().getString(R.string.string_send));
            } else {
                tv_title_1.setText(mRootView.getContext().getString(R.string.string_auth_ga));
                tv_title.setText(mRootView.getContext().getString(R.string.string_auth_ga));
                get_verify_code.setText(mRootView.getContext().getString(R.string.string_paste));
            }
        }

        // Reads auth_type again on each click: types 1 and 2 request a code, and any other value
        // pastes clipboard text into the input, matching the label chosen above.
        get_verify_code.setOnClickListener(view1 -> {
            if (addressRequest.verifyBean.getAuth_type() == 1 || addressRequest.verifyBean.getAuth_type() == 2) {
                getVerifyCode(addressRequest.verifyBean.getAuth_type());
            } else {
                account_input.setText(CommonUtil.pasteText(mRootView.getContext()));
            }
        });

        btn_submit.setOnClickListener(view1 -> {
            addAddress();
        });
    }

    /**
     * Returns at once while a send is in flight or the countdown runs. The auth type and the "8"
     * are passed to AccountInfoApi.sendVerifyCode as given.
     */
    private void getVerifyCode(int verifyType) {
        if (isSendIng) {
            return;
        }
        // isSendIng is set in onBefore. A failed send or an error clears it; after a successful
        // send it stays true until the countdown finishes.
        AccountInfoApi.sendVerifyCode(verifyType, "8", new SimpleResponseListener<OrderParamResponse>() {
            @Override
            public void onBefore() {
                isSendIng = true;
                super.onBefore();
            }

            @Override
            public void onSuccess(OrderParamResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    orderId = response.getOrderId();
                    timer.start();
                } else {
                    isSendIng = false;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                isSendIng = false;
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops ticks from writing to get_verify_code once the view is gone; the same
        // timer object is started again if a later send succeeds.
        timer.cancel();
        super.onDestroyView();
    }

    public void addAddress() {
        // For mobile and email the code belongs to the orderId from an earlier send, so submitting
        // without one only shows a prompt.
        if ((addressRequest.verifyBean.getAuth_type() == 1 || addressRequest.verifyBean.getAuth_type() == 2) && orderId.isEmpty()) {
            ToastUtils.showShort(getString(R.string.string_send_verification_code));
            return;
        }
        String input = account_input.getInputString();
        if (input.isEmpty()) {
            ToastUtils.showShort(getString(R.string.input_verify));
            return;
        }
        addressRequest.verifyBean.setOrder_id(orderId);
        addressRequest.verifyBean.setVerify_code(input);

        // canUse blocks a second submit while one is pending. It is reset in onSuccess and onError
        // regardless of the result code, so the user can retry after a rejected code.
        if (!canUse) {
            return;
        }
        canUse = false;
        AssetApi.RequestAddWithdrawAddressV2(addressRequest, new SimpleResponseListener<ResultResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(ResultResponse response) {
                super.onSuccess(response);
                setShowsDialog(false);
                canUse = true;
                // When CodeUtils.isSuccess rejects the response, the dialog is not dismissed and
                // canUse is already true again, so the user can correct the code and resubmit.
                if (CodeUtils.isSuccess(response, true)) {
                    ToastUtils.showShort(getActivity(), getString(R.string.string_add_address_success));
                    dismiss();
                    listener.select(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                canUse = true;
            }
        });
    }

    /**
     * True when no add request is pending; it is read and written only by addAddress.
     */
    private boolean canUse = true;
    private AddWithdrawAddressRequest addressRequest;
    private RecaptchaManager deepKnowVerify;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on each dismissal of the dialog, including the close icon and the dismiss() after a
        // successful add, and always reports false.
        listener.select(false);
    }

    /**
     * Callback that receives true after a successful add and false whenever the dialog is
     * dismissed.
     */
    public interface AddAddressTwoVerifyDialogListener {
        public void select(boolean isSuccess);
    }
}
