/*
 * Shows a 56dp countdown badge for a timed gift. bind stores the content, restarts a
 * MyCountDownTimer for the remaining seconds and decides visibility, and each tick writes the
 * formatted remaining time. Visibility depends on timerStopped, an optional root board view and a
 * ViewCallBack that reports nine or PK layouts, and show passes the outcome with frameImg to a
 * CountdownTimerListener. cancelTimer runs on bind, restart, detach and release, so starting a
 * countdown always drops the previous timer first.
 */
package com.torrovex.lvvideo.chat.bonus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.util.MyCountDownTimer;
import com.app.view.FrescoImageWarpper;
import com.app.view.HorizontalScrollView;
import com.ralviria.recordlib.service.util.LogHelper;

/**
 * 限时触发礼物倒计时
 */
public class LimitedTimeCountdownView extends FrameLayout {

    public static final String TAG = LimitedTimeCountdownView.class.getSimpleName();
    /**
     * 倒计时结束
     */
    public boolean timerStopped = true;

    public TextView strikeText;
    public TextView countDownText;
    public FrescoImageWarpper bgImage;
    /**
     * While null, isRootBoardVisible is false, so bind never shows the badge on its own.
     */
    public View rootBoardView;

    public String strikeImg;
    public long leftTime;
    public String strikeContent;
    public String frameImg;

    public HorizontalScrollView.ViewCallBack viewCallBack;
    public CountdownTimerListener countdownListener;
    public MyCountDownTimer mCountDownTimer;

    public interface CountdownTimerListener {
        void onShowChanged(boolean show, String frameImg);
    }

    public LimitedTimeCountdownView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LimitedTimeCountdownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LimitedTimeCountdownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops ticking once the view leaves the window so timer callbacks no longer update it.
        cancelTimer();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // On any reported visibility change, the badge stays only while the root board is on
        // screen and a countdown is running.
        show(isRootBoardVisible() && !timerStopped);
    }

    public final void cancelTimer() {
        timerStopped = true;

        if (mCountDownTimer != null) {
            // The listener is detached before cancelling so no further tick or finish callback
            // reaches this view.
            mCountDownTimer.setCountDownListener((MyCountDownTimer.CountDownLitener) null);
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    public final void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_leader_board_count_down, this);

        // Fixes the badge at 56dp by 56dp, centered horizontally in its parent.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.height = DimenUtils.dp2px(56.0f);
        lp.width = DimenUtils.dp2px(56.0f);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(lp);

        countDownText = (TextView) findViewById(R.id.count_down_time_tv);
        strikeText = (TextView) findViewById(R.id.strike_content);
        bgImage = (FrescoImageWarpper) findViewById(R.id.bg_img);
    }

    public final void startCountdown(long seconds) {
        // Negative values are ignored, while zero still starts a timer of 0 ms.
        if (seconds < 0) {
            return;
        }

        cancelTimer();

        mCountDownTimer = new MyCountDownTimer(seconds * 1000, 1000);
        mCountDownTimer.setCountDownListener(new MyCountDownTimer.CountDownLitener() {
            @Override
            public void onTick(long millisL) {
                // Milliseconds are truncated to whole seconds, so 89500 ms shows as 89.
                setCountDownText(millisL / 1000);
            }

            @Override
            public void onFinish() {
                setCountDownText(0);
                timerStopped = true;
                show(false);
            }
        });
        mCountDownTimer.start();

        // Set after start because cancelTimer above set it to true.
        timerStopped = false;
    }

    private void setCountDownText(long l) {
        // Negative values are ignored and the seconds are cast to int before formatting.
        if (countDownText != null && l >= 0) {
            String text = MyCountDownTimer.formatString((int) l);
            countDownText.setText(text);
        }
    }

    public void setCountdownTimerListener(CountdownTimerListener countdownListener) {
        this.countdownListener = countdownListener;
    }

    public void setRootBoardView(View rootBoardView) {
        this.rootBoardView = rootBoardView;
    }

    public void setViewCallBack(HorizontalScrollView.ViewCallBack viewCallBack) {
        this.viewCallBack = viewCallBack;
    }

    /**
     * 更新UI,
     */
    public void bind(String strikeImg, long leftTime, String strikeContent, String frameImg) {

        this.strikeImg = strikeImg;
        this.leftTime = leftTime;
        this.strikeContent = strikeContent;
        this.frameImg = frameImg;

        // Cancels even when leftTime is 0 or less, so a stale countdown from an earlier bind
        // stops.
        cancelTimer();

        if (leftTime > 0) {
            startCountdown(leftTime);
            // With the board hidden the badge keeps its current visibility until a later
            // visibility change re-evaluates it.
            if (isRootBoardVisible()) {
                show(true);
            }
            strikeText.setText(strikeContent);
            bgImage.displayImage(strikeImg, R.drawable.default_round_img);
        } else {
            show(false);
        }
    }

    public void show(boolean visible) {
        LogHelper.d(TAG, "show = " + visible);
        setVisibility(visible ? VISIBLE : GONE);
        if (countdownListener != null) {
            // Reports actual on-screen state rather than the requested value, so show(true) during
            // a nine or PK layout reports false.
            countdownListener.onShowChanged(isVisibleOnScreen(this), frameImg);
        }
    }

    public final boolean isVisibleOnScreen(View view) {
        return view.getVisibility() == VISIBLE && !isNineOrPkShowing();
    }

    /**
     * 如果排行榜展示，需要倒计时需要继续展示
     */
    public final boolean isRootBoardVisible() {
        return rootBoardView == null ? false : isVisibleOnScreen(rootBoardView);
    }

    public final boolean isNineOrPkShowing() {
        return viewCallBack == null? false: viewCallBack.isNineOrPk();
    }

    /**
     * Drops external references besides stopping the timer; the view needs new setters before it
     * can report again.
     */
    public void release() {
        cancelTimer();
        countdownListener = null;
        rootBoardView = null;
        viewCallBack = null;
    }

}
