/*
 * Gives a ValueAnimator points on a quadratic Bezier curve from start to end, bent toward a fixed
 * control point.
 */
package com.cmcm.user.task;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierTypeEvaluator implements TypeEvaluator<PointF> {
    public PointF controlPoint;

    public BezierTypeEvaluator(PointF controlPoint) {
        this.controlPoint = controlPoint;
    }

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        PointF result = new PointF();
        float t = fraction;
        float s = 1 - t;
        // Weights s², 2ts and t² always sum to one; at t=0.5 they are 0.25, 0.5 and 0.25.
        result.x = s * s * startValue.x + 2 * t * s * controlPoint.x + t * t * endValue.x;
        result.y = s * s * startValue.y + 2 * t * s * controlPoint.y + t * t * endValue.y;
        return result;
    }
}
