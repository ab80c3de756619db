/*
 * Draws a row of seven multiplier labels, from 2x to 125x, each with a dot that turns white once
 * the current progress reaches that label's threshold. Setting a progress value redraws the row
 * and reports the index of the highest threshold reached to an optional listener.
 */
package io.bhex.app.trade.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ralvevio.tools.PixelUtils;

import io.bhex.app.R;
import io.bhex.app.utils.SkinColorUtil;

public class CustomProgressDrawable extends View {
    private Paint dotPaint; // 圆点的画笔
    private Paint mPaint;   // 文本画笔
    private int progress = 0; // 当前进度值（0-100）

    /**
     * values and progressThresholds are parallel arrays and must keep the same length. Thresholds
     * must stay ascending for the downward search in getNearestIndex.
     */
    private int[] values = {2, 5, 10, 20, 50, 100, 125}; // 离散值
    private int[] progressThresholds = {0, 21, 36, 51, 65, 80,95}; // 对应离散值的进度阈值

    public CustomProgressDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(sp2px(10));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(SkinColorUtil.getColor(getContext(), R.color.cmc_team_text_key));
    }

    // 设置当前进度
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
        if (listener != null && progress >= 0 && progress <= 100) {
            // 如果精确命中某个进度阈值，要精准返回对应的 index
            int closestIndex = getNearestIndex(progress);
            listener.onValueChanged(closestIndex);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = values.length;
        float w = getWidth();
        // Dots sit at equal steps with one empty step at each end. For example, a width of 800
        // gives 7 dots at x = 100, 200, … 700.
        float centerStep = w / (count+1); // 均等分为 count+1 段

        float cy = PixelUtils.dp2px(getContext(), 8); // 圆点位置高度
        float radius = PixelUtils.dp2px(getContext(), 2); // 小圆点半径

        for (int i = 0; i < count; i++) {
            float cx = centerStep * (i+1);

            // 判断当前圆点是否已经被填充
            if (progress >= progressThresholds[i]) {
                dotPaint.setColor(Color.WHITE); // 小圆点白色
            } else {
                dotPaint.setColor(Color.GRAY); // 小圆点灰色
            }
            // 绘制圆点
            canvas.drawCircle(cx, cy, radius, dotPaint);
            // 绘制显示的值
            canvas.drawText(values[i] + "x", cx, PixelUtils.dp2px(getContext(), 30), mPaint);
        }
    }

    /**
     * Scans from the highest threshold down and returns the first one reached. For example,
     * progress 40 passes 51 and 65, stops at 36, and returns index 2, which is 10x.
     */
    private int getNearestIndex(int progress) {
        // 向下找终点
        for (int i = progressThresholds.length - 1; i >= 0; i--) {
            if (progress >= progressThresholds[i]) {
                return i;
            }
        }
        return 0; // fallback
    }



    // 监听进度变化
    public interface OnValueChangeListener {
        public void onValueChanged(int index);
    }

    private OnValueChangeListener listener;

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }



    private float sp2px(float spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }


}
