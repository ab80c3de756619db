/*
 * Shows a full-screen bottom sheet listing token entries. Tapping a row stores its tokenId in key,
 * passes it to the listener's confrimAction, and dismisses the sheet. The list and the listener
 * come only through getInstance fields, so the adapter is built from whatever list was set before
 * onViewCreated runs.
 */
package io.bhex.app.cmc.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.bhex.app.R;
import io.bhex.app.cmc.adapter.MinerRecordDialogAdapter;
import io.bhex.sdk.cmc.bean.TokenIdListResponse;

import java.util.ArrayList;
import java.util.List;

public class MinerRecordBottomDialog extends BottomSheetDialogFragment {

    /**
     * Both values live only in fields, not in arguments.
     */
    public static MinerRecordBottomDialog getInstance(List<TokenIdListResponse.TokenIdList> tokenIdLists, MinerRecordBottomDialogListenter listenter) {
        MinerRecordBottomDialog dialog = new MinerRecordBottomDialog();
        dialog.tokenIdLists = tokenIdLists;
        dialog.listenter = listenter;
        return dialog;
    }

    public View mRootView;
    public String key;
    /**
     * The default is an empty list, but getInstance can replace it with null; the check in
     * onViewCreated covers that case.
     */
    public List<TokenIdListResponse.TokenIdList> tokenIdLists = new ArrayList<>();
    private MinerRecordBottomDialogListenter listenter;
    public ImageView iv_close;

    @Override
    public void onStart() {
        super.onStart();

        //默认全屏
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        // The peek height is PEEK_HEIGHT_AUTO, and the height of -1 is MATCH_PARENT, so the sheet
        // fills the screen.
        behavior.setPeekHeight(-1);
        bottomSheet.getLayoutParams().height = -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dialog_bottom_miner_record, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView rvList = view.findViewById(R.id.recyclerView);
        iv_close =  view.findViewById(R.id.iv_close);

        iv_close.setOnClickListener(v -> dismiss());

        // With a null list, no adapter is attached and the RecyclerView stays blank.
        if(tokenIdLists!=null) {
            MinerRecordDialogAdapter levleListAdapter = new MinerRecordDialogAdapter(tokenIdLists);
            rvList.setAdapter(levleListAdapter);
            levleListAdapter.setOnItemClickListener((adapter, itemView, position) -> {
                // position indexes tokenIdLists, the same list the adapter shows. The listener
                // must be non-null here, and it runs before dismiss.
                key = tokenIdLists.get(position).tokenId;
                listenter.confrimAction(key);
                dismiss();
            });
        }
    }

    public interface MinerRecordBottomDialogListenter {

        void confrimAction(String key);
    }
}
