/*
 * Floats a gift image upward over a container. Each call adds a fresh ImageView to mViewRoot and
 * moves it along a random cubic Bezier path from the bottom edge to MAX_HEIGHT pixels above it
 * over three seconds, fading it out; the view is removed when the animation ends. setUpRunAnima
 * builds the path from a random start, a random end and two control points from getBeizerPoint.
 * BeizerEvaluator turns the animator's fraction into a point, and BezierListenr applies that point
 * and the fade to the view. mGiftWidth is shared state, rewritten by each setUpRunAnima call
 * before the control points are computed.
 */
package com.app.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.live.utils.DimenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

public class FloatGiftManager {


    public FloatGiftManager(Context mContext, ViewGroup mViewRoot) {
        this.mContext = mContext;
        this.mViewRoot = mViewRoot;
    }


    /**
     * Supplies the random x of the start, end and fallback control points.
     */
    public Random random = new Random();
    public Context mContext = null;
    public ViewGroup mViewRoot = null;
    /**
     * Width of the most recently animated view, read by getBeizerPoint and rewritten for each
     * animation in setUpRunAnima.
     */
    public int mGiftWidth = 0;
    public ArrayList<WeakReference<ImageView>> mImgHolder = new ArrayList<>();

    /**
     * 礼物飘动的最大高度
     */
    public static final int MAX_HEIGHT = 700;


    public void startFloatGiftAnim(int resourceId) {
        ImageView imageView = new ImageView(mContext);

        // If setting the image or adding the view throws IllegalStateException, the method returns
        // before any animation is built.
        try {
            imageView.setImageResource(resourceId);
            mViewRoot.addView(imageView);
        } catch (IllegalStateException ignored) {
            return;
        }
        
        ValueAnimator animator = setUpRunAnima(imageView);
        animator.addListener(new AnimEndListener(imageView));
        animator.start();

    }

    public void startFloatGiftAnim(Bitmap bitmap) {
        ImageView imageView = new ImageView(mContext);
        try {
            imageView.setImageBitmap(bitmap);
            mViewRoot.addView(imageView);
        } catch (IllegalStateException ignored) {
            return;
        }
        // Bitmap gifts get a fixed 80 dp square after being added; resource gifts keep their
        // default size.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(DimenUtils.dp2px(80), DimenUtils.dp2px(80)));
        imageView.invalidate();

        ValueAnimator animator = setUpRunAnima(imageView);
        animator.addListener(new AnimEndListener(imageView));
        animator.start();
    }

    /**
     * 配置贝塞尔曲线的控制点
     * @param flag 1表示第一个控制点 2表示第二个
     */
    private PointF getBeizerPoint(int flag) {
        // Horizontal offset of the control points, at least a fifth of the root width; it is 0
        // only when the root is under 5 pixels wide and the gift width is 0, and then a random x
        // is used.
        int initSlide = Math.max(mViewRoot.getWidth() / 5, mGiftWidth);
        
        PointF pointF = new PointF();
        // Example: root width 1000 and gift width 0 give initSlide 200, so the first point's x is
        // 200 and the second's is the root's getX() minus 200, such as -200 when the root sits at
        // x 0.
        if(flag==1){
        	pointF.x = initSlide == 0 ? random.nextInt(mViewRoot.getWidth() - mGiftWidth) : initSlide;
        }else{
        	pointF.x = initSlide == 0 ? random.nextInt(mViewRoot.getWidth() - mGiftWidth) : mViewRoot.getX() - initSlide;
        }
        
        // Example: root height 1800 gives y = 1800 - 233 = 1567 for the first point and 1800 - 466
        // = 1334 for the second, since 700 / 3 is 233 in integer math.
        if (flag == 1) {
            pointF.y = mViewRoot.getHeight() - (MAX_HEIGHT /3);
        } else{
            pointF.y = mViewRoot.getHeight() - (MAX_HEIGHT /3)*2;
        } 
        
        
        return pointF;
    }
    
