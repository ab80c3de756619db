/*
 * Shows a bottom sheet whose single button sends the user to bind a security factor the current
 * account lacks. onViewCreated reads the GA flag, the mobile number and the email from
 * UserManager, then checks email, mobile and GA in that order. Each missing factor overwrites the
 * button's label and click handler, so the last missing factor in that order wins. When all three
 * are present, the button keeps its layout text and this code gives it no click handler.
 */
package io.bhex.app.resetaccount.ui.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;

public class UnBindNeedTwoDialog extends BottomSheetDialogFragment {

    public View mRootView;
    private TextView btn_submit;

    /**
     * Takes no arguments, because everything the sheet shows is read from the current user when
     * the view is created.
     */
    public static UnBindNeedTwoDialog getInstance() {
        UnBindNeedTwoDialog orderSignTeamDialog = new UnBindNeedTwoDialog();
        return orderSignTeamDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        initStart();
    }

    public void initStart() {
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        // -1 is BottomSheetBehavior.PEEK_HEIGHT_AUTO, so the behavior chooses the collapsed
        // height.
        final int peekHeight = -1;
        behavior.setPeekHeight(peekHeight);
        ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caches the inflated root so repeated calls return the same view.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.dialog_unbind_need_two, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GradientDrawable drawable = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 12),
            SkinColorUtil.getColorExt(view.getContext(), R.color.cmc_bg_color));
        mRootView.setBackground(drawable);
        btn_submit = mRootView.findViewById(R.id.btn_submit);
        // The user info is dereferenced without a null check, so a user must already be loaded
        // before this sheet is shown.
        final UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        boolean hasGa = userInfoBean.isBindGA();
        String phone = userInfoBean.getMobile();
        String email = userInfoBean.getEmail();
        // TextUtils.isEmpty treats both null and "" as missing.
        boolean noPhone = TextUtils.isEmpty(phone);
        boolean noEmail = TextUtils.isEmpty(email);
        // Later checks override earlier ones, so the GA prompt has the highest priority
        if(!noEmail){

        }else {
            btn_submit.setText(getString(R.string.string_bind_email));
            // Each handler starts the binding screen first and then dismisses the sheet.
            btn_submit.setOnClickListener(v -> {
                IntentUtils.goBindEmail(mRootView.getContext());
                dismiss();
            });
        }
        if(!noPhone){

        }else {
            btn_submit.setText(getString(R.string.string_bind_mobile));
            btn_submit.setOnClickListener(v -> {
                IntentUtils.goBindMobile(mRootView.getContext());
                dismiss();
            });
        }
        if(hasGa){

        }else {
            btn_submit.setText(getString(R.string.string_title_ga_bind));
            btn_submit.setOnClickListener(v -> {
                IntentUtils.goBindGAHelp(mRootView.getContext());
                dismiss();
            });
        }
    }

}
