/*
 * Compound view that inflates a day/hour/minute/second countdown layout into itself. The listener
 * setter and setTime have empty bodies, so the view does not count down. The static
 * formatCountDown is the only working conversion, turning milliseconds into readable text.
 */
package com.app.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.context.AppState;

import com.app.livesdk.R;

public class TimeCountDownView extends RelativeLayout {

    public TimeCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeCountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.time_count_down_layout,
                this);
        // The four text views are held only in locals, so no reference to them remains once the
        // constructor returns.
        TextView tvDay = (TextView) findViewById(R.id.time_count_down_day);
        TextView tvHour = (TextView) findViewById(R.id.time_count_down_hour);
        TextView tvMin = (TextView) findViewById(R.id.time_count_down_min);
        TextView tvSec = (TextView) findViewById(R.id.time_count_down_sec);
    }

    public interface CountDownListener {
    }

    public void setCountDownListener(CountDownListener listener) {
    }

    public void setTime(long leftTime) {

    }

    /**
     * Truncates to whole seconds and then splits out the parts. For example, 90061000 ms becomes
     * 90061 s, which is 1 day with 3661 s left, so the result is 1 hour, 1 minute and 1 second,
     * giving the day text followed by "1:1:1". Parts are not zero-padded, so 3725000 ms gives
     * "1:2:5".
     */
    public static String formatCountDown(long l) {
        l = l / 1000;
        long day = l / (24 * 3600);
        long hour = (l - (day * 24 * 3600)) / 3600;
        long minute = ((l - (day * 24 * 3600)) - hour * 3600) / 60;
        long second = (((l - (day * 24 * 3600)) - (hour * 3600)) - minute * 60);

        StringBuilder builder = new StringBuilder();
        if (day > 0) {
            // Reads the day format from the application's resources, so AppState must already hold
            // the application before this is called.
            builder.append(String.format(AppState.getApplication().getResources().getString(R.string.welvilio_day), day));
            builder.append(" ");
        }
        builder.append(hour + ":" + minute + ":" + second);

        return builder.toString();
    }
}