    /**
     * 配置贝塞尔飘动画
     * @param view 执行飘动画的资源
     */
    private ValueAnimator setUpRunAnima(ImageView view) {
        // Read right after addView, so it is 0 unless the view has already been laid out.
        mGiftWidth = view.getWidth();
        BeizerEvaluator beizerEvaluator = new BeizerEvaluator(getBeizerPoint(1), getBeizerPoint(2));
        // random.nextInt needs a positive bound, so the root must be wider than mGiftWidth; the
        // path starts at the root's bottom edge and ends MAX_HEIGHT pixels above it, each end at
        // its own random x.
        PointF startPoint = new PointF(random.nextInt(mViewRoot.getWidth() - mGiftWidth), mViewRoot.getHeight());
        PointF endPoint = new PointF(random.nextInt(mViewRoot.getWidth() - mGiftWidth), mViewRoot.getHeight() - MAX_HEIGHT);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(beizerEvaluator, startPoint, endPoint);
        //曲线变化
        BezierListenr bezierListenr = new BezierListenr(view);
        valueAnimator.addUpdateListener(bezierListenr);
        // The decelerating interpolator makes the gift rise quickly and slow down near the top;
        // the fade in BezierListenr follows the same fraction.
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setTarget(view);
        valueAnimator.setDuration(3000);
        return valueAnimator;
    }

    /**
     * 配置起始动作动画集合
     * @param view 执行起始动画的资源
     */
    private AnimatorSet setUpstartAnima(View view) {
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1.0f);
        ObjectAnimator objectAnimator1 = new ObjectAnimator();
        objectAnimator1 = ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1.0f);
        ObjectAnimator objectAnimator2 = new ObjectAnimator();
        objectAnimator2 = ObjectAnimator.ofFloat(view, "scaleY", 0.2f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setTarget(view);
        animatorSet.playTogether(objectAnimator, objectAnimator1, objectAnimator2);
        return animatorSet;
    }

    /**
     * 贝塞尔变化监听器
     */
    private class BezierListenr implements ValueAnimator.AnimatorUpdateListener {
        public View target;

        public BezierListenr(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            //获取当前点坐标
            PointF pointF = (PointF) animation.getAnimatedValue();
            //设置坐标真实显示值
            ImageView target = (ImageView) this.target;
            // setX and setY place the view relative to its parent, so path coordinates are in
            // mViewRoot's space.
            this.target.setX(pointF.x);
            this.target.setY(pointF.y);
            //设置淡出
            this.target.setAlpha(1 - animation.getAnimatedFraction());

        }
    }
    
    
    /**
     * 自定义估值器
     */
    private class BeizerEvaluator implements TypeEvaluator<PointF> {

        public PointF point1;
        public PointF point2;
        public PointF pointF;

        public BeizerEvaluator(PointF point1, PointF point2) {
            this.point1 = point1;
            this.point2 = point2;
        }

        //B(t) = P0*(1-t)^3+3*p1*t*(1-t)^2+3*p2*t^2*(1-t)+P3*t^3
        @Override
        public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
            //初始点，控制点1，控制点2，结束点，各点系数由curweight确定
            float curveWeight = 1 - fraction;
            // A new PointF is built for each frame; the field only keeps the last result.
            pointF = new PointF();
            // At fraction 0.5, curveWeight is 0.5 and the four weights are 0.125, 0.375, 0.375 and
            // 0.125, which sum to 1.
            pointF.x=startValue.x*(curveWeight * curveWeight * curveWeight)
            +(3 * curveWeight * curveWeight * fraction)*point1.x
            +(3 * curveWeight * fraction * fraction)*point2.x
            +(fraction * fraction * fraction)*endValue.x;

            pointF.y=startValue.y*(curveWeight * curveWeight * curveWeight)
            +(3 * curveWeight * curveWeight * fraction)*point1.y
            +(3 * curveWeight * fraction * fraction)*point2.y
            +(fraction * fraction * fraction)*endValue.y;
            
            return pointF;
        }
    }

    /**
     * 动画结束移除对应的imageView
     */
    private class AnimEndListener extends AnimatorListenerAdapter {
        public ImageView target;

        public AnimEndListener(ImageView target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Removing the view here keeps finished gifts from piling up in mViewRoot.
            mViewRoot.removeView(target);
        }
    }
}
