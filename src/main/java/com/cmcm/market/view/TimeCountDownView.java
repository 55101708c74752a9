/*
 * A RelativeLayout that inflates a countdown layout into itself and keeps references to its day,
 * hour, minute and second text views. The one- and two-argument constructors chain to the
 * three-argument one, which does the inflation. setTime and setCountDownListener only store their
 * arguments in fields.
 */
package com.cmcm.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.livesdk.R;

public class TimeCountDownView extends RelativeLayout {
    public CountDownListener countDownListener;
    public TextView dayView;
    public TextView hourView;
    public TextView mMin;
    public TextView secView;
    public long countDownTime;
    public TimeCountDownView(Context context) {
        this(context, null);
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public void setTime(long time) {
        countDownTime = time;
    }

    public interface CountDownListener {
    }

    public TimeCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeCountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflating with this as the root attaches the layout's children directly, so the
        // findViewById lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.time_count_down_layout, this);
        dayView = (TextView) findViewById(R.id.time_count_down_day);
        hourView = (TextView) findViewById(R.id.time_count_down_hour);
        mMin = (TextView) findViewById(R.id.time_count_down_min);
        secView = (TextView) findViewById(R.id.time_count_down_sec);
    }
}
