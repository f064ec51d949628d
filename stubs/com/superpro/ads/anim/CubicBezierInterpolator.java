// Stand-in for the ad SDK (not rebuilt): a cubic-bezier easing handed on to PathInterpolatorCompat.
package com.superpro.ads.anim;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

public class CubicBezierInterpolator implements Interpolator {

    private final Interpolator curve;

    public CubicBezierInterpolator(double x1, double y1, double x2, double y2) {
        curve = PathInterpolatorCompat.create((float) x1, (float) y1, (float) x2, (float) y2);
    }

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
