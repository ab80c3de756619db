/*
 * Starts one-off property animations of 200 ms on a view. Each call creates and starts a new
 * ObjectAnimator and returns nothing, so these methods give no way to cancel or chain an
 * animation.
 */
package io.bhex.app.utils;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Short view animations: moving a view (e.g. a tab indicator), fading and scaling it.
 */
public class AnimalUtils {
    private static final long DURATION = 200;

    /** Moves the view horizontally from x fromX to x toX. */
    public static void transAnimRun(View view, float fromX, float toX) {
        ObjectAnimator.ofFloat(view, "x", fromX, toX).setDuration(DURATION).start();
    }

    /** Fades the view from one alpha to another. */
    public static void alphaAnimRun(View view, float from, float to) {
        ObjectAnimator.ofFloat(view, "alpha", from, to).setDuration(DURATION).start();
    }

    /** Scales the view, in both directions, from one factor to another. */
    public static void scaleAnimRun(View view, float from, float to) {
        ObjectAnimator.ofFloat(view, "scaleX", from, to).setDuration(DURATION).start();
        // The two separate animators share one duration and run side by side, so the view keeps
        // its proportions while it scales.
        ObjectAnimator.ofFloat(view, "scaleY", from, to).setDuration(DURATION).start();
    }
}
