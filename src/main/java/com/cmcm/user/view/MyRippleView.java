/*
 * Shows circles that expand from the center and fade out, one after another. init reads the ripple
 * attributes and adds rippleAmount hidden circle children, sized by radius plus stroke. It also
 * builds one AnimatorSet of scale and alpha animators, staggered per circle. startRipples,
 * stopRipples and hideRipples drive that set and the children's visibility, using animationRunning
 * so a start or stop is not repeated. Detaching ends the set and clears the flag. Only the
 * constructors that take attributes run init.
 */
package com.cmcm.user.view;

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

import com.ui.common.R;

import java.util.ArrayList;

public class MyRippleView extends RelativeLayout {

    private static final int DEFAULT_RIPPLE_COUNT = 6;
    private static final int DEFAULT_DURATION_TIME = 3000;
    private static final float DEFAULT_SCALE = 6.0f;
    private static final int DEFAULT_FILL_TYPE = 0;

    public int rippleColor;
    public float rippleStrokeWidth;
    public float rippleRadius;
    public int rippleDelay;
    public int duration;
    public int rippleAmount;
    public float rippleScale;
    public int rippleType;
    public Paint paint;
    /**
     * This flag keeps startRipples from restarting a running set and keeps the stop paths from
     * ending an idle one.
     */
    public boolean animationRunning = false;
    public AnimatorSet animatorSet;
    public ArrayList<Animator> animatorList;
    public LayoutParams rippleParams;
    public ArrayList<RippleView> rippleViewList = new ArrayList<>();

    public MyRippleView(Context context) {
        // This constructor does not call init, so it creates no circles, paint or animator set.
        super(context);
    }

    public MyRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public MyRippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(animatorSet != null) {
			animatorSet.end();
		}
		animationRunning = false;
	}

	public final void init(Context context, AttributeSet attrs) {
       
        if (attrs == null) {
            // A view created from code with null attributes fails here.
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleBackground);
        rippleColor = typedArray.getColor(R.styleable.RippleBackground_rb_color, getResources().getColor(R.color.rippelColor));
        rippleStrokeWidth =
                typedArray.getDimension(R.styleable.RippleBackground_rb_strokeWidth, getResources().getDimension(R.dimen.rippleStrokeWidth));
        rippleRadius = typedArray.getDimension(R.styleable.RippleBackground_rb_radius, getResources().getDimension(R.dimen.rippleRadius));
        duration = typedArray.getInt(R.styleable.RippleBackground_rb_duration, DEFAULT_DURATION_TIME);
        rippleAmount = typedArray.getInt(R.styleable.RippleBackground_rb_rippleAmount, DEFAULT_RIPPLE_COUNT);
        rippleScale = typedArray.getFloat(R.styleable.RippleBackground_rb_scale, DEFAULT_SCALE);
        rippleType = typedArray.getInt(R.styleable.RippleBackground_rb_type, DEFAULT_FILL_TYPE);
        typedArray.recycle();

        // Spreads start times evenly over one cycle: with the defaults, 3000 / 6 gives 500 ms, so
        // circle i starts i * 500 ms in. Integer division truncates, and a ripple amount of 0
        // throws ArithmeticException.
        rippleDelay = duration / rippleAmount;

        paint = new Paint();
        paint.setAntiAlias(true);
        if (rippleType == DEFAULT_FILL_TYPE) {
            // Fill mode drops any configured stroke width, so the stroke neither shrinks the drawn
            // radius nor enlarges the child size.
            rippleStrokeWidth = 0;
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(rippleStrokeWidth);
        }

        paint.setColor(rippleColor);

        // Each child is a square sized to fit the radius plus the stroke. For example, a 64 px
        // radius with a 2 px stroke gives 132 px, centered in this layout. All children share this
        // one params object.
        rippleParams = new LayoutParams((int) (2 * (rippleRadius + rippleStrokeWidth)), (int) (2 * (rippleRadius + rippleStrokeWidth)));
        rippleParams.addRule(CENTER_IN_PARENT, TRUE);

        animatorSet = new AnimatorSet();
        // The duration and interpolator set here apply to every child animator, so each scale or
        // alpha cycle lasts duration ms.
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorList = new ArrayList<>();

        for (int i = 0; i < rippleAmount; i++) {
            RippleView rippleView = new RippleView(getContext());
            addView(rippleView, rippleParams);
            rippleViewList.add(rippleView);
            // Scaling instead of resizing grows the circle from 1x to rippleScale around its
            // center pivot without relayout. A circle's three animators share one start delay so
            // they stay in step.
            final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, rippleScale);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleXAnimator.setStartDelay(i * rippleDelay);
            animatorList.add(scaleXAnimator);
            final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, rippleScale);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnimator.setStartDelay(i * rippleDelay);
            animatorList.add(scaleYAnimator);
            final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 1.0f, 0f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnimator.setStartDelay(i * rippleDelay);
            animatorList.add(alphaAnimator);
        }
        animatorSet.playTogether(animatorList);
    }

    public boolean isAnimating() {
        return animationRunning;
    }

    public void stopRipples() {
        if (isAnimating()) {
            animatorSet.end();
            animationRunning = false;
        }
    }
    
    public void startRipples() {
        if (!isAnimating()) {
        	// Children start out invisible from the RippleView constructor, so they are shown
        	// before the set starts.
        	for (RippleView rippleView : rippleViewList) {
        		rippleView.setVisibility(VISIBLE);
            }
            animatorSet.start();
            animationRunning = true;
        }
    }
    
    public void hideRipples() {
        if (isAnimating()) {
            // Unlike stopRipples, this method also hides every circle, whether or not the set was
            // running.
            animatorSet.end();
            animationRunning = false;
        }
        for (RippleView rippleView : rippleViewList) {
            rippleView.setVisibility(INVISIBLE);
        }
    }

    /**
     * These static accessors give the inner RippleView the outer view's stroke width and paint.
     */
    public static float strokeWidthOf(MyRippleView view) {
        return view.rippleStrokeWidth;
    }

    public static Paint paintOf(MyRippleView view) {
        return view.paint;
    }
    
    private class RippleView extends View {

        public RippleView(Context context) {
            super(context);
            this.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // The division is on ints before the float conversion. For a 132 px child the radius
            // is 66, so the circle at (66, 66) gets radius 64, and a 2 px stroke centered there
            // stays inside the bounds.
            float radius = (Math.min(getWidth(), getHeight())) / 2;
            canvas.drawCircle(radius, radius, radius - strokeWidthOf(MyRippleView.this), paintOf(MyRippleView.this));
        }
    }
}
