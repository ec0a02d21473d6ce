/*
 * Eases an animation fraction along a cubic Bézier curve fixed at (0,0) and (1,1) with two
 * adjustable control points. getInterpolation searches 4096 evenly spaced parameter steps on the x
 * curve and returns the y value at the match, and cubicBezier computes both coordinates.
 */
package app.anim.bezier;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class CubicBezierInterpolator implements Interpolator {

    public final PointF controlPoint1 = new PointF();
    public final PointF controlPoint2 = new PointF();
    /**
     * The scan resumes here, and restarts from 0 when the input falls below the cached point.
     */
    public int cachedIndex = 0;

    public CubicBezierInterpolator(float cp1x, float cp1y, float cp2x, float cp2y) {
        controlPoint1.x = cp1x;
        controlPoint1.y = cp1y;
        controlPoint2.x = cp2x;
        controlPoint2.y = cp2y;
    }

    @Override
    public float getInterpolation(float time) {
        // Find the curve parameter whose x reaches the input, resuming from the last match
        float t = time;
        // A cached step whose x already exceeds the input would match at once, so the walk
        // restarts from 0.
        if (cubicBezier(cachedIndex / 4096f, 0, controlPoint1.x, controlPoint2.x, 1) > time) {
            cachedIndex = 0;
        }
        // If no step reaches the input, t ends at 4095/4096.
        for (int i = cachedIndex; i < 4096; i++) {
            t = i / 4096f;
            if (cubicBezier(t, 0, controlPoint1.x, controlPoint2.x, 1) >= time) {
                cachedIndex = i;
                break;
            }
        }
        double y = cubicBezier(t, 0, controlPoint1.y, controlPoint2.y, 1);
        // Inputs of 1 or more return exactly 1 and reset the cache.
        if (time >= 1f) {
            y = 1.0f;
            cachedIndex = 0;
        }
        return (float) y;
    }

    /**
     * Example: t = 0.5, c1 = 0.25, c2 = 0.75 gives 0.375 × (0.25 + 0.75) + 0.125 = 0.5.
     */
    public static double cubicBezier(double t, double start, double c1, double c2, double end) {
        double revT = 1.0 - t;
        return start * revT * revT * revT
                + 3.0 * c1 * revT * revT * t
                + 3.0 * c2 * revT * t * t
                + end * t * t * t;
    }

}
