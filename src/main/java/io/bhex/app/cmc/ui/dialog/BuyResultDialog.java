/*
 * Shows a bottom sheet that confirms a successful purchase, built from a BrokerUplevelResponse
 * passed to getInstance. onCreateView inflates the layout once. onViewCreated binds the views,
 * gives the root a rounded background and fills the description and certificate texts from the
 * response data. onStart then makes the sheet wrap its content. The close icon only dismisses,
 * while the confirm button dismisses and then opens MyMinerNewActivity.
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
import io.bhex.app.cmc.ui.MyMinerNewActivity;
import io.bhex.app.cmc.utils.BrokerUtils;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.sdk.cmc.bean.BrokerUplevelResponse;

public class BuyResultDialog extends BottomSheetDialogFragment {
    public View mRootView;

    public FrameLayout btn_confrim;

    public ImageView iv_title;

    public TextView tv_title;
    public TextView tv_description;
    public TextView tv_certificate_number;

    private ImageView iv_close;

    /**
     * Set only by getInstance. onViewCreated reads data.brokerLevel and data.certificateNumber
     * from it, so it and its data must be non-null before the view is created.
     */
    BrokerUplevelResponse brokerUplevel;

    /**
     * The response goes straight into a field rather than into fragment arguments.
     */
    public static BuyResultDialog getInstance(BrokerUplevelResponse brokerUplevel) {
        BuyResultDialog buyResultDialog = new BuyResultDialog();
        buyResultDialog.brokerUplevel = brokerUplevel;
        return buyResultDialog;
    }


    @Override
    public void onStart() {
        super.onStart();
        initStart();

    }

    /**
     * Runs on every onStart, once the dialog exists, so the design_bottom_sheet container can be
     * found. A peek height of -1 is BottomSheetBehavior's automatic peek value, and WRAP_CONTENT
     * is written into the container's existing layout params.
     */
    public void initStart() {
        FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setPeekHeight(-1);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so later onCreateView calls on the same instance return it
        // instead of inflating again.
        if (mRootView == null)
            mRootView = inflater.inflate(R.layout.layout_buy_miner_dialog, container, false);

        return mRootView;

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Rounds all four corners with a radius of dp2px(12), filled with the cmc background
        // colour.
        GradientDrawable roundRectDrawable = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 12), SkinColorUtil.getColorExt(getContext(), R.color.cmc_bg_color));
        mRootView.setBackground(roundRectDrawable);

        btn_confrim = mRootView.findViewById(R.id.btn_confrim);
        tv_title = mRootView.findViewById(R.id.tv_title);
        tv_description = mRootView.findViewById(R.id.tv_description);
        tv_certificate_number = mRootView.findViewById(R.id.tv_certificate_number);
        iv_close = mRootView.findViewById(R.id.iv_close);

        iv_close.setOnClickListener(v -> {
            dismiss();
        });


        btn_confrim.setOnClickListener(v -> {
            dismiss();
            // The sheet is dismissed first, and getActivity() is read at click time to start the
            // next screen.
            IntentUtils.startActivity(getActivity(), MyMinerNewActivity.class);
        });

        // The level title from BrokerUtils is formatted into the success string, and that string
        // is shown in tv_description.
        String str_title = getString(R.string.string_buy_miner_success_title, BrokerUtils.getBrokerLevelTitle(getContext(), brokerUplevel.data.brokerLevel));
        String str_certificate_number = getString(R.string.string_buy_miner_certificate_number, brokerUplevel.data.certificateNumber);

        tv_description.setText(str_title);
        tv_certificate_number.setText(str_certificate_number);
        btn_confrim = mRootView.findViewById(R.id.btn_confrim);
    }

    @Override
    public int getTheme() {
        return super.getTheme();

    }

}
