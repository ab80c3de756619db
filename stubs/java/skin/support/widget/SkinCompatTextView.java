/*
 * Stand-in for Android-skin-support 4.x (skin.support), which the package registry does not
 * serve. Written from this app's calls; only what the app's night skin needs.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import skin.support.content.res.SkinCompatResources;

/**
 * A TextView whose text colour and background, when given as resources in the layout
 * (android:textColor, android:background) or through setBackgroundResource, follow the skin.
 */
public class SkinCompatTextView extends AppCompatTextView implements SkinCompatSupportable {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private int mTextColorResId;
    private SkinCompatBackgroundHelper mBackgroundHelper;

    public SkinCompatTextView(Context context) {
        this(context, null);
    }

    public SkinCompatTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SkinCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackgroundHelper = new SkinCompatBackgroundHelper(this);
        if (attrs != null) {
            mTextColorResId = SkinCompatHelper.checkResourceId(attrs.getAttributeResourceValue(ANDROID, "textColor", 0));
            mBackgroundHelper.onSetBackgroundResource(attrs.getAttributeResourceValue(ANDROID, "background", 0));
        }
        applySkin();
    }

    /**
     * Only setBackgroundResource is tracked here; the library's text view also follows
     * setTextAppearance, hint colours and compound drawables given as resources, which stay
     * unskinned in this stub.
     */
    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if (mBackgroundHelper != null) {
            mBackgroundHelper.onSetBackgroundResource(resId);
        }
    }

    @Override
    public void applySkin() {
        if (mTextColorResId != SkinCompatHelper.INVALID_ID) {
            setTextColor(SkinCompatResources.getColorStateList(getContext(), mTextColorResId));
        }
        mBackgroundHelper.applySkin();
    }
}
