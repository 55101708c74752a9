/*
 * A RelativeLayout that watches touches bound for its children and, on a mostly vertical downward
 * drag, moves and shrinks itself to follow the finger. On release it either animates away or snaps
 * back. Gesture state lives in the down* fields and the swiping and multiTouch flags, and both
 * flags are cleared on every up or cancel. An optional GestureListener can veto swipes, and an
 * optional SwipeListener hears progress, cancel, dismissing and dismissed.
 */
package com.app.letter.view.gallery.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.live.utils.CommonsSDK;

import app.net.callback.DensityUtil;

public class LetterGestureView extends RelativeLayout {

    /**
     * Read once when the class loads; swipe scale is the drag distance divided by this height.
     */
    public static final int screenHeight = DensityUtil.getScreenHeight();

    /**
     * Replaces the default slop of 8 pixels with the platform's scaled touch slop when a
     * configuration is available, and otherwise keeps 8.
     */
    public final void initTouchSlop() {
        if (CommonsSDK.getViewConfiguration() != null) {
            touchSlop = CommonsSDK.getViewConfiguration().getScaledTouchSlop();
        }
    }

    public LetterGestureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterGestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reports every event that reaches this view itself as handled.
        return true;
    }

    /**
     * Captured on ACTION_DOWN; each move is measured from these values.
     */
    public float downTranslationY;
    public float downRawX;
    public float downRawY;
    public float downTranslationX;
    /**
     * Set once a drag passes the start test and kept until up or cancel, so later moves keep
     * following even if they fail that test.
     */
    public boolean swiping;
    /**
     * Set when any secondary pointer lifts; it blocks further swipe moves and the dismiss on
     * release.
     */
    public boolean multiTouch;
    public int touchSlop = 8;

    public final void notifyDismissing() {
        if (swipeListener != null) {
            swipeListener.onSwipeDismissing();
        }
    }

    public final void notifyDismissed() {
        if (swipeListener != null) {
            swipeListener.onSwipeDismissed();
        }
    }

    public static void onDismissAnimationEnd(LetterGestureView photoView) {
        photoView.notifyDismissed();
    }

    /**
     * Over 250 ms, shrinks from the given scales to 0.3, fades alpha from 1 to 0 and slides
     * translation back to 0, then reports dismissed. It does not restore the view afterwards.
     */
    public void animateDismiss(float scaleX, float scaleY) {
        ObjectAnimator scaleXOa = ObjectAnimator.ofFloat(this, View.SCALE_X, scaleX, 0.3f);
        ObjectAnimator scaleYOa = ObjectAnimator.ofFloat(this, View.SCALE_Y, scaleY, 0.3f);
        ObjectAnimator alphaOa = ObjectAnimator.ofFloat(this, View.ALPHA, 1.0f, 0.0f);
        ObjectAnimator translationXOa = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, this.getTranslationX(), 0.0f);
        ObjectAnimator translationYOa = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, this.getTranslationY(), 0.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(250);
        animatorSet.play(scaleXOa).with(scaleYOa).with(alphaOa).with(translationXOa).with(translationYOa);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LetterGestureView.onDismissAnimationEnd(LetterGestureView.this);
            }
        });
        animatorSet.start();
    }

    /**
     * The value passed is the raw downward distance in pixels, not a fraction.
     */
    public final void notifySwipeProgress(float progress) {
        if (swipeListener != null) {
            swipeListener.onSwipeProgress(progress);
        }
    }

    public final void notifySwipeCancel() {
        if (swipeListener != null) {
            swipeListener.onSwipeCancel();
        }
    }

    public SwipeListener swipeListener;

    public interface SwipeListener {
        void onSwipeProgress(float progress);
        void onSwipeCancel();
        void onSwipeDismissing();
        void onSwipeDismissed();
    }

    /**
     * Also restores the opaque black background that a swipe replaces with a transparent one.
     */
    public final void resetViewState() {
        setAlpha(1.0f);
        setTranslationX(0.0f);
        setTranslationY(0.0f);
        setScaleX(1.0f);
        setScaleY(1.0f);
        setBackgroundColor(0xFF000000);
    }

    // Tracks a single-finger downward swipe that shrinks the view and dismisses it past a threshold.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Raw screen coordinates are used because the view moves itself, which would shift
                // local coordinates.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTranslationY = getTranslationY();
                downTranslationX = getTranslationX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Because && binds tighter, this reads as: the listener vetoes, or more than one
                // pointer is down, or multiTouch is set.
                if (gestureListener != null && !gestureListener.isSwipeAllowed() || event.getPointerCount() != 1 || multiTouch) {
                    return false;
                }
                float scale = 1f;
                // With slop 8, dy 20 and dx 9 start a swipe (20 > 16 and 9 < 10), but dx 10 does
                // not.
                if (dy > 0 && Math.abs(dy) > touchSlop * 2 && Math.abs(dx) < Math.abs(dy) / 2 || swiping) {
                    notifySwipeProgress(dy);
                    setBackgroundColor(Color.TRANSPARENT);
                    swiping = true;
                    setTranslationY(downTranslationY + dy);
                    setTranslationX(downTranslationX + dx);
                    // With a height of 2000, dy 500 gives 0.75, while dy 1200 gives 0.4, which is
                    // clamped to 0.5.
                    scale = (1 - (dy / screenHeight));
                    if (scale < 0.5f) {
                        scale = 0.5f;
                    }
                    setScaleX(scale);
                    setScaleY(scale);
                }
                // Runs after the block above, so a drag above the start point undoes its movement.
                // Swiping stays set, so moving back down resumes the swipe.
                if (dy < 0) {
                    resetViewState();
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Lifting any extra finger marks the whole gesture as multi-touch.
                multiTouch = true;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (swiping && !multiTouch) {
                    swiping = false;
                    // The 166-pixel threshold applies to total translation, including any offset
                    // present at ACTION_DOWN. The release scale is recomputed the same way, so the
                    // animation starts from the current size.
                    if (getTranslationY() > 166) {
                        float scale = event.getRawY() - downRawY;
                        scale = (1 - (scale / screenHeight));
                        if (scale < 0.5f) {
                            scale = 0.5f;
                        }
                        notifyDismissing();
                        animateDismiss(scale, scale);
                    } else {
                        multiTouch = false;
                        resetViewState();
                        notifySwipeCancel();
                    }
                } else {
                    // Taps and multi-touch gestures also reach this branch, so a cancel is
                    // reported on every release that ends without a dismiss.
                    swiping = false;
                    multiTouch = false;
                    resetViewState();
                    notifySwipeCancel();
                }
                break;
            }
        }
        // Never intercepts, so children keep receiving events while the view moves itself.
        return false;
    }

    public interface GestureListener {
        boolean isSwipeAllowed();
    }

    public GestureListener gestureListener;

    public void setOnGestureListener(GestureListener listener) {
        gestureListener = listener;
    }

    public void setOnSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

}
