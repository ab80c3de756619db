/*
 * Builds rectangular GradientDrawable shapes with rounded corners, filled with a color, outlined
 * with a stroke, or both. Each call creates and returns a new drawable. The radius and stroke
 * width are passed straight to GradientDrawable, which treats them as pixels.
 */
package com.ralvevio.tools;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class ShapeUtil {
    public static GradientDrawable getRoundRectDrawable(int radius, int bgColor){
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setCornerRadius(radius);
        myGrad.setGradientType(GradientDrawable.RECTANGLE);
        myGrad.setShape(GradientDrawable.RECTANGLE);
        myGrad.setColor(bgColor);
        return  myGrad;
    }

    public static GradientDrawable getRoundRectTopDrawable(int radius, int bgColor){
        // The radii array holds x/y pairs for top-left, top-right, bottom-right and bottom-left.
        // The first four values therefore round only the top corners, and the bottom corners stay
        // square.
        final float[] outerR = {radius, radius, radius, radius, 0,0,0,0};
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setCornerRadii(outerR);
        myGrad.setGradientType(GradientDrawable.RECTANGLE);
        myGrad.setShape(GradientDrawable.RECTANGLE);
        myGrad.setColor(bgColor);
        return  myGrad;
    }

    public static GradientDrawable getRoundRectStokeDrawable(int radius, int strokeWidth, int strokeColor){
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setCornerRadius(radius);
        myGrad.setGradientType(GradientDrawable.RECTANGLE);
        myGrad.setShape(GradientDrawable.RECTANGLE);
        // The transparent fill leaves only the stroke outline visible.
        myGrad.setColor(Color.TRANSPARENT);
        myGrad.setStroke(strokeWidth,strokeColor);
        return  myGrad;
    }

    public static GradientDrawable getRoundRectStokeDrawable(int radius, int strokeWidth, int bgColor, int strokeColor){
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setCornerRadius(radius);
        myGrad.setGradientType(GradientDrawable.RECTANGLE);
        myGrad.setShape(GradientDrawable.RECTANGLE);
        // This overload draws a caller-supplied fill under the stroke, instead of a transparent
        // one.
        myGrad.setColor(bgColor);
        myGrad.setStroke(strokeWidth,strokeColor);
        return  myGrad;
    }
}
