/*
 * Floats gift images up over a given ViewGroup. Each call creates an ImageView and moves it along
 * a cubic Bezier curve over 3000 ms while fading it out. The path runs from a random x at the
 * root's bottom to a random x MAX_HEIGHT pixels higher. setUpRunAnima builds the animator with two
 * control points from getBeizerPoint, and BeizerEvaluator computes the path. BezierListenr moves
 * and fades the view, and AnimEndListener removes it from the root when the run ends. The root
 * must be laid out and wider than the gift, because the random x ranges come from its width.
 */
package com.cmcm.view;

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

import com.cmcm.live.utils.DimenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

/**
 * 浮空礼物的控制类
 */
public class FloatGiftManager {
    /**
     * 礼物的最大高度
     */
    public static final int MAX_HEIGHT = 700;
    public Random random;
    public Context mContext;
    public ViewGroup mViewRoot;
    public int mGiftWidth;
    public ArrayList<WeakReference<ImageView>> mImgHolder;

    public FloatGiftManager(Context context, ViewGroup viewRoot) {
        random = new Random();
        mContext = null;
        mViewRoot = null;
        mGiftWidth = 0;
        mImgHolder = new ArrayList<WeakReference<ImageView>>();

        mContext = context;
        mViewRoot = viewRoot;
    }

    /**
     * If adding the view throws IllegalStateException, the gift is dropped and no animation
     * starts.
     */
    public void startFloatGiftAnim(int gift) {
        ImageView iv_Float = new ImageView(mContext);
        try {
            iv_Float.setImageResource(gift);
            mViewRoot.addView(iv_Float);
        } catch (IllegalStateException exc) {
            return;
        }
        ValueAnimator run = setUpRunAnima(iv_Float);
        run.addListener(new AnimEndListener(iv_Float));
        run.start();
    }


    public void startFloatGiftAnim(Bitmap bitmap) {
        ImageView iv_Float = new ImageView(mContext);
        try {
            iv_Float.setImageBitmap(bitmap);
            mViewRoot.addView(iv_Float);
        } catch (IllegalStateException exc) {
            return;
        }
        // Bitmap gifts get RelativeLayout params of DimenUtils.dp2px(80) on each side.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DimenUtils.dp2px(80), DimenUtils.dp2px(80));
        iv_Float.setLayoutParams(params);
        iv_Float.invalidate();
        ValueAnimator run = setUpRunAnima(iv_Float);
        run.addListener(new AnimEndListener(iv_Float));
        run.start();
    }

    /**
     * 生成正常动画
     *
     */
    private ValueAnimator setUpRunAnima(ImageView iv_Float) {
        // Stored in the shared field that getBeizerPoint reads during the two calls below, so it
        // must be set first.
        mGiftWidth = iv_Float.getWidth();
        // The start is a random x on the root's bottom edge and the end a random x MAX_HEIGHT
        // higher. random.nextInt needs root width minus gift width to be above 0. Example: root
        // height 1920 gives y 1920 at the start and 1220 at the end.
        ValueAnimator run = ObjectAnimator.ofObject(new BeizerEvaluator(getBeizerPoint(1), getBeizerPoint(2)),
                new PointF(random.nextInt(mViewRoot.getWidth() - mGiftWidth), mViewRoot.getHeight()),
                new PointF(random.nextInt(mViewRoot.getWidth() - mGiftWidth), mViewRoot.getHeight()-MAX_HEIGHT));
        run.addUpdateListener(new BezierListenr(iv_Float));
        run.setInterpolator(new DecelerateInterpolator());
        run.setTarget(iv_Float);
        run.setDuration(3000);
        return run;
    }

    /**
     * 获取控制点
     *
     */
    private PointF getBeizerPoint(int index) {
        // The offset is a fifth of the root width, or the gift width if that is larger. Example:
        // width 1080, gift width 0 and height 1920 give offset 216, point 1 at (216, 1687) and
        // point 2 at (root x - 216, 1454), using 700 / 3 = 233. Only an offset of 0 falls back to
        // a random x.
        int offset = Math.max(mViewRoot.getWidth() / 5, mGiftWidth);
        PointF point = new PointF();
        int Max_Height = MAX_HEIGHT / 3;
        if (index == 1) {
            point.x = offset == 0 ? random.nextInt(mViewRoot.getWidth() - mGiftWidth)
                    : offset;
        } else {
            point.x = offset == 0 ? random.nextInt(mViewRoot.getWidth() - mGiftWidth)
                    : (mViewRoot.getX() - offset);
        }
        if (index == 1) {
            point.y = mViewRoot.getHeight() - Max_Height;
        } else {
            point.y = mViewRoot.getHeight() - Max_Height * 2;
        }
        return point;
    }

    /**
     * 贝塞尔的估值器
     *
     */
    private class BeizerEvaluator implements TypeEvaluator<PointF> {
        public PointF pointF;
        public PointF point1;
        public PointF point2;

        public BeizerEvaluator(PointF pointF1, PointF pointF2) {
            this.point1 = pointF1;
            this.point2 = pointF2;
        }

        @Override
        public PointF evaluate(float time, PointF startValue, PointF endValue) {
            // Cubic Bezier over the start, both control points and the end. Time is the
            // interpolated fraction, so DecelerateInterpolator slows the motion near the top. At
            // time 0.5 the weights are 0.125, 0.375, 0.375 and 0.125.
            float timeLeft = 1.0f - time;
            this.pointF = new PointF();
            PointF point = this.pointF;
            point.x = timeLeft * timeLeft * timeLeft * (startValue.x)
                    + 3 * timeLeft * timeLeft * time * (point1.x)
                    + 3 * timeLeft * time * time * (point2.x)
                    + time * time * time * (endValue.x);

            point.y = timeLeft * timeLeft * timeLeft * (startValue.y)
                    + 3 * timeLeft * timeLeft * time * (point1.y)
                    + 3 * timeLeft * time * time * (point2.y)
                    + time * time * time * (endValue.y);
            return point;
        }
    }

    private class BezierListenr implements ValueAnimator.AnimatorUpdateListener {
        public View target;

        public BezierListenr(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            ImageView iv_Float = (ImageView) target;
            target.setX(pointF.x);
            target.setY(pointF.y);
            // Alpha follows the interpolated fraction, so the image fades from 1 to 0 at the same
            // pace it moves.
            target.setAlpha(1 - animation.getAnimatedFraction());
        }
    }

    private class AnimEndListener extends AnimatorListenerAdapter {
        public ImageView target;

        public AnimEndListener(ImageView target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Also runs after a cancel, since an Animator reports end after cancel, so each
            // floated image is removed.
            mViewRoot.removeView(target);
        }
    }

    //开场小动画
    private AnimatorSet setUpstartAnima(View view) {
        ObjectAnimator alpha = new ObjectAnimator();
        alpha = ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1.0f);
        ObjectAnimator sx = new ObjectAnimator();
        sx = ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1.0f);
        ObjectAnimator sy = new ObjectAnimator();
        sy = ObjectAnimator.ofFloat(view, "scaleY", 0.2f, 1.0f);
        // Fades and scales the view from 0.2 to 1 together over 500 ms. The set is returned
        // unstarted, so the caller must start it.
        AnimatorSet anim = new AnimatorSet();
        anim.setDuration(500);
        anim.setTarget(view);
        anim.playTogether(alpha, sx, sy);
        return anim;
    }
}
