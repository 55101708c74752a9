package com.app.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import java.util.Random;

/**
 * 数字滚动view
 */
public class CountView extends TextView {
    public int duration;
    public int number;
    public Random random;

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.duration = 1500;
        this.random = new Random();
    }

    public int getNumber() {
        return this.number;
    }

    /**
     * This is the property setter ObjectAnimator calls for "number". It stores the value and shows
     * it, so the text counts up to the target.
     */
    public void setNumber(int number) {
        this.number = number;
        this.setText("" + number);
    }

    public void showNumberWithAnimation(final int number) {
        // The target is found by the property name, so renaming setNumber stops the animation. The
        // value runs from 0 to number over duration ms.
        final ObjectAnimator animator = ObjectAnimator.ofInt(this, "number", new int[]{0, number});
        animator.setDuration((long)duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }
}
