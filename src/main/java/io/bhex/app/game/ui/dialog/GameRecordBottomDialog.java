/*
 * Full-height bottom sheet that lists the given coins and reports the one the user taps. The
 * factory stores the list and the listener. onViewCreated sets a GameRecordDialogAdapter on the
 * RecyclerView. A tap reads that item's name, passes the name and its position to the listener,
 * then closes the sheet.
 */
package io.bhex.app.game.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.bhex.app.R;
import io.bhex.app.game.adapter.GameRecordDialogAdapter;
import io.bhex.sdk.game.bean.GameGetInfoBean;

import java.util.ArrayList;
import java.util.List;

public class GameRecordBottomDialog extends BottomSheetDialogFragment {
    public View mRootView;
    public ImageView iv_close;
    private MinerRecordBottomDialogListenter listenter;
    /**
     * Rows to show. If the factory is given null, no adapter is set and the list stays empty.
     */
    public List<GameGetInfoBean.GameGetInfoBeanData.GameGetInfocoins> tokenIdLists = new ArrayList<>();
    /**
     * Name of the last tapped coin, set just before the listener is called.
     */
    public String key;

    public static GameRecordBottomDialog getInstance(List<GameGetInfoBean.GameGetInfoBeanData.GameGetInfocoins> tokenIdLists, MinerRecordBottomDialogListenter listenter) {
        GameRecordBottomDialog gameAboutDialog = new GameRecordBottomDialog();
        gameAboutDialog.tokenIdLists = tokenIdLists;
        gameAboutDialog.listenter = listenter;
        return gameAboutDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        FrameLayout bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);

        behavior.setPeekHeight(-1);
        // -1 is MATCH_PARENT, so the sheet fills the screen height; a peek height of -1 is
        // PEEK_HEIGHT_AUTO.
        bottomSheet.getLayoutParams().height = -1;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dialog_bottom_miner_record, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (tokenIdLists != null) {
            GameRecordDialogAdapter gameReferSelectDialogAdapter = new GameRecordDialogAdapter(tokenIdLists);
            recyclerView.setAdapter(gameReferSelectDialogAdapter);
            // Item clicks go to onClickItem with the adapter position, which indexes tokenIdLists
            // directly.
            gameReferSelectDialogAdapter.setOnItemClickListener(this::onClickItem);
        }
    }

    public interface MinerRecordBottomDialogListenter {
        void confrimAction(String key, int position);
    }

    /**
     * The position indexes the same list that was given to the adapter. The listener is called
     * without a null check, so getInstance needs a non-null listener.
     */
    private void onClickItem(BaseQuickAdapter baseQuickAdapter, View view, int position) {

        key = tokenIdLists.get(position).name;
        listenter.confrimAction(key, position);
        dismiss();
    }
}
