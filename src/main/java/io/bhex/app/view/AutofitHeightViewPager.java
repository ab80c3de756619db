/*
 * A ViewPager whose height follows one page, chosen by position, rather than its largest child.
 * Pages are registered by position through setObjectForPosition and held by soft references.
 * resetHeight picks the position and triggers a new layout, after which onMeasure measures that
 * page and fixes the pager to its height.
 */
package io.bhex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class AutofitHeightViewPager extends ViewPager {
    private final int height = 0;
    private final HashMap<Integer, SoftReference<View>> mChildrenViews;
    /**
     * Position of the page that sets the height; it starts at 1, the second page.
     */
    private int current = 1;

    public AutofitHeightViewPager(Context context) {
        super(context);
        mChildrenViews = new LinkedHashMap<>();
    }

    public AutofitHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mChildrenViews = new LinkedHashMap<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        // If no page is stored for current, or its view has been collected, height stays 0 and the
        // pager is measured 0 high.
        if (mChildrenViews.size() >= current && mChildrenViews.get(current) != null) {
            View view = mChildrenViews.get(current).get();
            // the soft reference may already have been cleared
            if (view != null) {
                // An UNSPECIFIED height lets the page report its full content height, so a page of
                // 900px makes a pager 900px high.
                view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = view.getMeasuredHeight();
            }
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void resetHeight(int current) {
        this.current = current;
        // The parent must be a LinearLayout, because the params are cast before either branch.
        // Height 0 is only a placeholder; setLayoutParams brings the remeasure that sets the real
        // height.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        if (mChildrenViews.size() > current) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        } else {
            params.height = 0;
        }
        setLayoutParams(params);
    }

    public void setObjectForPosition(int position, View child) {
        mChildrenViews.put(position, new SoftReference<>(child));
    }
}
