/*
 * Draws one tab: standard text plus an underline and, for type 2, a small filled triangle at the
 * text's lower right. onDraw sets the text colour and paint colours from the selected state, using
 * the colours that KLineTabLayout assigns through the setters. The public type field, copied from
 * the tab item, chooses the decoration.
 */
package com.ralvevio.kline.widget.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralvevio.tools.PixelUtils;

/**
 * @FileName: com.ralvevio.kline.widget.tab.TabTextView.java
 * @Description: 文本描述.
 */

@SuppressLint("AppCompatCustomView")
public class TabTextView extends AppCompatTextView {
    private Context mContext;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mSelectColor = Color.parseColor("#3375E0");
    private int mNormalColor = Color.parseColor("#919598");

    /**
     * The corner radius is 2dp; the effect rounds the corners of paths drawn with mArrowPaint.
     */
    private CornerPathEffect cornerPathEffect = new CornerPathEffect(PixelUtils.dp2px(getContext(),2));

    public TabTextView(Context context) {
        this(context, null);
    }

    public TabTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public int type;

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mSelectColor);
        mPaint.setStrokeWidth(PixelUtils.dp2px(mContext, 1.5f));


        mArrowPaint.setDither(true);
        mArrowPaint.setStyle(Paint.Style.STROKE);
        mArrowPaint.setColor(mSelectColor);
        mArrowPaint.setStrokeCap(Paint.Cap.ROUND);
        mArrowPaint.setDither(true);
        mArrowPaint.setPathEffect(cornerPathEffect);
        mArrowPaint.setStrokeWidth(PixelUtils.dp2px(mContext, 1f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Text size is forced to 12sp on each draw so the bounds measured next match the drawn
        // text.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        Rect bounds = new Rect();
        TextPaint paint = getPaint();
        paint.getTextBounds(getText().toString(), 0, getText().toString().length(), bounds);

        // Centres the font's line box vertically, e.g. height 40, top -11, bottom 3 gives 20 + 7 -
        // 3 = 24.
        int baseLine = (int) (getMeasuredHeight() / 2 + (paint.getFontMetrics().bottom - paint.getFontMetrics().top) / 2 - paint.getFontMetrics().bottom); // 基线
        // Bottom of the font box below the baseline; with the numbers above, 24 + 3 = 27.
        int start_2 = (int) (baseLine + paint.getFontMetrics().bottom);

        int more_width = 0;
        if (getCompoundDrawables()[2] != null) {
            more_width = PixelUtils.dp2px(mContext,11);
        }
        // Left edge of the centred text, leaving 11dp for a right drawable. Example: width 120,
        // text 40, no drawable gives 40, so _width becomes 80.
        int _x = (int) (getMeasuredWidth() - bounds.width() - more_width) / 2;
        int _width = (int) (bounds.width()) + _x;

        if (isSelected()) {
            mPaint.setColor(mSelectColor);
            mArrowPaint.setColor(mSelectColor);
            this.setTextColor(mSelectColor);
        } else {
            mArrowPaint.setColor(mNormalColor);
            // When the tab is not selected the underline paint is transparent, so the line below
            // is drawn but invisible.
            mPaint.setColor(Color.TRANSPARENT);
            this.setTextColor(mNormalColor);
        }


        // 类型2为"更多"按钮，文字右下角画一个三角形
        if (type == 2) {
            // A right triangle with its right angle at the bottom right: 6dp along the baseline
            // offset, then 6dp up, then closed back to the start.
            Path path=new Path();
            int x = _width-PixelUtils.dp2px(mContext,0.5f);
            int y = baseLine+PixelUtils.dp2px(mContext,3f);
            path.moveTo(x, y);
            path.lineTo(x+PixelUtils.dp2px(mContext,6),y);
            path.lineTo(x+PixelUtils.dp2px(mContext,6),y-PixelUtils.dp2px(mContext,6));
            path.close();

            // The style change persists on mArrowPaint for later draws.
            mArrowPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, mArrowPaint);
        }

        // Ordinary tabs always draw the underline, visible only when selected; a "more" tab draws
        // it only when selected.
        if(type != 2 || isSelected()) {
            // The underline sits 5dp below the bottom of the font box.
            float lineY = start_2 + PixelUtils.dp2px(mContext,5f);
            canvas.drawLine(_x, lineY, _width, lineY, mPaint);
        }
    }

    public int getSelectColor() {
        return mSelectColor;
    }

    public void setSelectColor(int selectColor) {
        this.mSelectColor = selectColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        this.mNormalColor = normalColor;
    }
}
