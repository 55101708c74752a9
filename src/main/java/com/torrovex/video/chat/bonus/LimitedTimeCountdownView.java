/*
 * Shows a 56dp badge with a gift image, a caption and a countdown in seconds, and hides itself
 * when the countdown ends. setData stops any running timer, then either starts a new one and shows
 * the view when rootBoardView counts as shown, or hides the view when the countdown is not
 * positive. A view counts as shown only when it is VISIBLE and the ActivityCallback, if one is
 * set, is inactive. Every setShown call reports that result, together with extraInfo, to the
 * CountdownTimerListener. Detaching from the window cancels the timer, and reset also drops the
 * listener, the root view and the callback.
 */
package com.torrovex.video.chat.bonus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;
import com.app.util.MyCountDownTimer;
import com.app.view.FrescoImageWarpper;
import com.ralviria.recordlib.service.util.LogHelper;

import app.net.callback.DensityUtil;
import app.live.chat.ui.callback.ActivityCallback;

/**
 * 计时时长 + 礼物图片
 */

public class LimitedTimeCountdownView extends FrameLayout {

    public static final String TAG = LimitedTimeCountdownView.class.getSimpleName();

    public TextView countDownTimeView;
    public TextView strikeContentView;
    public FrescoImageWarpper bgImageView;

    public MyCountDownTimer countDownTimer;
    /**
     * True whenever no countdown is running; onVisibilityChanged uses it to keep the view hidden
     * after the timer ends.
     */
    public boolean finished = true;

    public String extraInfo;
    public View rootBoardView;
    public ActivityCallback viewCallback;
    public CountdownTimerListener countdownTimerListener;

    public interface CountdownTimerListener {
        void onShowChanged(boolean b, String extraInfo);
    }

    public LimitedTimeCountdownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LimitedTimeCountdownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void setCountDownText(long seconds) {
        // Negative values are skipped, so the text only ever shows zero or more seconds.
        if (countDownTimeView != null && seconds >= 0) {
            countDownTimeView.setText(MyCountDownTimer.formatString((int) seconds));
        }
    }

    public final void resetTimer() {
        // finished becomes true even when no timer exists.
        finished = true;
        if (countDownTimer != null) {
            countDownTimer.setCountDownListener(null);
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_leader_board_count_down, this);
        // The badge gets a fixed 56dp square size and is centred horizontally.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = DensityUtil.dpToPx(56f);
        layoutParams.width =  DensityUtil.dpToPx(56f);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(layoutParams);

        countDownTimeView = (TextView) findViewById(R.id.count_down_time_tv);
        strikeContentView = (TextView) findViewById(R.id.strike_content);
        bgImageView = (FrescoImageWarpper) findViewById(R.id.bg_img);
    }

    public final boolean isRootBoardVisible() {
        // With no root view set, the view never counts as shown, so setData does not show it.
        if (rootBoardView == null) return false;
        return isViewShown(rootBoardView);
    }

    public final boolean isViewCallbackBlocking() {
        if (null == viewCallback) return false;// 如果没有注册回调，那么不影响判断
        return viewCallback.isActive();
    }

    public final boolean isViewShown(View view) {
        // Both conditions must hold, so a VISIBLE view still counts as hidden while the callback
        // is active.
        return view.getVisibility() == View.VISIBLE
                && !isViewCallbackBlocking();
    }

    public void reset() {
        resetTimer();
        countdownTimerListener = null;
        rootBoardView = null;
        viewCallback = null;
    }

    public void setData(String imageUrl, long countDown,
                        String strikeContent, String extraInfo) {
        this.extraInfo = extraInfo;
        //每次重置timer
        resetTimer();
        // A countDown of 0 or less goes to the else branch and hides the view. The caption and the
        // image are set only when a countdown starts; for example, 30 runs for thirty seconds.
        if (countDown > 0L) {
            startCountDown(countDown);
            if (isRootBoardVisible()) {//直接显示
                setShown(true);
            }
            strikeContentView.setText(strikeContent);
            bgImageView.displayImage(imageUrl, R.drawable.default_round_img);
        } else {//倒计时不大于0 不显示
            setShown(false);
        }
    }

    public void setShown(boolean show) {
        LogHelper.d(TAG, "show = " + show);
        setVisibility(show ? VISIBLE : GONE);
        if (countdownTimerListener != null) {
            // The listener gets the result of isViewShown rather than the value passed in, so
            // setShown(true) reports false while the callback is active.
            countdownTimerListener.onShowChanged(isViewShown(this), extraInfo);
        }
    }

    public final void startCountDown(long second) {
        // Negative values return early; 0 gets past this check, although setData never passes it
        // here.
        if (second < 0) {
            return;
        }
        resetTimer();
        // Seconds become milliseconds, with one tick per second, so 90 gives a 90000 ms timer.
        countDownTimer = new MyCountDownTimer(second * 1000, 1000);
        countDownTimer.setCountDownListener(new MyCountDownTimer.CountDownLitener() {
            @Override
            public void onFinish() {
                LogHelper.d(TAG, "startCountDownTimer onFinish");
                // finished is set before hiding, so the onVisibilityChanged that hiding can cause
                // sees it and keeps the view hidden.
                finished = true;
                setShown(false);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Milliseconds are cut down to whole seconds, so 59500 shows as 59.
                setCountDownText(millisUntilFinished / 1000);
            }
        });
        countDownTimer.start();
        // finished becomes false only once the new timer has started.
        finished = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer when the view leaves the window; a later setData starts a new one.
        resetTimer();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This runs again whenever the visibility of this view or one of its parents changes.
        if (isRootBoardVisible() && !finished) {//总的view可见才显示，否则隐藏
            setShown(true);
        } else {
            setShown(false);
        }
    }

    public void setCountdownTimerListener(CountdownTimerListener countdownTimerListener) {
        this.countdownTimerListener = countdownTimerListener;
    }

    public void setRootBoardView(View rootBoardView) {
        this.rootBoardView = rootBoardView;
    }

    public void setViewCallBack(ActivityCallback viewCallBack) {
        this.viewCallback = viewCallBack;
    }
}
