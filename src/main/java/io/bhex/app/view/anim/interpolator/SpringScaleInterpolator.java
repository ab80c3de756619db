/*
 * Spring-like interpolator: an exponentially decaying sine wave around 1 that overshoots and
 * settles, with factor setting the period.
 */
package io.bhex.app.view.anim.interpolator;

import android.view.animation.Interpolator;

public class SpringScaleInterpolator implements Interpolator {

    private float factor;

    public SpringScaleInterpolator(float factor) {
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float input) {
        // With factor 0.4, input 0 gives 1·sin(-π/2)+1 = 0, and input 1 gives about
        // 0.001·sin(4.5π)+1 ≈ 1.001.
        return (float)(Math.pow(2,-10*input) * Math.sin((input - factor / 4) * (2 * Math.PI) / factor) + 1);
    }
}
