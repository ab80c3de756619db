/*
 * Shrinks pager pages as they move away from the centre, down to a fixed minimum scale.
 */
package io.bhex.app.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager transformer that shows the current page at full size and its neighbours (seen past the
 * page margin) scaled down.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        // Linear shrink: position 0 gives 1, 0.5 gives 0.925, and 1 or beyond stays at 0.85.
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
