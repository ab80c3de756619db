/*
 * Bottom sheet that collects two verification codes before a withdrawal is submitted. initView
 * reads the logged-in user's bindings and picks one pair into verType: Google plus email, Google
 * plus phone, or email plus phone. It shows only the rows for that pair. Requesting an email or
 * phone code stores the returned order id and starts a 60-second timer that blocks resending.
 * confirm checks that each needed order id and input is present, then withdrawCreateTwo writes the
 * pair into the shared WithdrawCreateRequest and submits it; a finished, successful result opens
 * the result screen, tells the listener and dismisses.
 */
package io.bhex.app.account.ui.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvevio.tools.PixelUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.LoginInputView;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.AccountInfoApi;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.OrderParamResponse;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.trade.AssetApi;
import io.bhex.sdk.trade.bean.WithDrawCreateTwoBean;
import io.bhex.sdk.trade.bean.WithdrawCreateRequest;

public class WithDrawAuthenticationDialog extends BottomSheetDialogFragment {
    public View mRootView;
    private boolean bindGA = false;
    private RelativeLayout rvEmail;
    private RelativeLayout rvPhone;
    private RelativeLayout rvGoogle;
    private LoginInputView etEmail;
    private LoginInputView etPhone;
    private LoginInputView etGoogle;
    private TextView get_email_verify_code;
    private TextView get_phone_verify_code;
    private TextView tv_string_paste;
    private TextView tv_confirm;
    private TextView tvPhoneVerify;
    private TextView tvEmailVerify;
    private TextView tvGoogleVerify;
    private boolean isBindEmail;
    private boolean isBindMobile;
    private String mobile = ""; //phone
    private String email = ""; //email
    private WithDrawAuthenticationDialogListener listener;
    /**
     * Cleared after a successful email send and set back to true only when emailTimer finishes, so
     * the send button does nothing for the 60 seconds in between; phoneCanSend works the same way
     * for the phone.
     */
    private boolean emailCanSend = true;
    private boolean phoneCanSend = true;
    /**
     * Stays empty until a send succeeds; confirm treats empty as "no code requested yet", and
     * withdrawCreateTwo parses it with Long.parseLong, so it must be non-empty by then.
     */
    private String orderIdOfEmail = "";
    private String orderIdOfPhone = "";
    private WithdrawCreateRequest requestData;
    /**
     * 0 when none of the three pairs in initView matched, otherwise 1 for Google plus email, 2 for
     * Google plus phone, 3 for email plus phone; confirm and withdrawCreateTwo both switch on it.
     */
    private int verType = 0;
    private AppUI ui;
    /**
     * True from onBefore of a send request until its success or finish callback, so a tap on
     * either send button is ignored while any send is in flight.
     */
    private boolean isSendIng = false;
    /**
     * Passed unchanged to the withdraw API and to the result screen.
     */
    private int withDrawType = 0;
    /**
     * The listener, request, type and ui are set only here and not in the arguments, so the dialog
     * must be built through this factory; every later callback uses them without a null check.
     */
    public static WithDrawAuthenticationDialog getInstance(WithDrawAuthenticationDialogListener listener, WithdrawCreateRequest requestData, int withDrawType, AppUI ui) {
        WithDrawAuthenticationDialog dialog = new WithDrawAuthenticationDialog();
        dialog.listener = listener;
        dialog.requestData = requestData;
        dialog.ui = ui;
        dialog.withDrawType = withDrawType;
        return dialog;
    }

    public void onStart() {
        super.onStart();
        initStart();
    }

    /**
     * Runs from onStart because the BottomSheetDialog and its design_bottom_sheet frame exist by
     * then. Peek height -1 is the library's automatic peek value, and height -2 is WRAP_CONTENT,
     * so the sheet opens at the height of its content.
     */
    public void initStart() {
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setPeekHeight(-1);
        bottomSheet.getLayoutParams().height = -2;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // If the fragment's view is created again, the view inflated the first time is reused,
        // along with the text already typed into it.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dialog_withdraw_authentication, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GradientDrawable backGround = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 12), SkinColorUtil.getColorExt(view.getContext(), R.color.cmc_bg_color));
        mRootView.setBackground(backGround);
        mRootView.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());

        tvPhoneVerify = mRootView.findViewById(R.id.tv_phone_verify);
        tvEmailVerify = mRootView.findViewById(R.id.tv_email_verify);
        tvGoogleVerify = mRootView.findViewById(R.id.tv_google_verify);

