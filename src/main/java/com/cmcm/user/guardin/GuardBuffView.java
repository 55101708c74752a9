/*
 * Shows a countdown badge for a guard buff. showBuff cancels any running timers, makes the view
 * visible, loads the background image and starts a GuardBuffCountDownTimer that is handed this
 * view, the countdown text and the image. mLeftTime and extraTimer are state shared with helper
 * classes through the static accessors, and reset cancels both timers.
 */
package com.cmcm.user.guardin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import core.kit.base.module.GuardBuffCountDownTimer;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.ToastUtils;
import com.cmcm.livesdk.R;
import com.cmcm.util.CountDownTimerUtil;
import com.cmcm.view.ServerFrescoImage;

public class GuardBuffView extends FrameLayout {
    public int mLeftTime;
    public CountDownTimerUtil countDownTimer;
    public CountDownTimerUtil extraTimer;

    public GuardBuffView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public GuardBuffView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GuardBuffView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_guard_buff, this);
    }

    public void showBuff(int leftTime, int extraTime) {
        // Returns only when both times are non-positive; showBuff(0, 60) still proceeds, but
        // mLeftTime becomes 0, so isActive is false and a tap shows the toast.
        if (leftTime <= 0 && extraTime <= 0) {
            return;
        }
        // Cancelling first keeps a repeated showBuff from leaving an earlier timer running
        // alongside the new one.
        reset();
        setVisibility(View.VISIBLE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isActive()) {
                    ToastUtils.showToast(ApplicationDelegate.getApplication(), R.string.guard_buff_click_toast, Toast.LENGTH_SHORT);
                }
            }
        });
        ServerFrescoImage ivBg = findViewById(R.id.iv_guard_buff);
        ivBg.displayImageByTag("guard_buff.webp");
        TextView tvCountDown = findViewById(R.id.tv_countdown);
        mLeftTime = leftTime;
        // leftTime is multiplied by 1000 with a 1000 tick, so 30 becomes 30000 with one tick per
        // 1000; extraTime is passed through unscaled.
        countDownTimer = new GuardBuffCountDownTimer(this, mLeftTime * 1000, 1000L, tvCountDown, ivBg, extraTime);
        countDownTimer.start();
    }

    public boolean isActive() {
        return mLeftTime > 0;
    }

    public void reset() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (extraTimer != null) {
            extraTimer.cancel();
            extraTimer = null;
        }
    }

    // Static accessors for helper classes
    public static int getLeftTime(GuardBuffView view) {
        return view.mLeftTime;
    }

    public static CountDownTimerUtil getExtraTimer(GuardBuffView view) {
        return view.extraTimer;
    }

    /**
     * Setters return the value they store, so a caller can assign and use it in one expression.
     */
    public static int setLeftTime(GuardBuffView view, int leftTime) {
        view.mLeftTime = leftTime;
        return leftTime;
    }

    public static CountDownTimerUtil setExtraTimer(GuardBuffView view, CountDownTimerUtil timer) {
        view.extraTimer = timer;
        return timer;
    }
}
