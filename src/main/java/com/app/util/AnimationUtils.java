/*
 * Builds a ValueAnimator that moves a view along a quadratic Bezier curve. BezierEvaluator turns
 * the animation fraction into a point from the start, control and end points, and BezierListener
 * writes each point to the view's X and Y.
 */
package com.app.util;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;

/**
 * @描述 动画的辅助类
 */
public class AnimationUtils {

    /**
     * 获取贝塞尔曲线动画
     *
     * @param view          需要执行贝塞尔曲线动画的View
     * @param startValue    动画起始的坐标
     * @param controlPoint1 动画起始点和终点之间的控制点
     * @param endValue      动画的终点坐标
     * @return 贝塞尔曲线动画
     */
    public static ValueAnimator getBezierValueAnimator(View view, Point startValue, Point controlPoint1, Point endValue) {
        ValueAnimator bezierValueAnimator = ValueAnimator.ofObject(new BezierEvaluator(controlPoint1), startValue, endValue);
        bezierValueAnimator.addUpdateListener(new BezierListener(view));
        bezierValueAnimator.setTarget(view);
        return bezierValueAnimator;
    }

    /**
     * @描述 贝塞尔曲线变化的估值器，主要的作用是获取当前动画的坐标
     */
    public static class BezierEvaluator implements TypeEvaluator<Point> {
        private Point mPoint;

        public BezierEvaluator(Point controlPoint) {
            this.mPoint = controlPoint;
        }

        @Override
        public Point evaluate(float t, Point startValue, Point endValue) {
            // This is the quadratic Bezier formula (1-t)²·P0 + 2t(1-t)·P1 + t²·P2. For example,
            // with start x 0, control x 100 and end x 0, t of 0.5 gives 0.25·0 + 0.5·100 + 0.25·0
            // = 50, which is truncated to an int.
            int x = (int) ((1 - t) * (1 - t) * startValue.x + 2 * t * (1 - t) * mPoint.x + t * t * endValue.x);
            int y = (int) ((1 - t) * (1 - t) * startValue.y + 2 * t * (1 - t) * mPoint.y + t * t * endValue.y);
            return new Point(x, y);
        }
    }

    /**
     * @描述 贝塞尔曲线动画执行过程中的监听器
     */
    public static class BezierListener implements ValueAnimator.AnimatorUpdateListener {

        private View target;

        public BezierListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            //获取当前点坐标
            Point pointF = (Point) animator.getAnimatedValue();
            // setX and setY adjust the view's translation so that its visual position matches the
            // point in parent coordinates.
            target.setX(pointF.x);
            target.setY(pointF.y);
        }
    }

}
