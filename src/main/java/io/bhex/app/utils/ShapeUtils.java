/*
 * Builds rounded-rectangle backgrounds, adding one whose top and bottom corner pairs take
 * different radii.
 */
package io.bhex.app.utils;

import android.graphics.drawable.GradientDrawable;

import com.ralvevio.tools.ShapeUtil;

/**
 * The app's shapes: ShapeUtil's rounded rectangles, plus one rounded on one side only.
 */
public class ShapeUtils extends ShapeUtil {

    /**
     * A rectangle with radius on its top corners (top) or its bottom corners (!top), and
     * otherRadius on the other two.
     */
    public static GradientDrawable getRoundRectTopDrawable(int radius, int bgColor, boolean top, int otherRadius) {
        float r = radius;
        float o = otherRadius;
        // setCornerRadii reads x,y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so the first four values set the top corners.
        float[] radii = top ? new float[]{r, r, r, r, o, o, o, o} : new float[]{o, o, o, o, r, r, r, r};
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(radii);
        drawable.setColor(bgColor);
        return drawable;
    }
}
