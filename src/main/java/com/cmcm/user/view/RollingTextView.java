/*
 * Shows an integer that counts from startNumber to targetNumber. setTextNumWithAnim is the entry
 * point: it cancels any running animation, records the new target and runs a 1500 ms linear
 * ObjectAnimator. The animator drives the "number" property, and setNumber writes each step as
 * text. The attach, detach and visibility callbacks all cancel the animator, so no count keeps
 * running across those events.
 */
package com.cmcm.user.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.app.view.widget.RollingTextAnimatorListener;

public class RollingTextView extends TextView {

    public ObjectAnimator animator;
    public long mDuration;
    public int targetNumber;
    public int number;
    public int startNumber;

    public RollingTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public static int setStartNumber(RollingTextView view, int startNumber) {
        view.startNumber = startNumber;
        return startNumber;
    }

    public final void startAnimation() {
        // The property name "number" is resolved by reflection to setNumber and getNumber, so
        // renaming those methods breaks the animation. The count starts from the stored
        // startNumber, not from the number currently displayed.
        animator = ObjectAnimator.ofInt(this, "number", new int[] { startNumber, targetNumber });
        animator.setDuration(mDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new RollingTextAnimatorListener(this));
        animator.start();
    }

    public int getNumber() {
        return number;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void onVisibilityChanged(final View changedView, final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (animator != null) {
            animator.cancel();
        }
    }

    public void setNumber(final int number) {
        this.number = number;
        setText(String.valueOf(number));
    }

    public void setTextNumWithAnim(final int targetFollowNum) {
        // The check compares against the last requested target, not the shown value. Calling this
        // with 50 twice starts only one animation, even if the first one was cancelled partway.
        if (targetFollowNum == targetNumber) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        // duration is reset to a fixed 1500 ms on every call, whatever mDuration held before.
        targetNumber = targetFollowNum;
        mDuration = 1500;
        startAnimation();
    }

    public static int getTargetNumber(RollingTextView view) {
        return view.targetNumber;
    }

}
