/*
 * Static helpers only, with no state. Both watermark methods share one loader, which fetches the
 * url as a Bitmap through Glide and passes it to the chart's setter through a small callback
 * interface. The chart gets the image only after it has loaded, and never if the load fails. A
 * null context skips the load entirely.
 */
package io.bhex.app.kchart.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvevio.depth.DepthView;
import com.ralvevio.kline.KLineChartView;

/**
 * Helpers of the chart screen: full screen for the landscape chart, and the exchange's watermark
 * drawn behind the candle and depth charts.
 */
public class KLineHepler {

    /** Hides (or shows again) the status bar. */
    public static void requestFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Loads the watermark image and hands it to the candle chart. */
    public static void updateWaterIcon(Context context, KLineChartView chartView, String url) {
        // The method reference lets the shared loader call the candle chart's setWaterMark.
        load(context, url, chartView::setWaterMark);
    }

    /** Loads the watermark image and hands it to the depth chart. */
    public static void updateWaterDepthIcon(Context context, DepthView depthView, String url) {
        load(context, url, depthView::setWaterBmp);
    }

    /**
     * Lets one loader feed either chart's setter, which is passed in as a method reference.
     */
    private interface BitmapReady {
        void onBitmap(Bitmap bitmap);
    }

    private static void load(Context context, String url, BitmapReady ready) {
        // With no context nothing is loaded, and the chart keeps whatever watermark it had.
        if (context == null) {
            return;
        }
        // Glide.with ties the request to the context's lifecycle and delivers the bitmap on the
        // main thread.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                ready.onBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
