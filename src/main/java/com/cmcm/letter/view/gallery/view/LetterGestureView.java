/*
 * A RelativeLayout that watches touches headed for its children and lets a single finger drag it
 * downward. Once the drag passes a threshold, the view follows the finger and shrinks. On release
 * it either plays a dismiss animation or snaps back to its normal state. The down position,
 * starting translation and the swiping and multi-touch flags carry state from one event to the
 * next. Callbacks reach the swipe listener only when both listeners are set.
 */
package com.cmcm.letter.view.gallery.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.cmcm.letter.view.gallery.anim.DismissAnimatorListener;

import com.cmcm.live.utils.DimenUtils;

public class LetterGestureView extends RelativeLayout {
    /**
     * Read once when the class loads and used as the divisor for scale. A drag of a quarter of
     * this height gives scale 0.75; half or more is clamped to 0.5.
     */
    public static final int mHeight = DimenUtils.getScreenHeight();
    public float downRawX;
    public float downRawY;
    public float startTranslationY;
    public float startTranslationX;
    /**
     * Stays true after the threshold is passed, so later moves keep following the finger even if
     * they no longer meet the direction test.
     */
    public boolean swiping;
    /**
     * Set when a secondary pointer lifts; while true, moves are ignored and release cannot
     * dismiss.
     */
    public boolean multiTouch;

    public OnSwipeListener swipeListener;
    public OnCanSwipeListener canSwipeListener;

    public LetterGestureView(Context context) {
        this(context, null);
    }

    public LetterGestureView(Context context, AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public LetterGestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Static entry point to notifySwipeStart for the dismiss animation listener.
    public static void dispatchSwipeStart(LetterGestureView view) {
        view.notifySwipeStart();
    }

    public void setOnGestureListener(OnCanSwipeListener l) {
        canSwipeListener = l;
    }

    public void setOnSwipeListener(OnSwipeListener l) {
        swipeListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims any touch that no child handles.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Always returns false, so children keep receiving events; the swipe is driven as a side
        // effect while observing.
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startTranslationY = getTranslationY();
                startTranslationX = getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                // Horizontal offset from the down point.
                float centerX = rawX - downRawX;
                float dy = rawY - downRawY;
                if (canSwipeListener != null && !canSwipeListener.canSwipe()) {
                    break;
                }
                if (event.getPointerCount() != 1 || multiTouch) {
                    break;
                }
                // Because && binds tighter than ||, this is either a fresh downward drag or one
                // already swiping. With a slop of 8, dy must exceed 16 and |dx| must be under
                // dy/2: dy=40, dx=15 passes, dx=25 does not.
                if (dy > 0 && Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2 && Math.abs(centerX) < Math.abs(dy) / 2 || swiping) {
                    notifySwipeMove(dy);
                    setBackgroundColor(Color.TRANSPARENT);
                    swiping = true;
                    setTranslationY(startTranslationY + dy);
                    setTranslationX(startTranslationX + centerX);
                    float scale = 1 - dy / mHeight;
                    if (scale < 0.5f) scale = 0.5f;
                    setScaleX(scale);
                    setScaleY(scale);
                }
                // Any position above the down point undoes the transform, but swiping stays true,
                // so dragging down again resumes.
                if (dy<0){
                    resetTransform();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                multiTouch = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                if (swiping && !multiTouch) {
                    swiping = false;
                    // Dismiss needs more than 166 pixels of downward translation at release.
                    if (getTranslationY() > 166) {
                        float dismissY = event.getRawY();
                        float dyDismiss = dismissY - downRawY;
                        // Uses the same formula and clamp as the move scale, so the animation
                        // starts close to the current size.
                        float dis = 1 - dyDismiss / mHeight;
                        if (dis < 0.5f) dis = 0.5f;
                        notifySwipeDismiss();
                        animateDismiss(dis, dis);
                        // Skips the reset below so the animation starts from where the finger left
                        // the view.
                        break;
                    }
                }
                // Reached when no swipe ran, a second finger was involved, or the drag was too
                // short.
                swiping = false;
                multiTouch = false;
                resetTransform();
                notifySwipeEnd();
                break;
            default:
                break;
        }
        return false;
    }

    public final void resetTransform() {
        setAlpha(1.0f);
        setTranslationX(0.0f);
        setTranslationY(0.0f);
        setScaleX(1.0f);
        setScaleY(1.0f);
        // Restores black, which is made transparent while swiping.
        setBackgroundColor(Color.BLACK);

    }

    public void animateDismiss(float fromX, float fromY) {
        // Over 250 ms, all five animators run together: shrink to 0.3, fade out and slide back to
        // zero offset.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, View.SCALE_X, new float[]{fromX, 0.3f});
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, View.SCALE_Y, new float[]{fromY, 0.3f});
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(this, View.ALPHA, new float[]{1.0f, 0.0f});
        ObjectAnimator animatorTransX = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, new float[]{getTranslationX(), 0});
        ObjectAnimator animatorTransY = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, new float[]{getTranslationY(), 0});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(250);
        animatorSet.play(animatorX).with(animatorY).with(animatorA).with(animatorTransX).with(animatorTransY);
        animatorSet.addListener(new DismissAnimatorListener(this));
        animatorSet.start();
    }

    public final void notifySwipeDismiss() {
        // With no can-swipe listener the view still moves, but nothing is notified.
        if (canSwipeListener != null && swipeListener != null) {
            swipeListener.onSwipeDismiss();
        }
    }

    public final void notifySwipeStart() {
        // Not called from the touch handling here; it is reached through dispatchSwipeStart.
        if (canSwipeListener != null && swipeListener != null) {
            swipeListener.onSwipeStart();
        }
    }

    public final void notifySwipeMove(float dis) {
        if (canSwipeListener != null && swipeListener != null) {
            swipeListener.onSwipeMove(dis);
        }
    }

    public final void notifySwipeEnd() {
        if (canSwipeListener != null && swipeListener != null) {
            swipeListener.onSwipeEnd();
        }
    }

    public interface OnSwipeListener {
        void onSwipeStart();

        void onSwipeMove(float dis);

        void onSwipeDismiss();

        void onSwipeEnd();
    }

    public interface OnCanSwipeListener {
        /**
         * Returning false skips move handling only; release and cancel still reset or dismiss.
         */
        boolean canSwipe();
    }

}
