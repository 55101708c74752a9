/*
 * A TextView subclass whose working logic is a static helper that joins hour, minute and second
 * counts into one colon-separated string.
 */
package com.app.game.vidcon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class ActivityCountDownView extends TextView {

    public ActivityCountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each part is padded on its own to at least two digits, so (1, 5, 9) gives 01:05:09, while
     * 123 hours keeps all its digits as 123:05:09.
     */
    public static String formatCountDown(long hour, long minute, long second) {
        return String.format("%02d", hour)
                + ":"
                + String.format("%02d", minute)
                + ":"
                + String.format("%02d", second);
    }

    public void setTime(long endTime) {

    }

    public void setCountDownListener(CountDownListener countDownListener) {
    }

    public interface CountDownListener {
    }

}
