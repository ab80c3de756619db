/*
 * Bottom sheet for choosing a leverage multiple from seven fixed steps, 2 to 125. The shared state
 * is index, which selects from values. The minus and plus buttons and the dot overlay change
 * index. Each change updates the "Nx" label, and the button paths also move the seek bar to the
 * matching entry in progressThresholds. Confirming dismisses the sheet and passes values[index] to
 * the listener given to getInstance.
 */
package io.bhex.app.trade.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.bhex.app.R;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;

public class OpenFuturesDialog extends BottomSheetDialogFragment {
    /**
     * Position in values and progressThresholds; it starts at 0, which is 2x.
     */
    private int index = 0;
    private int[] values = {2, 5, 10, 20, 50, 100, 125}; // 对应的数值
    /**
     * Parallel to values: index 3 maps to progress 51 and value 20.
     */
    private int[] progressThresholds = {0, 21, 36, 51, 65, 80, 95}; // 对应的进度值
    private SeekBar skbPower;
    private TextView tvMultiply;
    private ImageView ivReduce, ivAdd, ivClose;
    private TextView tvConfirm;
    private Vibrator vibrator; // 震动服务
    private OpenFuturesDialogListenter listenter;

    /**
     * Only this factory sets the listener; the sheet is created with index 0.
     */
    public static OpenFuturesDialog getInstance(OpenFuturesDialogListenter listernter) {
        OpenFuturesDialog dialog = new OpenFuturesDialog();
        dialog.listenter = listernter;
        return dialog;
    }


    @Override
    public void onStart() {
        super.onStart();
        initStart();
    }

    /**
     * MATCH_PARENT is -1, the same value BottomSheetBehavior uses for its automatic peek height.
     * Setting the sheet height to WRAP_CONTENT sizes it to its content.
     */
    public void initStart() {
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setPeekHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the inflated root if the fragment creates its view again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dialog_open_futures, container, false);
        }
        return mRootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        GradientDrawable buildBg = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 12), SkinColorUtil.getColorExt(view.getContext(), R.color.cmc_bg_color));
        mRootView.setBackground(buildBg);

        skbPower = mRootView.findViewById(R.id.skb_power);
        tvMultiply = mRootView.findViewById(R.id.tv_multiply);
        ivReduce = mRootView.findViewById(R.id.iv_reduce);
        ivAdd = mRootView.findViewById(R.id.iv_add);
        ivClose = mRootView.findViewById(R.id.iv_close);
        tvConfirm = mRootView.findViewById(R.id.tv_confirm);
        // The dot overlay is a view that mirrors the seek bar progress and reports a chosen index
        // back.
        CustomProgressDrawable progressDrawable = mRootView.findViewById(R.id.dotOverlay);

        // 初始化震动服务
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);


        ivClose.setOnClickListener(v -> dismiss());
        ivReduce.setOnClickListener(v -> {
            // Clamped at 0, so pressing minus at 2x leaves 2x.
            if (index > 0) index--;
            setValue();
            setSeekBarPositionByIndex();
        });
        ivAdd.setOnClickListener(v -> {
            // Clamped at the last index: plus at 125x stays at 125x.
            if (index < values.length - 1) index++;
            setValue();
            setSeekBarPositionByIndex();
        });
        tvConfirm.setOnClickListener(v -> {
            // The listener comes only from getInstance; a dialog recreated by the system has none,
            // and then the dialog is only dismissed.
            dismiss();
            // Dismisses first and then reports the multiple, for example 50 when index is 4.
            if (listenter != null) listenter.confirm(values[index]);
        });
        skbPower.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps the overlay in step with the seek bar, including progress set by
                // setSeekBarPositionByIndex.
                progressDrawable.setProgress(progress);
                // 当进度改变时触发震动
                if (vibrator != null) triggerVibration(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        progressDrawable.setOnValueChangeListener(new CustomProgressDrawable.OnValueChangeListener() {
            @Override
            public void onValueChanged(int index) {
                // An overlay selection updates index and the label only; the seek bar is not moved
                // here.
                OpenFuturesDialog.this.index = index;
                setValue();
            }
        });


    }


    /**
     * Buzzes only on progress values divisible by 10: 20 vibrates, 21 does not. Of the thresholds,
     * only 0 and 80 qualify.
     */
    private void triggerVibration(int progress) {
        // 当进度为特定值时触发震动（如 0, 10, 20, ..., 100）
        if (progress % 10 == 0 && vibrator != null) {
            // 检查 API 级别以选择合适的震动方式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0+ 使用 VibrationEffect
                long[] pattern = {0, 50, 100, 50}; // 时间数组：立即开始，震动50ms停100ms，再震动50ms
                int[] amplitudes = {0, 255, 0, 255}; // 强度数组：无振动，全强度，无振动，全强度
                // A repeat index of -1 plays the waveform once.
                vibrator.vibrate(VibrationEffect.createWaveform(pattern, amplitudes, -1));
            } else {
                // 旧版 API 使用已弃用方法
                vibrator.vibrate(100);
            }
        }
    }


    /**
     * The range check stops an out-of-bounds index from reaching progressThresholds.
     */
    public void setSeekBarPositionByIndex() {
        if (index >= 0 && index < values.length) {
            int progress = progressThresholds[index];
            skbPower.setProgress(progress);
        }
    }

    /**
     * For example, index 5 shows "100x".
     */
    private void setValue() {
        tvMultiply.setText(values[index] + "x");
    }

    public interface OpenFuturesDialogListenter {
        /**
         * Receives the chosen multiple, not an index.
         */
        void confirm(int values);
    }

    public View mRootView;
    boolean isUserChange = true;
}
