/*
 * A RelativeLayout that plays expanding, fading circles from its center. initAttributes reads the
 * styling, builds one shared Paint and adds rippleAmount equal-sized child circles. Each circle
 * gets infinite scale-X, scale-Y and alpha animators, started duration / rippleAmount apart, and
 * all of them go into one AnimatorSet. startRipple shows the circles and starts the set;
 * stopRipple, reset and detach end it, and running prevents a double start.
 */
package com.app.user.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.app.livecommon.R;

import java.util.ArrayList;

public class MyRippleView extends RelativeLayout {
    public int rippleAmount;
    public int duration;
    public int color;
    public int type;
    public float strokeWidth;
    public float radius;
    public float scale;
    public int delay;
    public boolean running = false;
    public RelativeLayout.LayoutParams layoutParams;
    public Paint paint;
    public ArrayList<RippleView> ripples = new ArrayList<>();
    public AnimatorSet animatorSet;
    public ArrayList<Animator> animators;

    public MyRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public MyRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public void reset() {
        // Unlike stopRipple, reset also hides every circle.
        if (isRunning()) {
            animatorSet.end();
            running = false;
        }
        for (RippleView rippleView : ripples) {
            rippleView.setVisibility(INVISIBLE);
        }
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            // A null attribute set is rejected with an exception, so this view is only built with
            // XML attributes.
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleBackground);
        color = typedArray.getColor(com.skyfishjy.library.R.styleable.RippleBackground_rb_color, getResources().getColor(R.color.rippelColor));
        strokeWidth = typedArray.getDimension(com.skyfishjy.library.R.styleable.RippleBackground_rb_strokeWidth, getResources().getDimension(R.dimen.rippleStrokeWidth));
        radius = typedArray.getDimension(com.skyfishjy.library.R.styleable.RippleBackground_rb_radius, getResources().getDimension(R.dimen.rippleRadius));
        duration = typedArray.getInt(com.skyfishjy.library.R.styleable.RippleBackground_rb_duration, 3000);
        rippleAmount = typedArray.getInt(com.skyfishjy.library.R.styleable.RippleBackground_rb_rippleAmount, 6);
        scale = typedArray.getFloat(com.skyfishjy.library.R.styleable.RippleBackground_rb_scale, 6.0f);
        type = typedArray.getInt(com.skyfishjy.library.R.styleable.RippleBackground_rb_type, 0);

        typedArray.recycle();

        // With the defaults of 3000 ms and 6 ripples, each ripple starts 500 ms after the previous
        // one; a rippleAmount of 0 throws ArithmeticException here.
        delay = duration / rippleAmount;
        paint = new Paint();
        paint.setAntiAlias(true);
        if (type == 0) {
            // Filled ripples have no stroke, so zeroing strokeWidth makes both the child size and
            // the drawn radius equal radius.
            strokeWidth = 0;
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        }
        paint.setColor(color);

        // Each child is a square with side 2 * (radius + strokeWidth) px, leaving room for the
        // stroke; for example, radius 64 and stroke 2 give 132 px.
        layoutParams = new RelativeLayout.LayoutParams((int) (2 * (radius + strokeWidth)), (int) (2 * (radius + strokeWidth)));
        layoutParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animators = new ArrayList<>();

        for (int i = 0; i < rippleAmount; i++) {
            final RippleView rippleView = new RippleView(getContext());
            addView(rippleView, layoutParams);
            ripples.add(rippleView);
            // "ScaleX" resolves to the child's setScaleX; the scale grows from 1 to scale while
            // alpha falls from 1 to 0, so each circle expands and fades.
            final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, scale);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
            // The start delay is i * delay; with the defaults, the sixth circle (i = 5) begins
            // 2500 ms after the first.
            scaleXAnimator.setStartDelay(i * delay);
            animators.add(scaleXAnimator);
            final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, scale);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnimator.setStartDelay(i * delay);
            animators.add(scaleYAnimator);
            final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 1.0f, 0f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnimator.setStartDelay(i * delay);
            animators.add(alphaAnimator);
        }
        // All 3 * rippleAmount animators start together, and the set's duration replaces each
        // animator's own duration.
        animatorSet.playTogether(animators);

    }

    public boolean isRunning() {
        return running;
    }

    public void startRipple() {
        if (!isRunning()) {
            for (RippleView rippleView : ripples) {
                rippleView.setVisibility(View.VISIBLE);
            }
            animatorSet.start();
            running = true;
        }
    }

    public void stopRipple() {
        if (isRunning()) {
            animatorSet.end();
            running = false;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // running is cleared here, so startRipple() starts the ripples again after reattaching.
        if (animatorSet != null) {
            animatorSet.end();
        }
        running = false;
    }

    public class RippleView extends View {

        public RippleView(Context context) {
            super(context);
            this.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // This local radius hides the outer field; the circle is inset by strokeWidth so the
            // stroke stays inside the child, and a 132 px child gives center 66 and circle radius
            // 64.
            int radius = (Math.min(getWidth(), getHeight())) / 2;
            canvas.drawCircle(radius, radius, radius - strokeWidth, paint);
        }
    }

}
