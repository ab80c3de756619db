/*
 * Shows one of two reward results in a bottom sheet that wraps its content. The isReceive flag
 * from getInstance chooses everything shown. When true, it shows a "received" title, the amount in
 * CMC, a collection note formatted with mdata, and a button to the miner record screen for "CMC".
 * When false, it shows a congratulations title, the amount with the computing-power label, and a
 * button that opens a web page in WebActivity. The values are passed in through plain fields, so
 * they must be set before the view is built.
 */
package io.bhex.app.cmc.ui.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.bhex.app.R;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.web.ui.WebActivity;

public class CmcReceiveDialog extends BottomSheetDialogFragment {

    /**
     * The values go into fields, not an argument bundle, so a fragment rebuilt by the system falls
     * back to the defaults: cValue "0", mdata "" and isReceive false.
     */
    public static CmcReceiveDialog getInstance(boolean isReceive, String cValue, String mdata) {
        CmcReceiveDialog cmcReceiveDialog = new CmcReceiveDialog();
        cmcReceiveDialog.cValue = cValue;
        cmcReceiveDialog.mdata = mdata;
        cmcReceiveDialog.isReceive = isReceive;
        return cmcReceiveDialog;
    }

    public View mRootView;
    private String cValue ="0";
    private String mdata ="";
    public CmcReceiveListenter listener;

    public boolean isReceive;
    public String code;
    public String message;
    private RelativeLayout rv_top;
    private TextView tv_title_1, tv_title_2,tv_connect,tv_confrim;
    private FrameLayout btn_confrim;
    private ImageView iv_close;

    @Override
    public void onStart() {
        super.onStart();
        initStart();
    }

    public void initStart() {

        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        // A peek height of -1 is BottomSheetBehavior.PEEK_HEIGHT_AUTO, and a height of -2 is
        // WRAP_CONTENT, so the sheet takes the height of its content.
        behavior.setPeekHeight(-1);
        bottomSheet.getLayoutParams().height = -2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dialog_cmc_mining_receive, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rv_top =  mRootView.findViewById(R.id.rv_top);
        tv_title_1 =  mRootView.findViewById(R.id.tv_title_1);
        tv_title_2 =  mRootView.findViewById(R.id.tv_title_2);
        tv_connect =  mRootView.findViewById(R.id.tv_connect);
        tv_confrim =  mRootView.findViewById(R.id.tv_confrim);
        btn_confrim =  mRootView.findViewById(R.id.btn_confrim);
        iv_close =  mRootView.findViewById(R.id.iv_close);

        // The background is a 12dp rounded drawable from getRoundRectTopDrawable in the cmc
        // background colour.
        GradientDrawable background = ShapeUtils.getRoundRectTopDrawable(PixelUtils.dp2px(getContext(), 12),
                SkinColorUtil.getColorExt(getContext(), R.color.cmc_bg_color));
        mRootView.setBackground(background);

        // Example: with cValue "5.2", the received branch shows "+5.2 CMC", and the other branch
        // shows "+5.2" followed directly by the computing-power string.
        if(isReceive){
                tv_title_1.setText(getContext().getString(R.string.string_new_cmc_received_successfully));
                tv_title_2.setText("+"+cValue+" CMC");
                tv_confrim.setText(getContext().getString(R.string.string_new_cmc_account));
                tv_connect.setVisibility(View.VISIBLE);
                // mdata is the format argument of the localised collection-completed string.
                tv_connect.setText(getContext().getString(R.string.string_new_cmc_mining_dividend_collection_completed,mdata));
        }else{
            tv_title_1.setText(getContext().getString(R.string.string_new_cmc_congratulations));
            tv_title_2.setText("+"+cValue+getContext().getString(R.string.string_new_cmc_computing_power));
            tv_confrim.setText(getContext().getString(R.string.string_new_cmc_reward_description));
            // tv_connect is hidden in this branch because the note applies only to a received
            // reward.
            tv_connect.setVisibility(View.GONE);
        }

        iv_close.setOnClickListener(v -> dismiss());

        // The button tests isReceive again to choose where to go. It does not dismiss the dialog.
        btn_confrim.setOnClickListener(view12 -> {
            if(isReceive){
                IntentUtils.goMinerRecordActivity(mRootView.getContext(),"CMC");
            }else{
                WebActivity.runActivity( mRootView.getContext(),"", "https://events.example/active/index.html");
            }
        });

    }

    @Override
    public int getTheme() {
        return super.getTheme();
    }

    public interface CmcReceiveListenter {
    }
}
