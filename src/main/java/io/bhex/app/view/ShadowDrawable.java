/*
 * Paints a filled rounded rectangle with a shadow and installs it as a view's background. The
 * static setters build the drawable and switch the view to a software layer. onBoundsChange then
 * insets the shape by the shadow radius, shifted against the offset, so the cast shadow stays
 * inside the bounds. draw paints the shadow-carrying pass first and the plain shape on top.
 */
package io.bhex.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.ralvevio.tools.PixelUtils;

import io.bhex.app.R;
import io.bhex.app.utils.SkinColorUtil;

/**
 * A rounded rectangle of one colour with a soft shadow around it, set as a view's background.
 */
public class ShadowDrawable extends Drawable {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radii and offsets are in pixels and are kept so the shape rectangle can be recomputed
     * whenever the bounds change.
     */
    private final int shapeRadius;
    private final int shadowRadius;
    private final int offsetX;
    private final int offsetY;
    /**
     * Null until the bounds are first set; until then draw paints nothing.
     */
    private RectF rect;

    private ShadowDrawable(int shapeColor, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        this.shapeRadius = shapeRadius;
        this.shadowRadius = shadowRadius;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        // The shadow paint also fills with the shape colour, because a paint's shadow layer is
        // drawn beneath whatever that paint draws.
        shadowPaint.setColor(shapeColor);
        shadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        shapePaint.setColor(shapeColor);
    }

    /**
     * Gives the view the drawable as background; the shadow takes shadowRadius of the view's edge,
     * shifted by offsetX and offsetY.
     */
    public static void setShadowDrawable(View view, int shapeColor, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        ShadowDrawable drawable = new ShadowDrawable(shapeColor, shapeRadius, shadowColor, shadowRadius, offsetX, offsetY);
        // Shadow layers are drawn only in software.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    /** The app's usual shadow (as CreateOrderPopDialog's fields): a white box, 2dp corners, a 2dp shadow 1dp down. */
    public static void setShadow(View view) {
        Context context = view.getContext();
        setShadowDrawable(view, ContextCompat.getColor(context, R.color.white), PixelUtils.dp2px(context, 2),
                SkinColorUtil.getDark10(context), PixelUtils.dp2px(context, 2), 0, PixelUtils.dp2px(context, 1));
    }

    /** As above, on a white shape (an input box on a bottom sheet). */
    public static void setShadowDrawable(View view, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        setShadowDrawable(view, Color.WHITE, shapeRadius, shadowColor, shadowRadius, offsetX, offsetY);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Example: bounds 0,0,100,50 with shadowRadius 4, offsetX 0 and offsetY 2 give 4,2,96,44.
        // The shape moves up by the offset, so the shadow cast down by it still fits within the
        // bounds.
        rect = new RectF(bounds.left + shadowRadius - offsetX, bounds.top + shadowRadius - offsetY,
                bounds.right - shadowRadius - offsetX, bounds.bottom - shadowRadius - offsetY);
    }

    @Override
    public void draw(Canvas canvas) {
        if (rect == null) {
            return;
        }
        canvas.drawRoundRect(rect, shapeRadius, shapeRadius, shadowPaint);
        // The same rectangle is drawn again with the plain paint so the shape's colour sits
        // cleanly over the shadow pass.
        canvas.drawRoundRect(rect, shapeRadius, shapeRadius, shapePaint);
    }

    @Override
    public void setAlpha(int alpha) {
        shadowPaint.setAlpha(alpha);
        shapePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the shape paint takes the filter, so the shadow pass keeps its own colours.
        shapePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the shadow fades out and the corners leave transparent
        // pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
