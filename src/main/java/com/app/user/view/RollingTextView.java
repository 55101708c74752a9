/*
 * Counts the displayed integer up or down from startNumber to endNumber with a linear
 * ObjectAnimator. The animator sets the "number" property on every frame through setNumber, which
 * writes the value as text. setTextNumWithAnim is the entry point: it ignores a repeated target,
 * cancels any running roll, stores the new target with a 1500 ms duration and starts again. When a
 * roll ends or is cancelled, the listener makes endNumber the next start value and shows it.
 * Attaching, detaching or a visibility change cancels a running roll, so the text jumps straight
 * to the target.
 */
package com.app.user.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

public class RollingTextView extends TextView {
    public int number;
    public int startNumber;
    public int endNumber;

    public long duration;
    public ObjectAnimator animator;

    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public int getNumber() {
        return number;
    }

    /**
     * ObjectAnimator finds this setter by the property name "number" and calls it on each frame
     * with the interpolated value, so it must stay public and keep this name.
     */
    public void setNumber(int number) {
        this.number = number;
        setText("" + number);
    }

    public final void startRolling() {
        // 第二个参数必须为“number”
        //"number"需要在代码中写明get和set方法：
        animator = ObjectAnimator.ofInt(this, "number", startNumber, endNumber);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Moving startNumber up to the target here makes the next roll continue from the
                // value now on screen.
                startNumber = endNumber;
                setText("" + endNumber);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancel lands on the target as well: the text skips the remaining steps instead
                // of stopping partway.
                startNumber = endNumber;
                setText("" + endNumber);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });
        animator.start();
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
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (animator != null) {
            animator.cancel();
        }
    }

    public void setTextNumWithAnim(int next) {
        // Example: during a roll from 0 to 50, calling this with 80 cancels the roll, which sets
        // startNumber to 50 and shows 50; it then rolls from 50 to 80, while a second call with 80
        // returns here.
        if (next == endNumber) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        endNumber = next;
        duration = 1500L;
        startRolling();
    }

}
