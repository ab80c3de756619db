/*
 * Shows a bottom sheet listing token entries and reports the one the user taps to a listener
 * supplied by the caller. getInstance stores the list and the listener on a new fragment.
 * onCreateView inflates the layout once and reuses it. onViewCreated styles the sheet, wires the
 * close icon and binds the list through an adapter. A tap stores the token id in key, passes that
 * id and its position to confrimAction, then dismisses the sheet.
 */
package io.bhex.app.resetaccount.ui.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevio.tools.PixelUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.bhex.app.R;
import io.bhex.app.cmc.adapter.MinerRecordDialogAdapter;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.sdk.cmc.bean.TokenIdListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @decription逻辑选择
 */

public class ChooseUpDateReasonDialog extends BottomSheetDialogFragment {


    /**
     * Starts as an empty list, but getInstance replaces it with whatever the caller passes. If the
     * caller passes null, onViewCreated sets no adapter.
     */
    public List<TokenIdListResponse.TokenIdList> tokenIdLists = new ArrayList<>();
    public View mRootView;
    private ChooseUpDateReasonListenter listenter;
    /**
     * Holds the tokenId of the most recent tap and stays null until an item is chosen.
     */
    public String key;

    public ImageView iv_close;

    /**
     * The list and listener are assigned straight to fields rather than placed in an arguments
     * Bundle.
     */
    public static ChooseUpDateReasonDialog getInstance(List<TokenIdListResponse.TokenIdList> orderDetailRewardData, ChooseUpDateReasonListenter listenter) {
        ChooseUpDateReasonDialog chooseUpDateReasonDialog = new ChooseUpDateReasonDialog();
        chooseUpDateReasonDialog.tokenIdLists = orderDetailRewardData;
        chooseUpDateReasonDialog.listenter = listenter;
        return chooseUpDateReasonDialog;
    }


    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        // -1 is the value of BottomSheetBehavior.PEEK_HEIGHT_AUTO, so the behavior chooses the
        // collapsed height itself.
        final int peekHeight = -1;
        behavior.setPeekHeight(peekHeight);
        // Edits the sheet's existing layout params object in place so that its height wraps the
        // content.
        ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the first inflated view, so later calls return the same root instead of inflating
        // again.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.dialog_choose_update_reason, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GradientDrawable drawable = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 12),
            SkinColorUtil.getColorExt(view.getContext(), R.color.cmc_bg_color));
        mRootView.setBackground(drawable);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(v -> {
            dismiss();
        });
        if (tokenIdLists != null) {
            MinerRecordDialogAdapter adapter = new MinerRecordDialogAdapter(tokenIdLists);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(
                (adapter1, view1, position) -> {
                    key = tokenIdLists.get(position).tokenId;
                    // The listener is called without a null check, so getInstance must receive a
                    // non-null listener.
                    listenter.confrimAction(key,position);
                    dismiss();
                });

        }
    }

    public interface ChooseUpDateReasonListenter {
        void confrimAction(String tokenId, int position);
    }

}
