/*
 * Shows a guard buff badge that runs two timed phases in sequence. showBuff starts a countdown of
 * the buff seconds; when it finishes, the image changes to a sleep drawable and a second countdown
 * starts, whose end hides the view. Both phases write mm:ss into the same text view.
 * remainingSeconds is updated on each buff tick and zeroed at its end, and isBuffActive and the
 * click handler both read it. cancelTimers runs before each new showBuff so an older pair of
 * timers cannot keep writing text or hide the view.
 */
package com.app.user.guardin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;
import com.app.util.CountDownTimerUtil;
import com.app.view.ServerFrescoImage;

import app.context.AppState;
import app.live.config.ToastUtils;

public class GuardBuffView extends FrameLayout {
    public GuardBuffView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GuardBuffView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_guard_buff, this);
    }

    public CountDownTimerUtil countdownTimer;
    /**
     * Created only inside the buff timer's onFinish, so it stays null for the whole buff phase.
     */
    public CountDownTimerUtil sleepTimer;
    public int remainingSeconds;

    public boolean isBuffActive() {
        return remainingSeconds > 0;
    }

    public void cancelTimers() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (sleepTimer != null) {
            sleepTimer.cancel();
            sleepTimer = null;
        }
    }

    // Counts down the buff time, then the sleep time, and hides the view when both are over
    public void showBuff(int second, int sleepSecond) {
        // Returns without touching visibility or timers when neither phase has time, so a badge
        // already on screen keeps its current state.
        if (second <= 0 && sleepSecond <=0) {
            return;
        }
        cancelTimers();
        setVisibility(VISIBLE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping only reacts once the buff phase has reached zero, that is, during the
                // sleep phase.
                if (!isBuffActive()) {
                    ToastUtils.showToastFromRes(AppState.getApplication(), R.string.guard_buff_click_toast, Toast.LENGTH_SHORT);
                }
            }
        });
        final ServerFrescoImage image = findViewById(R.id.iv_guard_buff);
        image.displayImageByTag("guard_buff.webp");
        final TextView countdownText = findViewById(R.id.tv_countdown);
        remainingSeconds = second;
        countdownTimer = new CountDownTimerUtil(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For 125 seconds this gives 02:05. Minutes are taken modulo 60, so 3725 seconds
                // also shows as 02:05.
                String time = String.format("%02d:%02d", remainingSeconds / 60 % 60, remainingSeconds % 60);
                countdownText.setText(time);
                remainingSeconds = (int) (millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // Zeroed here rather than left to the last tick, so isBuffActive turns false
                // exactly when the sleep phase starts.
                remainingSeconds = 0;
                image.displayImage(R.drawable.guard_sleep);
                sleepTimer = new CountDownTimerUtil(sleepSecond * 1000, 1000) {
                    @Override
                    public void onFinish() {
                        GuardBuffView.this.setVisibility(GONE);
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Reads the time straight from millisUntilFinished, so 90500 ms gives
                        // 01:30.
                        String time = String.format("%02d:%02d", millisUntilFinished / 1000 / 60 % 60, millisUntilFinished / 1000 % 60);
                        countdownText.setText(time);
                    }
                };
                sleepTimer.start();
            }
        };
        countdownTimer.start();
    }
}
