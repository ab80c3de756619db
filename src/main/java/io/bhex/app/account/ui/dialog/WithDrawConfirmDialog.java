/*
 * Bottom sheet that shows the chosen chain, its withdrawal fee with an estimated legal-money
 * value, the expected arrival time and a warning naming the chain and token, and asks the user to
 * slide to confirm. The factory stores the chain type and token in both fields and arguments, and
 * onViewCreated reads the arguments when the fields are empty. Sliding dismisses the sheet and
 * then reports true to the listener when one is set.
 */
package io.bhex.app.account.ui.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.ImageLoader.GlideImageLoader;
import io.bhex.app.view.SlideConfirmFragment;
import io.bhex.sdk.data_manager.RateDataManager;
import io.bhex.sdk.quote.bean.ChainType;

public class WithDrawConfirmDialog extends BottomSheetDialogFragment {
    public View mRootView;
    private SlideConfirmFragment slideConfirmFragment;
    private WithDrawConfirmDialogListener listener;
    private ChainType chainType;
    private String token;

    /**
     * The chain type and token are also kept in the arguments, so a recreated fragment has them;
     * the listener is lost on recreation.
     */
    public static WithDrawConfirmDialog getInstance(WithDrawConfirmDialogListener selectListener, ChainType chainType, String token) {
        WithDrawConfirmDialog selectTokenDialog = new WithDrawConfirmDialog();
        Bundle args = new Bundle();
        args.putSerializable("chainType", chainType);
        args.putString("token", token);
        selectTokenDialog.setArguments(args);
        selectTokenDialog.listener = selectListener;
        selectTokenDialog.chainType = chainType;
        selectTokenDialog.token = token;
        return selectTokenDialog;
    }

    public void onStart() {
        super.onStart();
        initStart();
    }

    /**
     * Peek height -1 is the library's automatic value and height -2 is WRAP_CONTENT, so the sheet
     * fits its content; this runs in onStart because the dialog and its sheet frame exist by then.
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
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dialog_withdraw_confirm, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fields are empty only when the fragment was created again without the factory, so
        // they are restored from the arguments it saved.
        if (chainType == null && getArguments() != null) {
            chainType = (ChainType) getArguments().getSerializable("chainType");
            token = getArguments().getString("token");
        }
        GradientDrawable backGround = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 12), SkinColorUtil.getColorExt(view.getContext(), R.color.cmc_bg_color));
        mRootView.setBackground(backGround);
        mRootView.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());

        slideConfirmFragment = mRootView.findViewById(R.id.slider_confirm);
        slideConfirmFragment.setOnConfirmListener(new SlideConfirmFragment.OnConfirmListener() {
            @Override
            public void onConfirmed() {
                dismiss();
                // The listener is not kept in the arguments, so it can be null here and the
                // confirmation is then not reported.
                if (listener != null) listener.select(true);
            }
        });

        String fee;
        String time;

        // The fee is converted to legal money before it is checked for null; the converted text is
        // used only when the fee check below passes.
        String tokenToLegalMoney = RateDataManager.CurRatePrice(token, chainType.getCommissionFee());
        String legalMoney = RateDataManager.getShowLegalMoney(tokenToLegalMoney, 4);
        // A fee that is null or the literal text "null" shows the placeholder. Otherwise, with a
        // fee of 0.0005 and a token of BTC, the text becomes the fee label, then "0.0005 BTC(≈",
        // the legal value and ")".
        if (chainType.getCommissionFee() != null && !chainType.getCommissionFee().equals("null")) {
            fee = chainType.getCommissionFee() + " " + token + "(≈" + legalMoney + ")";
            fee = getString(R.string.string_fee) + " " + fee;
        } else {
            fee = getString(R.string.string_fee) + " " + getString(R.string.string_placeholder);
        }
        time = getString(R.string.string_within_approximately_time, chainType.getWithdrawTime());
        String tips = getString(R.string.string_withdraw_confirm_tips, chainType.getChainType(), token);

        TextView tvToken = mRootView.findViewById(R.id.tv_token);
        tvToken.setText(chainType.getChainType());
        TextView tvFee = mRootView.findViewById(R.id.tv_fee);
        tvFee.setText(fee);
        TextView tvTime = mRootView.findViewById(R.id.tv_time);
        tvTime.setText(time);
        TextView tvTips = mRootView.findViewById(R.id.tv_withdraw_tips);
        tvTips.setText(tips);

        ImageView imageView = mRootView.findViewById(R.id.iv_img_1);
        // The chain icon is loaded with rounded corners of radius 30.
        GlideImageLoader.loadRoundCornerImg(getContext(), chainType.getIconUrl(), imageView, 30);

    }


    public interface WithDrawConfirmDialogListener {
        void select(boolean slideStatus);
    }
}
