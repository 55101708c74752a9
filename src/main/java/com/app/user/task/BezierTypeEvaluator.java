/*
 * Computes points on a quadratic Bezier curve for Android property animations of PointF values,
 * bending the path from the animator's start point toward the shared controlPoint and on to its
 * end point.
 */
package com.app.user.task;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierTypeEvaluator implements TypeEvaluator<PointF> {
    public PointF controlPoint;

    public BezierTypeEvaluator(PointF controlPoint) {
        super();
        this.controlPoint = controlPoint;
    }

    @Override
    public PointF evaluate(float t, PointF startPoint, PointF endPoint) {
        PointF point = new PointF();
        // Weights (1-t)^2, 2t(1-t) and t^2 always sum to 1, so t=0 gives the start point and t=1
        // the end point, e.g. t=0.5 gives 0.25*start + 0.5*control + 0.25*end.
        point.x = (1 - t) * (1 - t) * startPoint.x +
                2 * t * (1 - t) * controlPoint.x + t * t * endPoint.x;
        point.y = (1 - t) * (1 - t) * startPoint.y + 2 * t * (1 - t)
                * controlPoint.y + t * t * endPoint.y;
        return point;
    }
}
