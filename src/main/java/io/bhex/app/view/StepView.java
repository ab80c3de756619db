/*
 * Draws a horizontal stepped progress bar: a background line with evenly spaced tick circles, a
 * foreground line and filled ticks up to the current progress, and a thumb that is either the
 * indicator drawable or stacked circles. Progress is a fraction from 0 to 1 kept in mProgress, and
 * every pixel position is derived from it and the view size by updateConfig, which onSizeChanged
 * and onDraw both run before anything is drawn. Touches map the finger x back to a fraction
 * through updateProgress, notify the progress listener and repaint, while setStepProgress changes
 * the fraction from code without notifying. The drawing helpers share one Paint, and each one sets
 * the color it needs before drawing.
 */
package io.bhex.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import io.bhex.app.R;

public class StepView extends View {
    private static final String TAG = "StepView";
    private int bgLineColor;//背景线颜色
    private int foreLineColor;//当前进度线的颜色
    private int bgSmallCircleColor;//背景小球颜色
    private int foreSmallCircleColor;//当前进度小球颜色
    private int foreBigCircleColor;//当前进度大球颜色
    private int mStepNum;//几个阶梯进度点
    private float mProgress;//当前进度
    private float foreBigRadius;
    private float foreSmallRadius;
    private float bgSmallRadius;
    private float bgLineHeight;
    private float foreLineHeight;
    private Paint paint;
    /**
     * Track ends: the line is inset by foreBigRadius on both sides so the thumb circle at progress
     * 0 or 1 stays inside the view.
     */
    private float startX;
    private float stopX;
    /**
     * Pixel x of the thumb center, always startX plus the track length times mProgress.
     */
    private float progressWidth;
    private int viewWidth;
    private int viewHeight;
    private int centerY;
    private float progressViewTotalLength;//进度条总长度
    /**
     * Distance between neighbouring ticks; mStepNum ticks leave mStepNum - 1 gaps, so the first
     * tick sits at startX and the last at stopX.
     */
    private float perStepX;
    private Drawable indicatorDrawable;
    private StepViewProgressListener mProgressListener;
    private StepTouchListener mTouchListener;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StepView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.StepView);

        // Attributes are read by index with fallback defaults; the step count falls back to 2 and
        // progress to 0.
        mStepNum = typedArray.getInteger(12, 2);
        mProgress = typedArray.getFloat(11, 0f);
        bgSmallRadius = typedArray.getDimension(3, 20f);
        foreSmallRadius = typedArray.getDimension(10, 20f);
        bgLineHeight = typedArray.getDimension(1, 2f);
        foreLineHeight = typedArray.getDimension(8, 2f);
        foreBigRadius = typedArray.getDimension(5, 20f);
        bgLineColor = typedArray.getColor(0, getResources().getColor(R.color.divider_line_color));
        foreLineColor = typedArray.getColor(7, getResources().getColor(R.color.divider_line_color));
        bgSmallCircleColor = typedArray.getColor(2, getResources().getColor(R.color.divider_line_color));
        foreSmallCircleColor = typedArray.getColor(9, getResources().getColor(R.color.divider_line_color));
        foreBigCircleColor = typedArray.getColor(4, getResources().getColor(R.color.divider_line_color));
        indicatorDrawable = typedArray.getDrawable(6);
        typedArray.recycle();

        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.paint = new Paint();
        // Layout has not run at construction, so these sizes are normally 0; updateConfig replaces
        // this geometry once onSizeChanged supplies the real size.
        this.viewHeight = this.getHeight();
        this.viewWidth = this.getWidth();
        this.startX = foreBigRadius;
        this.stopX = (viewWidth - foreBigRadius);
        this.progressViewTotalLength = (stopX - startX);
        this.centerY = viewHeight / 2;
        this.perStepX = progressViewTotalLength / (mStepNum - 1);
    }

    public void changeColor(int bgLineColor, int foreLineColor, int bgSmallCircleColor, int foreSmallCircleColor, int foreBigCircleColor) {
        this.bgLineColor = bgLineColor;
        this.foreLineColor = foreLineColor;
        this.bgSmallCircleColor = bgSmallCircleColor;
        this.foreSmallCircleColor = foreSmallCircleColor;
        this.foreBigCircleColor = foreBigCircleColor;
        invalidate();
    }

    /**
     * Sets the background line color as well as the background tick color; both arguments are
     * color ints.
     */
    public void setBgSmallCircleColor(int bgLineColor, int bgSmallCircleColor) {
        this.bgLineColor = bgLineColor;
        this.bgSmallCircleColor = bgSmallCircleColor;
        invalidate();
    }

    public void setIndicatorDrawable(Drawable drawable) {
        this.indicatorDrawable = drawable;
        invalidate();
    }

    /**
     * Unlike changeColor, these arguments are color resource ids resolved through the context.
     */
    public void setBgLineColor(int bgLineColorRes, int foreLineColorRes) {
        this.bgLineColor = ContextCompat.getColor(getContext(), bgLineColorRes);
        this.foreLineColor = ContextCompat.getColor(getContext(), foreLineColorRes);
        invalidate();
    }

    /**
     * There is no invalidate here; the new count shows on the next draw, because onDraw re-derives
     * perStepX from mStepNum.
     */
    public void setStepCount(int count) {
        mStepNum = count;
    }

    /**
     * Clamps to 0..1, so 1.3 becomes 1 and -0.2 becomes 0; the progress listener is not called,
     * only touch input notifies it.
     */
    public void setStepProgress(float progress) {
        if (progress > 1f) {
            progress = 1f;
        }
        progress = progress < 0f ? 0f : progress;
        this.mProgress = progress;

        invalidate();
    }

    public float getStepProgress() {
        return mProgress;
    }

    /**
     * Receives the fraction 0..1 computed from the finger position on each down and move event.
     */
    public interface StepViewProgressListener {
        void onStepViewProgress(float progress);
    }

    /**
     * onTouchDown fires on ACTION_DOWN before the first progress update; onTouchUp fires on up,
     * cancel or outside.
     */
    public interface StepTouchListener {
        void onTouchDown();

        void onTouchUp();
    }

    public void setOnProgressListener(StepViewProgressListener progressListener) {
        this.mProgressListener = progressListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        updateConfig();
    }

    /**
     * Worked example: width 200, foreBigRadius 20, 5 steps and progress 0.5 give startX 20, stopX
     * 180, length 160, perStepX 40 and the thumb at 20 + 160 × 0.5 = 100.
     */
    private void updateConfig() {
        startX = foreBigRadius;
        stopX = (viewWidth - foreBigRadius);
        centerY = viewHeight / 2;
        progressViewTotalLength = (stopX - startX);
        perStepX = progressViewTotalLength / (mStepNum - 1);
        progressWidth = foreBigRadius + (stopX - startX) * mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on every frame so color, count or progress changes made since the last size
        // change are reflected.
        updateConfig();
        drawBgLine(canvas);
        drawBgCircle(canvas);

        // At zero progress the foreground line would have no length, so it is skipped.
        if (mProgress > 0) {
            drawForeLine(canvas);
        }

        // Drawn last so the filled ticks and the thumb cover the lines and the background ticks.
        drawForeCircle(canvas);
    }

    private void drawForeCircle(Canvas canvas) {
        float startX = this.startX;
        float cy = centerY;
        float radius = foreBigRadius;

        paint.setAntiAlias(true);
        paint.setColor(foreSmallCircleColor);

        for (int i = 0; i < mStepNum; i++) {
            float tempX = startX + (i * perStepX);
            // A tick is filled when it lies at or left of the thumb; in the example above,
            // progress 0.5 fills the ticks at 20, 60 and 100.
            if (tempX <= progressWidth) {
                canvas.drawCircle(tempX, cy, foreSmallRadius, paint);
            }
        }

        if (indicatorDrawable != null) {
            int indicatorW = indicatorDrawable.getIntrinsicWidth();
            int indicatorH = indicatorDrawable.getIntrinsicHeight();

            // The drawable is centered on the thumb at its intrinsic size; integer halving of an
            // odd size can shift it by one pixel.
            float x = progressWidth;

            indicatorDrawable.setBounds(
                    (int) (x - indicatorW / 2),
                    (int) (cy - indicatorH / 2),
                    (int) (x + indicatorW / 2),
                    (int) (cy + indicatorH / 2));
            indicatorDrawable.draw(canvas);
        } else {
            // Without a drawable the thumb is painted as stacked circles, the large radius first
            // so the small dot stays visible on top.
            paint.setColor(bgSmallCircleColor);
            canvas.drawCircle(progressWidth, cy, radius, paint);

            paint.setColor(foreBigCircleColor);
            canvas.drawCircle(progressWidth, cy, radius, paint);

            paint.setColor(foreSmallCircleColor);
            canvas.drawCircle(progressWidth, cy, foreSmallRadius, paint);
        }
    }

    private void drawForeLine(Canvas canvas) {
        paint.setStrokeWidth(foreLineHeight);
        paint.setAntiAlias(true);
        paint.setColor(foreLineColor);

        // Runs from the track start to the thumb center, over the background line drawn earlier.
        canvas.drawLine(startX, centerY, progressWidth, centerY, paint);
    }

    private void drawBgCircle(Canvas canvas) {
        float currentTickX = startX;
        float currentTickCenterY = centerY;
        float currentTickRadius = bgSmallRadius;

        paint.setAntiAlias(true);
        paint.setColor(bgSmallCircleColor);

        // Every tick is drawn in the background color first; drawForeCircle later repaints the
        // ones reached by progress.
        for (int i = 0; i < mStepNum; i++) {
            canvas.drawCircle(currentTickX + (i * perStepX), currentTickCenterY, currentTickRadius, paint);
        }
    }

    private void drawBgLine(Canvas canvas) {
        paint.setStrokeWidth(bgLineHeight);
        paint.setAntiAlias(true);
        paint.setColor(bgLineColor);

        canvas.drawLine(startX, centerY, stopX, centerY, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops ancestors such as scroll containers from taking over the drag while the
                // thumb moves; released again on ACTION_UP.
                getParent().requestDisallowInterceptTouchEvent(true);
                float x = event.getX();

                if (mTouchListener != null) {
                    mTouchListener.onTouchDown();
                }

                updateProgress(x);

                break;
            case MotionEvent.ACTION_MOVE:
                float x2 = event.getX();
                updateProgress(x2);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (mTouchListener != null) {
                    mTouchListener.onTouchUp();
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mTouchListener != null) {
                    mTouchListener.onTouchUp();
                }

                break;
        }

        // Returning true for every event keeps this view the target for the rest of the gesture.
        return true;
    }

    private void updateProgress(float x) {
        float latestX = x;
        // Clamping keeps the fraction in 0..1: with startX 20 and stopX 180, a touch at x 10 gives
        // 0, x 100 gives (100 - 20) / 160 = 0.5, and x 250 gives 1.
        if (latestX <= startX) {
            latestX = startX;
        } else if (latestX >= stopX) {
            latestX = stopX;
        }
        progressWidth = latestX;
        this.mProgress = (progressWidth - startX) / progressViewTotalLength;
        // postInvalidate schedules the redraw; onDraw then recomputes progressWidth from
        // mProgress, which yields the same clamped x.
        postInvalidate();
        if (mProgressListener != null) {
            mProgressListener.onStepViewProgress(mProgress);
        }
    }

    public void setStepTouchListener(StepTouchListener listener) {
        mTouchListener = listener;
    }
}
