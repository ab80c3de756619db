/*
 * Shows a bottom-sheet dialog that asks for a second verification code and then deletes the
 * address whose id was passed to getInstance, through AssetApi. onViewCreated chooses auth_type
 * from the user info and sets the titles and the code button to match. For the two send-code
 * types, getVerifyCode requests a code, stores the returned orderId and starts a 60-second
 * countdown that blocks resending. deleteAddress sends the address id, auth_type, orderId and
 * typed code, and on success closes the dialog and calls the listener.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.trade.AssetApi;

public class DeleteAddressTwoVerifyDialog extends BottomSheetDialogFragment {


    private AddAddressTwoVerifyDialogListener listener;
    public View mRootView;

    private TextView get_verify_code, tv_title_1, tv_title, btn_submit;
    private LoginInputView account_input;
    /**
     * Blocks a second send while a request or countdown is running; set in onBefore and cleared on
     * a failed result, an error, or when the countdown ends.
     */
    private boolean isSendIng = false;
    /**
     * orderId starts empty and is only filled by a successful send, so deleteAddress can tell
     * whether a code was requested.
     */
    private String addressId, orderId = "";
    private UserInfoBean userInfo;
    /**
     * Stays 0 when userInfo is null or no branch in onViewCreated matches; the same value is sent
     * to the delete request.
     */
    private int auth_type = 0;
    private RecaptchaManager deepKnowVerify;//人机交互验证

    /**
     * Counts down 60000 ms in 1000 ms steps; with 42000 ms left the button reads 42 followed by
     * the after_second text.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            get_verify_code.setText(millisUntilFinished / 1000 + getActivity().getResources().getString(R.string.after_second));
        }

        @Override
        public void onFinish() {
            isSendIng = false;
            get_verify_code.setText(getResources().getString(R.string.string_re_send));
        }
    };

    /**
     * Values are stored straight on the new instance and read later in onViewCreated and
     * deleteAddress; listener is called on a successful delete, so it must be non-null.
     */
    public static DeleteAddressTwoVerifyDialog getInstance(AddAddressTwoVerifyDialogListener listenter, UserInfoBean userInfo, String address_id) {
        DeleteAddressTwoVerifyDialog listRightDialog = new DeleteAddressTwoVerifyDialog();
        listRightDialog.listener = listenter;
        listRightDialog.userInfo = userInfo;
        listRightDialog.addressId = address_id;
        return listRightDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        initStart();
    }

    /**
     * Sets auto peek height and a wrap-content height on the sheet container, so the sheet takes
     * the height of its content.
     */
    public void initStart() {
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);
        ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // An already inflated root is returned again instead of inflating a second one.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dialog_add_adress_two_verify, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GradientDrawable drawable = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 12), SkinColorUtil.getColorExt(view.getContext(), R.color.cmc_bg_color));
        mRootView.setBackground(drawable);
        mRootView.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());

        tv_title = mRootView.findViewById(R.id.tv_title);
        tv_title_1 = mRootView.findViewById(R.id.tv_title_1);
        get_verify_code = mRootView.findViewById(R.id.get_verify_code);
        account_input = mRootView.findViewById(R.id.account_input);
        btn_submit = mRootView.findViewById(R.id.btn_submit);

        // Priority is GA, then email, then mobile; registerType 1 rules out email and mobile, so
        // such a user without GA keeps auth_type 0.
        if (userInfo != null) {
            if (userInfo.isBindGA()) {
                auth_type = 3;
            } else if (!TextUtils.isEmpty(userInfo.getEmail()) && userInfo.getRegisterType() != 1) {
                auth_type = 2;
            } else if (!TextUtils.isEmpty(userInfo.getMobile()) && userInfo.getRegisterType() != 1) {
                auth_type = 1;
            }
            // auth_type 0 and 3 both reach the last branch, which shows the GA titles and a Paste
            // button instead of Send.
            if (auth_type == 1) {
                tv_title_1.setText(mRootView.getContext().getString(R.string.string_verify_mobile));
                tv_title.setText(mRootView.getContext().getString(R.string.string_verify_mobile));
                get_verify_code.setText(mRootView.getContext().getString(R.string.string_send));
            } else if (auth_type == 2) {
                tv_title_1.setText(mRootView.getContext().getString(R.string.string_auth_email));
                tv_title.setText(mRootView.getContext().getString(R.string.string_auth_email));
                get_verify_code.setText(mRootView.getContext().getString(R.string.string_send));
            } else {
                tv_title_1.setText(mRootView.getContext().getString(R.string.string_auth_ga));
                tv_title.setText(mRootView.getContext().getString(R.string.string_auth_ga));
                get_verify_code.setText(mRootView.getContext().getString(R.string.string_paste));
            }
        }

        // Types 1 and 2 request a code; any other type fills the input from the clipboard.
        get_verify_code.setOnClickListener(v -> {
            if (auth_type == 1 || auth_type == 2) {
                getVerifyCode(auth_type);
            } else {
                account_input.setText(CommonUtil.pasteText(mRootView.getContext()));
            }
        });

        btn_submit.setOnClickListener(v -> {
            deleteAddress();
        });
    }


    /**
     * The type chosen in onViewCreated is passed on unchanged together with the fixed argument
     * "8".
     */
    private void getVerifyCode(int type) {
        //发送验证码
        if (isSendIng) {
            return;
        }
        AccountInfoApi.sendVerifyCode(type, "8", new SimpleResponseListener<OrderParamResponse>() {
            @Override
            public void onSuccess(OrderParamResponse o) {
                super.onSuccess(o);
                // Only a success result stores orderId and starts the countdown; isSendIng then
                // stays true until the countdown finishes.
                if (CodeUtils.isSuccess(o, true)) {
                    orderId = o.getOrderId();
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
            public void onBefore() {
                // Set before the request goes out, so a tap during the call returns early at the
                // isSendIng check.
                isSendIng = true;
                super.onBefore();
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancelled here so ticks and onFinish do not update the code button after the view is
        // gone.
        timer.cancel();
        super.onDestroyView();
    }


    public void deleteAddress() {
        // Types 1 and 2 need a sent code first; for GA or 0 the check is skipped and an empty
        // orderId is sent.
        if ((auth_type == 1 || auth_type == 2) && orderId.isEmpty()) {
            ToastUtils.showShort(getString(R.string.string_send_verification_code));
            return;
        }

        String input = account_input.getInputString();
        if (input.isEmpty()) {
            ToastUtils.showShort(getString(R.string.input_verify));
            return;
        }

        AssetApi.RequestDeleteAddress(addressId, auth_type, orderId, input, new SimpleResponseListener<ResultResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
            }

            @Override
            public void onSuccess(ResultResponse baseResponse) {
                super.onSuccess(baseResponse);
                // The dialog closes and the listener gets true only on success; a failed result
                // leaves the dialog open and the listener is not called.
                if (CodeUtils.isSuccess(baseResponse, true)) {
                    dismiss();
                    listener.select(true);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Implemented by the host to learn that the delete succeeded.
     */
    public interface AddAddressTwoVerifyDialogListener {
        void select(boolean isSuccess);
    }
}
