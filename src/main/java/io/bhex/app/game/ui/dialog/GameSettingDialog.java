/*
 * Full-height bottom sheet that offers two record types and reports the choice as a number.
 * Tapping tv_money reports 1 and tapping tv_volume reports 2, each after asking the sheet to
 * close. Every dismissal, including those two, also reports 0 from onDismiss. Every call to the
 * listener checks it for null first, so a null listener is allowed.
 */
package io.bhex.app.game.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.bhex.app.R;

public class GameSettingDialog extends BottomSheetDialogFragment {

    public View mRootView;
    private TextView tv_money;
    private TextView tv_volume;
    public ImageView iv_close;

    private MinerRecordBottomDialogListenter listenter;

    public static GameSettingDialog getInstance( MinerRecordBottomDialogListenter listenter) {
        GameSettingDialog gameAboutDialog = new GameSettingDialog();
        gameAboutDialog.listenter = listenter;
        return gameAboutDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        FrameLayout bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);

        behavior.setPeekHeight(-1);
        // -1 is MATCH_PARENT here, and a peek height of -1 is PEEK_HEIGHT_AUTO.
        bottomSheet.getLayoutParams().height = -1;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dialog_game_setting, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iv_close = view.findViewById(R.id.iv_close);
        tv_money = view.findViewById(R.id.tv_money);
        tv_volume = view.findViewById(R.id.tv_volume);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // dismiss() also leads to onDismiss sending 0, so one tap gives the listener both 0 and
        // the chosen type.
        tv_money.setOnClickListener(v -> {
            dismiss();
            if (listenter != null) listenter.confrimAction(1);
        });
        tv_volume.setOnClickListener(v -> {
            dismiss();
            if (listenter != null) listenter.confrimAction(2);
        });
    }

    /**
     * recordType is 0 when the sheet closes, 1 for tv_money and 2 for tv_volume.
     */
    public interface MinerRecordBottomDialogListenter {
        void confrimAction(int recordType);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Fires the same way for the close button, taps outside the sheet and both choices.
        if (listenter != null) listenter.confrimAction(0);
        super.onDismiss(dialog);
    }
}
