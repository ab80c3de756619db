/*
 * Draws as a standard AppCompatTextView. Before delegating to the parent's drawing, onDraw reads
 * the right-hand compound drawable and, if one is set, measures the text width, compound padding
 * and drawable width.
 */
package com.ralvevio.kline.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * @FileName: com.ralvevio.kline.widget.tab.DrawableTextView.java
 * @Description: 文本描述.
 */

public class DrawableTextView extends AppCompatTextView {
    public DrawableTextView(Context context) {
        super(context);
    }
    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        // getCompoundDrawables returns left, top, right, bottom in that order, so index 2 is the
        // right-hand drawable.
        Drawable drawable = drawables[2];
        if(drawable != null) {
            Paint mPaint =  getPaint();
            String mText = getText().toString();
            float mTextWidth = mPaint.measureText(mText);
            int padding = getCompoundDrawablePadding();
            int drawableWidth = drawable.getIntrinsicWidth();
        }
        // The parent draws the text and any compound drawables.
        super.onDraw(canvas);
    }
}
