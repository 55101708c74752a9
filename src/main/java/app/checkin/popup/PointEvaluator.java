/*
 * Animation evaluator that moves a PointF along a quadratic Bezier curve shaped by one fixed
 * control point.
 */
package app.checkin.popup;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class PointEvaluator implements TypeEvaluator<PointF> {

    public PointF controlPoint;

    public PointEvaluator(PointF controlPoint) {
        this.controlPoint = controlPoint;
    }

    // quadratic Bezier curve from startPoint to endPoint, bent towards controlPoint
    @Override
    public PointF evaluate(float t, PointF startPoint, PointF endPoint) {
        // A fresh PointF is built on each call, so returned points are never shared between
        // frames.
        PointF point = new PointF();
        // At t = 0.5 the weights are 0.25, 0.5 and 0.25. So start (0,0), control (100,0) and end
        // (100,100) give x 75 and y 25.
        point.x = (1 - t) * (1 - t) * startPoint.x + 2 * t * (1 - t) * controlPoint.x + t * t * endPoint.x;
        point.y = (1 - t) * (1 - t) * startPoint.y + 2 * t * (1 - t) * controlPoint.y + t * t * endPoint.y;
        return point;
    }
}
