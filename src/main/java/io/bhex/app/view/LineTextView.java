/*
 * Draws a horizontal underline beneath the text and any right-hand compound drawable while the
 * view is checked, and recolours the text on each draw. The constructor reads the line colour and
 * thickness from styled attributes into a shared paint. setChecked stores the flag and schedules a
 * redraw, and onDraw then measures the content to place the line. setState(1) turns off this
 * custom drawing step.
 */
package io.bhex.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralvevio.tools.PixelUtils;

import io.bhex.app.R;

import skin.support.content.res.SkinCompatResources;

/**
 * Checkable text view that draws an underline below its text while checked.
 */
public class LineTextView extends AppCompatTextView implements Checkable {

    private int textColor;
    private final Context mContext;
    /**
     * Stroke width comes from lineHeight, so the drawn line is lineHeight pixels thick.
     */
    public final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * When 1, onDraw stops after the normal text drawing, so no underline is drawn and the text
     * colour is left unchanged.
     */
    private int state = 0;
    private final int lineColor;
    private final int lineHeight;

    public LineTextView(Context context) {
        this(context, null);
    }

    public LineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineTextView);

        int color_id = a.getResourceId(0, 0);
        // A colour resource at attribute index 0 is resolved through the skin library, so the line
        // follows the active skin. Without it, the line uses the text colour current at
        // construction.
        lineColor = color_id != 0 ? SkinCompatResources.getColor(getContext(),color_id) : getCurrentTextColor();
        // Attribute index 1 sets the thickness, with a default of 2dp converted to pixels.
        lineHeight = (int) a.getDimension(1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));

        a.recycle();

        initParams();
    }

    private void initParams() {
        mPaint.setDither(true);                    //设置防抖动
        mPaint.setStyle(Paint.Style.FILL);    //设置绘画风格
        mPaint.setColor(lineColor);       //设置画笔颜色
        mPaint.setStrokeWidth(lineHeight);
        textColor = lineColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == 1){
            return;
        }
        TextPaint textPaint = getPaint();
        Rect bounds = new Rect();
        textPaint.getTextBounds(getText().toString(), 0, getText().toString().length(), bounds);
        // The line is anchored to the view's vertical middle, not to the text baseline.
        int mTextTopMargin = getMeasuredHeight() / 2;
        int mDrawableWidth = 0;
        int mDrawablePadding = 0;
        int mTextWidth = bounds.width();
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            // Only the right-hand compound drawable (index 2) widens the underlined span.
            if (drawables[2] != null) {
                Drawable drawable = drawables[2];
                mDrawablePadding = getCompoundDrawablePadding();
                mDrawableWidth = drawable.getIntrinsicWidth();
                mTextWidth = bounds.width();
            }
        }
        int realWidth = mDrawableWidth + mTextWidth + mDrawablePadding;
        int mCenterY = mTextTopMargin + bounds.height() / 2;
        // The span is centred horizontally. For example, a width of 200, text 60, drawable 20 and
        // padding 8 give realWidth 88, left 56 and right 144.
        int mGetLeft = (getMeasuredWidth() - realWidth - 0) / 2;
        int mGetRight = mGetLeft + realWidth;
        if (mChecked) {
            setTextColor(lineColor);
            // Drawn 5dp below mCenterY. For example, a height of 40 and text bounds 14 high put
            // mCenterY at 27.
            canvas.drawLine(mGetLeft, mCenterY + PixelUtils.dp2px(mContext, 5), mGetRight, mCenterY + PixelUtils.dp2px(mContext, 5), mPaint);
        } else {
            setTextColor(textColor);
        }
    }

    private boolean mChecked = false;

    @Override
    public void setChecked(boolean checked) {
        // Repeated calls with the same value do nothing. Otherwise, postInvalidate queues a redraw
        // so onDraw picks up the new state, and it may be called off the UI thread.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
            postInvalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    public void setState(int state){
        this.state = state;
    }
}
