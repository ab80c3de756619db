/*
 * Stand-in for Android-SpinKit (com.github.ybq.android.spinkit), which the package registry does
 * not serve. Written from this app's calls; only the members the app uses.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Five vertical bars that grow and shrink one after the other. Used as a ProgressBar's
 * indeterminate drawable: the ProgressBar animates the drawable's level, and the bars follow it.
 */
public class Wave extends Drawable {

    private static final int BARS = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Wave() {
        mPaint.setColor(0xFF000000);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float slot = bounds.width() / (float) BARS;
        float phase = getLevel() / 10000f;
        for (int i = 0; i < BARS; i++) {
            float t = (phase + i * 0.1f) % 1f;
            float scale = 0.4f + 0.6f * (t < 0.5f ? t * 2 : (1 - t) * 2);
            float half = bounds.height() * scale / 2;
            float left = bounds.left + i * slot + slot * 0.2f;
            canvas.drawRect(left, bounds.exactCenterY() - half, left + slot * 0.6f,
                    bounds.exactCenterY() + half, mPaint);
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
