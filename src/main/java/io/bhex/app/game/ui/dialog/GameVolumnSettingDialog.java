/*
 * Bottom sheet for game sound, with a seek bar that drives the music stream volume and a switch
 * whose state is reported to a listener. The seek bar starts from AudioManager's values and stays
 * in sync through a ContentObserver on system settings, which is registered in onViewCreated and
 * unregistered in onDestroyView. The listener receives 0 when the switch turns on, 1 when it turns
 * off, and -1 whenever the sheet is dismissed.
 */
package io.bhex.app.game.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.bhex.app.R;

public class GameVolumnSettingDialog extends BottomSheetDialogFragment {

    public View mRootView;
    public ImageView iv_close;
    /**
     * May be null; every call on it is guarded.
     */
    private GameVolumnSettingDialog.GameVolumnSettingDialogListenter listenter;
    private boolean mute;
    /**
     * Tracks the switch state. It starts from mute and flips on each click.
     */
    private boolean isCHeck = false;
    private TextView tv_volume;
    private CheckBox setting_switch;
    private SeekBar seekBar;
    private TextView tv_preservation;
    private AudioManager audioManager;
    private VolumeObserver volumeObserver;

    /**
     * The listener and mute flag live only in fields and not in arguments, so a fragment the
     * system recreates starts with a null listener and mute false.
     */
    public static GameVolumnSettingDialog getInstance(GameVolumnSettingDialogListenter listenter, boolean mute) {
        GameVolumnSettingDialog dialogFragment = new GameVolumnSettingDialog();
        dialogFragment.listenter = listenter;
        dialogFragment.mute = mute;
        return dialogFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A peek height of -1 equals BottomSheetBehavior.PEEK_HEIGHT_AUTO, and the sheet container
        // is stretched to MATCH_PARENT.
        BottomSheetDialog dialog = (BottomSheetDialog)getDialog();
        final FrameLayout llcontent = dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior<FrameLayout> from = BottomSheetBehavior.from(llcontent);
        from.setPeekHeight(-1);
        llcontent.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated once and the same view is reused on later calls.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dialog_game_volumn_setting, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iv_close = view.findViewById(R.id.iv_close);
        tv_volume = view.findViewById(R.id.tv_volume);
        setting_switch = view.findViewById(R.id.setting_switch);
        seekBar = view.findViewById(R.id.skb_power);
        tv_preservation = view.findViewById(R.id.tv_preservation);
        audioManager = (AudioManager) requireContext().getSystemService(Context.AUDIO_SERVICE);
        // Handler() binds to the current thread's looper, so onChange runs on the main thread and
        // may touch the seek bar. With descendants set to true, any change under Settings.System,
        // including volume changes made with hardware keys, refreshes the bar.
        volumeObserver = new VolumeObserver(new Handler());
        requireContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, volumeObserver);
        // The bar's range equals the stream's volume steps, so progress maps one to one onto the
        // volume index. For example, a max of 15 and a current value of 7 puts the thumb near the
        // middle.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        seekBar.setMax(maxVolume);
        seekBar.setProgress(currentVolume);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Only user drags write the volume. setProgress calls from the observer arrive
                // with the flag false, so they don't write the value back. Flags of 0 show no
                // system volume UI.
                if (b) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        iv_close.setOnClickListener(v -> {
            dismiss();
        });

        // Only closes the sheet, since the volume is applied live and the switch reports each
        // click as it happens.
        tv_preservation.setOnClickListener(v -> {
            dismiss();
        });
        isCHeck = mute;
        setting_switch.setChecked(mute);
        // The box is re-set from isCHeck after each click so the field and the box agree. For
        // example, starting muted, one tap makes isCHeck false and sends 1.
        setting_switch.setOnClickListener(v -> {
            isCHeck = !isCHeck;
            setting_switch.setChecked(isCHeck);
            if (listenter != null) {
                listenter.confrimAction(isCHeck ? 0 : 1);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated.
        requireContext().getContentResolver().unregisterContentObserver(volumeObserver);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Sent on every dismissal, even after a switch tap has already sent 0 or 1.
        if (listenter != null) {
            listenter.confrimAction(-1);
        }
        super.onDismiss(dialog);
    }

    private class VolumeObserver extends ContentObserver {
        public VolumeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            updateVolumeProgress();
        }
    }

    private void updateVolumeProgress() {
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // This setProgress triggers onProgressChanged with fromUser false, so the volume is not
        // written again.
        seekBar.setProgress(currentVolume);
    }

    public interface GameVolumnSettingDialogListenter {
        /**
         * Receives 0 when the switch turns on, 1 when it turns off, and -1 when the dialog is
         * dismissed.
         */
        void confrimAction(int isMute);
    }

}
