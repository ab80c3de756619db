/*
 * Applies the current skin's color to a LineTextView. The constructor reads a color resource id
 * from the view's styled attributes, and applySkin resolves that id through the skin-support
 * library and uses the one color for both the line paint and the text.
 */
package io.bhex.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import io.bhex.app.R;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinLineTextView extends LineTextView implements SkinCompatSupportable {

    private int mLineColorResId = 0;
    private int mTextColorsResId = 0;
    private SkinCompatBackgroundHelper mBackgroundTintHelper;

    public SkinLineTextView(Context context) {
        this(context, null);
    }

    public SkinLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineTextView);
        // first attribute of the LineTextView styleable holds the line color
        mLineColorResId = a.getResourceId(0, 0);
        // Called here so the first draw already uses the skinned color; the skin library calls it
        // again when the skin changes.
        applySkin();
    }

    @Override
    public void applySkin() {
        // The id is checked again on every skin change, and when it is 0 neither the paint color
        // nor the text color is changed.
        mLineColorResId = SkinCompatHelper.checkResourceId(mLineColorResId);
        if (mLineColorResId != 0) {
            mPaint.setColor(SkinCompatResources.getColor(getContext(), mLineColorResId));
            setTextColor(SkinCompatResources.getColor(getContext(), mLineColorResId));
        }

    }
}
