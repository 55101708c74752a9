/*
 * A TextView subclass that holds a countdown time and a listener, both set through setters, plus a
 * static helper that builds zero-padded hour:minute:second strings.
 */
package com.cmcm.game.vidcon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class ActivityCountDownView extends TextView {
    public long time;
    public CountDownListener listener;

    public interface CountDownListener{
    }

    public ActivityCountDownView(Context context) {
        super(context);
    }

    public ActivityCountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCountDownListener(CountDownListener listener){
        this.listener = listener;
    }

    public void setTime(long time){
        this.time = time;
    }

    /**
     * Each part is padded to at least two digits, so (1, 5, 9) gives "01:05:09"; a part above 99
     * keeps all its digits, so 120 hours gives "120:05:09".
     */
    public static String formatTime(long hour, long min, long sec) {
        return String.format("%02d", hour) + ":" + String.format("%02d", min) + ":" + String.format("%02d", sec);
    }
}
