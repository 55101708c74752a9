/*
 * Inflates a pay layout and shows the remaining time in its text view, then hides that view and
 * notifies a listener when the time runs out. bindPrivilege checks the privilege's pay-room
 * expiration and passes it to resetCountDown, which cancels any running timer before
 * startMinuteCountDown starts a coarse timer. The first tick of that timer replaces it with a
 * per-second timer from startSecondCountDown. Both phases share the single countDownTimer field,
 * so stopCountDown and getCountDownTime act on whichever phase is current.
 */
package com.app.live.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.live.activity.PrivateLivePrivilegeResult;
import com.app.livesdk.R;
import com.app.util.MyCountDownTimer;

import app.context.AppState;

import java.util.Locale;

public class StartUpLivePayLayout extends ConstraintLayout {
    public View rootView;
    public TextView remainTimeView;

    /**
     * Holds the one active timer of either phase and is null when none runs, which
     * getCountDownTime reads as zero time left.
     */
    public MyCountDownTimer countDownTimer;

    public static interface OnFinishListener {
        public void onFinish();
    }

    /**
     * Set by bindPrivilege and kept across resets; the onFinish of either phase calls it.
     */
    public OnFinishListener finishListener;

    public StartUpLivePayLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartUpLivePayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Because this view is passed as the root, the layout is attached to this view and inflate
        // returns this view itself, so rootView is this layout.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_start_uplive_pay, this);
        remainTimeView = (TextView) rootView.findViewById(R.id.tv_pay_remain);
    }

    private long getCountDownTime() {
        if (countDownTimer == null) {
            return 0;
        }
        return countDownTimer.getLeftTimeMillion();
    }

    public final void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Clearing the field makes getCountDownTime report 0 and lets the next start store a
            // fresh timer.
            countDownTimer = null;
        }
    }

    public void bindPrivilege(PrivateLivePrivilegeResult privilege, OnFinishListener listener) {
        // A zero expiration returns before reset, so the listener is not stored and any countdown
        // already running keeps going.
        if (privilege == null || privilege.getPayRoom() == null || privilege.getPayRoom().getExpiration() == 0) {
            return;
        }
        finishListener = listener;
        resetCountDown(privilege.getPayRoom().getExpiration());
    }

    public final void resetCountDown(long minuteNum) {
        // Cancelling first keeps a second bind from leaving two timers writing to the same view.
        stopCountDown();
        if (minuteNum == 0) {
            return;
        }
        startMinuteCountDown(minuteNum);
    }

    /**
     * The total length is minuteNum * 1000 ms, with a tick every 60,000 ms. A tick cancels this
     * timer and starts a per-second countdown from the seconds it reports, stored in countDownTimer.
     */
    public final void startMinuteCountDown(long minuteNum) {
        countDownTimer = new MyCountDownTimer(minuteNum * 1000, 60 * 1000);
        countDownTimer.setCountDownListener(new MyCountDownTimer.CountDownLitener() {
            @Override
            public void onFinish() {
                // The check reads whatever timer the field holds at that moment, not necessarily
                // the timer that finished.
                if (getCountDownTime() == 0) {
                    if (remainTimeView != null) {
                        remainTimeView.setVisibility(View.GONE);
                    }
                    if (finishListener != null) {
                        finishListener.onFinish();
                    }
                }
            }

            @Override
            public void onTick(long mills) {
                // Example: mills of 125,000 gives 125 seconds, shown as hours 00, minutes 02,
                // seconds 05, and the per-second phase then counts down from 125.
                long seconds = mills / 1000;
                String remainTime = formatRemainTime(seconds);
                if (remainTimeView != null) {
                    remainTimeView.setText(remainTime);
                }
                // continue with a per-second countdown for the remaining time
                stopCountDown();
                startSecondCountDown(seconds);
            }
        });
        countDownTimer.start();
    }

    public final void startSecondCountDown(long second) {
        // The second count is scaled to milliseconds with a 1000 ms interval, so 125 seconds runs
        // 125,000 ms with one tick per second.
        countDownTimer = new MyCountDownTimer(second * 1000, 1000);
        countDownTimer.setCountDownListener(new MyCountDownTimer.CountDownLitener() {
            @Override
            public void onFinish() {
                if (getCountDownTime() == 0) {
                    if (remainTimeView != null) {
                        remainTimeView.setVisibility(View.GONE);
                    }
                    if (finishListener != null) {
                        finishListener.onFinish();
                    }
                }
            }

            @Override
            public void onTick(long mills) {
                // Integer division truncates, so 4,999 ms displays as 4 seconds.
                long seconds = mills / 1000;
                String remainTime = formatRemainTime(seconds);
                if (remainTimeView != null) {
                    remainTimeView.setText(remainTime);
                }
            }
        });
        countDownTimer.start();
    }

    /**
     * Splits a second count into hours, minutes and seconds, pads each to two digits with US
     * digits, and fills them into the string resource in that order. Example: 3,725 gives 1 hour
     * with 125 left, then 2 minutes and 5 seconds, so "01", "02", "05". Hours above 99 keep all
     * their digits, so 360,000 seconds gives "100".
     */
    public static String formatRemainTime(long second) {
        long hours = second / 3600;
        second = second % 3600;
        long minutes = second / 60;
        second = second % 60;
        return AppState.getAppContext().getString(R.string.private_live_count_down_second,
                String.format(Locale.US, "%1$02d", hours),
                String.format(Locale.US, "%1$02d", minutes),
                String.format(Locale.US, "%1$02d", second));
    }
}