        get_phone_verify_code = mRootView.findViewById(R.id.get_phone_verify_code);
        tv_string_paste = mRootView.findViewById(R.id.tv_string_paste);
        tv_confirm = mRootView.findViewById(R.id.tv_confirm);
        get_phone_verify_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Receiver type 1 asks for a phone code; the button does nothing while the phone
                // countdown runs or any send is pending.
                if (phoneCanSend && !isSendIng) getVerifyCode(1);
            }
        });
        get_email_verify_code = mRootView.findViewById(R.id.get_email_verify_code);
        get_email_verify_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emailCanSend && !isSendIng) getVerifyCode(2);
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        rvEmail = mRootView.findViewById(R.id.rv_email);
        rvPhone = mRootView.findViewById(R.id.rv_phone);
        rvGoogle = mRootView.findViewById(R.id.rv_google);

        etEmail = mRootView.findViewById(R.id.et_email);
        etPhone = mRootView.findViewById(R.id.et_phone);
        etGoogle = mRootView.findViewById(R.id.et_google);

        tv_string_paste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paste fills only the Google code field.
                etGoogle.setText(CommonUtil.pasteText(mRootView.getContext()));
            }
        });
        initView();
    }

    @Override
    public void onDestroyView() {
        // Both timers are field objects that run on their own, so they are stopped here to keep
        // their ticks from writing into views that are being torn down.
        emailTimer.cancel();
        phoneTimer.cancel();
        super.onDestroyView();
    }

    private void initView() {
        // The pairs are tested in a fixed order, so Google wins over a phone when email is also
        // bound. For example, a user with Google, email and phone all bound gets verType 1 (Google
        // plus email). A user with only one binding matches no pair and keeps verType 0.
        UserInfoBean info = UserManager.getInstance().getUserInfo();
        bindGA = info.isBindGA();
        mobile = info.getMobile();
        email = info.getEmail();
        isBindMobile = !TextUtils.isEmpty(mobile);
        isBindEmail = !TextUtils.isEmpty(email);

        if (bindGA && isBindEmail) {//GA+email
            verType = 1;
            tvGoogleVerify.setVisibility(View.VISIBLE);
            rvGoogle.setVisibility(View.VISIBLE);

            tvEmailVerify.setVisibility(View.VISIBLE);
            rvEmail.setVisibility(View.VISIBLE);
            return;
        }
        if (bindGA && isBindMobile) {//GA+phone
            verType = 2;
            tvGoogleVerify.setVisibility(View.VISIBLE);
            rvGoogle.setVisibility(View.VISIBLE);

            tvPhoneVerify.setVisibility(View.VISIBLE);
            rvPhone.setVisibility(View.VISIBLE);
            return;
        }

        if (isBindEmail && isBindMobile) {//email+phone
            verType = 3;

            tvEmailVerify.setVisibility(View.VISIBLE);
            rvEmail.setVisibility(View.VISIBLE);

            tvPhoneVerify.setVisibility(View.VISIBLE);
            rvPhone.setVisibility(View.VISIBLE);
            return;
        }
    }

    /**
     * 1：mobile
     * 2：email
     */
    private void getVerifyCode(int receiver_type) {
        // receiver_type follows the javadoc above (1 mobile, 2 email); the second argument is
        // passed as given.
        AccountInfoApi.sendVerifyCode(receiver_type, "14", new SimpleResponseListener<OrderParamResponse>() {
            @Override
            public void onBefore() {
                // Set before the request goes out so that repeated taps during the round trip are
                // dropped by the click guards.
                isSendIng = true;
                ui.showProgressDialog();
                super.onBefore();
            }

            @Override
            public void onSuccess(OrderParamResponse orderParamResponse) {
                super.onSuccess(orderParamResponse);
                isSendIng = false;
                // Only a successful response stores the order id and starts the countdown; on
                // failure the button stays usable and the order id keeps its previous value.
                if (CodeUtils.isSuccess(orderParamResponse, true)) {
                    if (receiver_type == 1) {
                        orderIdOfPhone = orderParamResponse.getOrderId();
                        phoneTimer.start();
                        phoneCanSend = false;
                    } else {
                        orderIdOfEmail = orderParamResponse.getOrderId();
                        emailTimer.start();
                        emailCanSend = false;
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Cleared again here as well as in onSuccess, so a request that ends without a
                // success callback still unblocks the send buttons.
                isSendIng = false;
                ui.dismissProgressDialog();
            }
        });

    }


    /**
     * Counts down 60000 ms in 1000 ms ticks. The label shows whole seconds by integer division;
     * for example, 59500 ms left shows 59 before the after_second text. onFinish sets phoneCanSend
     * back to true and shows the resend label.
     */
    private CountDownTimer phoneTimer =  new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            get_phone_verify_code.setText((millisUntilFinished / 1000) + getActivity().getResources().getString(R.string.after_second));
        }

        @Override
        public void onFinish() {
            phoneCanSend = true;
            get_phone_verify_code.setText(getResources().getString(R.string.string_re_send));
        }
    };

    private CountDownTimer emailTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            get_email_verify_code.setText((millisUntilFinished / 1000) + getActivity().getResources().getString(R.string.after_second));
        }

        @Override
        public void onFinish() {
            emailCanSend = true;
            get_email_verify_code.setText(getResources().getString(R.string.string_re_send));
        }
    };

    public interface WithDrawAuthenticationDialogListener {
        void withDrawSuccess(boolean isWithDrawSuccess);
    }

    /**
     * Auth type 1 is phone, 2 is email and 3 is Google. Only the email and phone factors carry an
     * order id; the Google factor sends just its code. When email and phone are paired, the phone
     * is the first factor. The fields are written into the shared requestData object, which is
     * also read back on success.
     */
    private void withdrawCreateTwo(int type) {
        if (type == 1) {//GA+email
            requestData.first_auth_type = 2;
            requestData.first_order_id = Long.parseLong(orderIdOfEmail);
            requestData.first_verify_code = etEmail.getInputString();

            requestData.second_auth_type = 3;
            requestData.second_verify_code = etGoogle.getInputString();
        }

        if(type == 2) {//GA+phone
            requestData.first_auth_type = 1;
            requestData.first_order_id =  Long.parseLong(orderIdOfPhone);
            requestData.first_verify_code = etPhone.getInputString();

            requestData.second_auth_type = 3;
            requestData.second_verify_code = etGoogle.getInputString();
        }

        if(type == 3) {//email+phone
            requestData.first_auth_type = 1;
            requestData.first_order_id =  Long.parseLong(orderIdOfPhone);
            requestData.first_verify_code = etPhone.getInputString();

            requestData.second_auth_type = 2;
            requestData.second_order_id = Long.parseLong(orderIdOfEmail);
            requestData.second_verify_code = etEmail.getInputString();
        }
        AssetApi.RequestWithdrawCreateTwo(requestData, withDrawType, new SimpleResponseListener<WithDrawCreateTwoBean>() {
            @Override
            public void onBefore() {
                super.onBefore();
                ui.showProgressDialog();
            }

            @Override
            public void onSuccess(WithDrawCreateTwoBean bean) {
                super.onSuccess(bean);
                // A result that has not ended, or that ended without success, only shows the
                // server message, and the dialog stays open for another try.
                if (bean.isProcessIsEnd()) {
                    if (bean.isSuccess()) {
                        ToastUtils.showShort(getContext(), getString(R.string.string_withdraw_success));
                        String withDrawAddress = requestData.address;
                        String tag = "";
                        if (requestData.isNeedTag) {
                            tag = requestData.tag;
                        }
                        String commissionFee = requestData.minerFee;
                        String chainType = requestData.token;
                        // The fee defaults to the miner fee from the request and is replaced by
                        // the server's order fee when order info is present; the arrival quantity
                        // stays empty without order info.
                        String fee = commissionFee;
                        String withQuantity = "";
                        if (bean.getOrderInfo() != null) {
                            withQuantity = bean.getOrderInfo().getArriveQuantity();
                            fee = bean.getOrderInfo().getFee();
                        }
                        String quantity = requestData.amount;
                        IntentUtils.goWithDrawResult(getContext(),withQuantity, quantity, withDrawAddress, tag, fee, chainType, withDrawType);
                        // The listener is told first, then the dialog closes; the result screen
                        // has already been launched.
                        listener.withDrawSuccess(true);
                        dismiss();
                    } else {
                        ToastUtils.showShort(getContext(), bean.getMsg());
                    }
                } else {
                    ToastUtils.showShort(getContext(), bean.getMsg());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ui.dismissProgressDialog();
            }
        });
    }

    /**
     * Each check shows a toast on the first missing item and returns before anything is sent. For
     * verType 3 the email pair is checked before the phone pair. With verType 0 no check runs and
     * the request is sent with only the fields it already had.
     */
    private void confirm() {
        if (verType == 1) {//GA+email
            if (orderIdOfEmail.isEmpty()) {
                ToastUtils.showShort(getString(R.string.string_send_verification_code));
                return;
            }
            if (etEmail.getInputString().isEmpty()) {
                ToastUtils.showShort(getString(R.string.enter_verify));
                return;
            }

            if (etGoogle.getInputString().isEmpty()) {
                ToastUtils.showShort(getString(R.string.input_google_verify_code));
                return;
            }
        }
        if(verType == 2) {//GA+phone
            if (orderIdOfPhone.isEmpty()) {
                ToastUtils.showShort(getString(R.string.string_send_verification_code));
                return;
            }
            if (etPhone.getInputString().isEmpty()) {
                ToastUtils.showShort(getString(R.string.enter_verify));
                return;
            }
            if (etGoogle.getInputString().isEmpty()) {
                ToastUtils.showShort(getString(R.string.input_google_verify_code));
                return;
            }
        }
        if(verType == 3) {//email+phone
            if (orderIdOfEmail.isEmpty()) {
                ToastUtils.showShort(getString(R.string.string_send_verification_code));
                return;
            }
            if (etEmail.getInputString().isEmpty()) {
                ToastUtils.showShort(getString(R.string.enter_verify));
                return;
            }

            if (orderIdOfPhone.isEmpty()) {
                ToastUtils.showShort(getString(R.string.string_send_verification_code));
                return;
            }
            if (etPhone.getInputString().isEmpty()) {
                ToastUtils.showShort(getString(R.string.enter_verify));
                return;
            }
        }

        withdrawCreateTwo(verType);
    }

}
