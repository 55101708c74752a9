/*
 * Drives an entry view from GarteViaInfo data. updateEntryInfo checks role and session, stores the
 * info, asks showOrHide to show or hide the view, then writes the first countdown text and starts
 * the timer from getLeftTime(). Showing passes through showOrHideWithTimer's gate and then the
 * overridden setVisibility, which runs the intro chain slideInFromLeft, scaleOutEntry, scaleInRoot
 * and slideInFromBottom and reports a show. The timer switches from minute ticks to second ticks
 * below an hour and hides the entry when it finishes. isHost, entryInfo and countDownTimer are
 * shared state read by the gate, and detaching from the window cancels the timer.
 */
package com.torrovex.video.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;
import com.app.util.MyCountDownTimer;
import com.app.util.configManager.LVConfigManager;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;
import app.user.session.GarteViaInfo;
import app.user.session.UserSession;
import app.gift2.GiftStatsReporter;

/**
 * Entry for a GarteViaInfo with the same intro and countdown as GoldCardEntryView. It always
 * starts with the slide-in, always shows the countdown, and is gated by host role and recharge
 * eligibility.
 */
public class LuckyCardEntryView extends FrameLayout {
    public EntryClickListener entryClickListener;
    public LowMemImageView animView;
    public ImageView backgroundImage;
    public TextView countDownText;
    public MyCountDownTimer countDownTimer;
    /**
     * Last info accepted by updateEntryInfo; the click hands it to the listener and hasActiveEntry
     * reads its left time.
     */
    public GarteViaInfo entryInfo;
    public ViewGroup rootLayout;
    public String roomId;
    public String anchorId;
    /**
     * Set through setIsHost before updateEntryInfo, since that method and both gate checks read
     * it.
     */
    public boolean isHost;

    public LuckyCardEntryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LuckyCardEntryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public interface EntryClickListener {
        void onEntryClick(GarteViaInfo info);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so it no longer updates the text or hides a view that has left the
        // window.
        cancelCountDown();
    }

    public void setIsHost(boolean isHost) {
        this.isHost = isHost;
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_first_recharge_entry, this);
        animView = findViewById(R.id.lucky_card_entry_ani_view);
        backgroundImage = findViewById(R.id.background_img);
        countDownText = findViewById(R.id.count_down_tv);
        rootLayout = findViewById(R.id.root_layout);
        backgroundImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the stored entryInfo, which is null until updateEntryInfo has
                // accepted one.
                if (entryClickListener != null) {
                    entryClickListener.onEntryClick(entryInfo);
                }
                // The click is reported even when no listener is set; the last argument is 2 here,
                // against 1 for the show report.
                GiftStatsReporter.reportFirstChargeDetail(anchorId, roomId, 20, 0, "", isHost ? 2 : 1, 2); //click
            }
        });
    }

    public void setOnEntryClickListener(EntryClickListener listener) {
        this.entryClickListener = listener;
    }

    public void setRoomAndAnchor(String room, String anchor) {
        this.roomId = room;
        this.anchorId = anchor;
    }

    @Override
    public void setVisibility(int visibility) {
        // Super runs first so the visibility checks in the chain see the new state.
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // Each VISIBLE call restarts the intro from the left slide and reports a show, even if
            // the view was already visible.
            slideInFromLeft();
            GiftStatsReporter.reportFirstChargeDetail(anchorId, roomId, 20, 0, "", isHost ? 2 : 1, 1); //show
        } else {
            // Stops the intro on the animated image and the root layout when the view is hidden.
            animView.clearAnimation();
            rootLayout.clearAnimation();
        }
    }

    public final boolean isOverOneHour(long second) {
        // 3600 and above counts as over one hour: 3600 / 3600 = 1, while 3599 / 3600 = 0.
        return second / 3600 > 0;
    }

    private long getCountDownTime() {
        // Zero with no timer; showOrHideWithTimer reads this when asked to check the countdown.
        return countDownTimer == null ? 0 : countDownTimer.getLeftTimeMillion();
    }

    public final void startCountDown(long second) {
        // Only one timer may write the countdown text, so the old one is cancelled first.
        cancelCountDown();
        if (isOverOneHour(second)) {
            startHourCountDown(second);
        } else {
            startSecondCountDown(second);
        }
    }

    public final void startHourCountDown(long second) {
        // One-minute ticks while the hours-and-minutes format is shown.
        countDownTimer = new MyCountDownTimer(second * 1000, 60 * 1000);
        countDownTimer.setCountDownListener(new MyCountDownTimer.CountDownLitener() {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                String str = formatHourCountDown(second);
                if (countDownText != null) {
                    countDownText.setText(str);
                }
                // Below an hour the timer is replaced by a per-second one from the remaining
                // seconds; 3550 s left restarts at 3550 with one-second ticks.
                if (!isOverOneHour(second)) {
                    cancelCountDown();
                    startSecondCountDown(second);
                }
            }

            @Override
            public void onFinish() {
            }
        });
        countDownTimer.start();
    }

    public final void startSecondCountDown(long second) {
        // This timer ends the countdown; its finish hides the entry.
        countDownTimer = new MyCountDownTimer(second * 1000, 1000);
        countDownTimer.setCountDownListener(new MyCountDownTimer.CountDownLitener() {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                String str = formatSecondCountDown(second);
                if (countDownText != null) {
                    countDownText.setText(str);
                }
            }

            @Override
            public void onFinish() {
                // needShow false always takes the gate's GONE branch.
                showOrHide(false);
            }
        });
        countDownTimer.start();
    }

    /**
     * Example: 7265 s gives hour 2, remainder 65, minute 1, so the string gets "2" and "1";
     * seconds are dropped.
     */
    public static String formatHourCountDown(long second) {
        long hour = second / 3600;
        second = second % 3600;
        long minute = second / 60;
        return AppState.getAppContext().getString(R.string.lucky_card_count_down,
                String.valueOf(hour), String.valueOf(minute));
    }

    /**
     * Hours fold into minutes: 3661 s gives hour 1, remainder 61, minute 1, second 1, so the
     * string gets "61" and "1".
     */
    public static String formatSecondCountDown(long second) {
        long hour = second / 3600;
        second = second % 3600;
        long minute = second / 60;
        second = second % 60;
        return AppState.getAppContext().getString(R.string.lucky_card_count_down_second,
                String.valueOf(hour * 60 + minute), String.valueOf(second));
    }

    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulled so getCountDownTime reports zero after a cancel.
            countDownTimer = null;
        }
    }

    /**
     * Slides the animated entry in from the left, then shrinks it away after a second.
     */
    public final void slideInFromLeft() {
        // A hidden view skips the intro.
        if (getVisibility() != VISIBLE) {
            return;
        }
        // Starts 400 px left of its laid-out place and slides in over 300 ms.
        TranslateAnimation go = new TranslateAnimation(-400, 0, 0, 0);
        go.setDuration(300);
        go.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If the view was hidden during the slide, the chain stops; the delayed
                // scaleOutEntry rechecks visibility before running.
                if (getVisibility() == VISIBLE) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scaleOutEntry();
                        }
                    }, 1000);
                }
            }
        });
        animView.clearAnimation();
        animView.setAnimation(go);
        go.startNow();
        // The root layout is hidden so only the animated image shows during the first stage.
        rootLayout.setVisibility(GONE);
        animView.setVisibility(VISIBLE);
    }

    public final void scaleInRoot() {
        // Background and countdown stay hidden until slideInFromBottom brings them back after this
        // scale-in.
        backgroundImage.setVisibility(GONE);
        countDownText.setVisibility(GONE);
        rootLayout.setVisibility(VISIBLE);
        animView.setVisibility(GONE);
        // Grows from 50% to 100% around the centre over 300 ms.
        Animation anim = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(300);
        rootLayout.clearAnimation();
        rootLayout.setAnimation(anim);
        anim.startNow();
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                slideInFromBottom();
            }
        });
    }

    public final void scaleOutEntry() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        // false keeps each child's own interpolator; the fade and the shrink both run 300 ms
        // together.
        AnimationSet animationSet = new AnimationSet(false);
        // Shrinks to 30% about the top centre of the image (pivot 0.5, 0.0).
        Animation animScale = new ScaleAnimation(1.0f, 0.3f, 1.0f, 0.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        animScale.setDuration(300);
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(300);
        animationSet.addAnimation(anim);
        animationSet.addAnimation(animScale);
        animView.clearAnimation();
        animView.setAnimation(animationSet);
        animationSet.startNow();
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hands over from the animated image to the root layout.
                scaleInRoot();
            }
        });
    }

    /**
     * Slides the background image and the countdown in from the bottom.
     */
    public final void slideInFromBottom() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        backgroundImage.setVisibility(VISIBLE);
        // The countdown is shown whether or not a timer is running.
        countDownText.setVisibility(VISIBLE);
        // One shared instance moves both views up together from 400 px below over 200 ms.
        TranslateAnimation go = new TranslateAnimation(0, 0, 400, 0);
        go.setDuration(200);
        backgroundImage.setAnimation(go);
        countDownText.setAnimation(go);
        go.startNow();
    }

    public void updateEntryInfo(GarteViaInfo fri, boolean needHide) {
        LogHelper.d("LuckyCardEntryView", "setData info = " + fri);
        // A null info leaves the stored info, the timer and the visibility unchanged.
        if (fri == null) {
            return;
        }
        // Non-hosts whose session holder is inactive are hidden and the info is not stored, so no
        // timer starts.
        if (!isHost && !UserSession.getInstance().getHolder().isActive()) {
            showOrHide(false);
            return;
        }
        // Stored before showOrHide so that, for a host, hasActiveEntry checks the new left time.
        entryInfo = fri;
        // needHide true still stores the info and runs the countdown but keeps the view hidden.
        showOrHide(!needHide);
        // getLeftTime() is read as seconds; 4000 gives hour 1, remainder 400, minute 6, so the
        // hour format shows "1" and "6".
        long second = fri.getLeftTime();
        if (isOverOneHour(second)) {
            countDownText.setText(formatHourCountDown(second));
        } else {
            countDownText.setText(formatSecondCountDown(second));
        }
        // The timer runs even when the view was kept hidden; its finish calls showOrHide(false).
        startCountDown(second);
    }

    public void showOrHide(boolean needShow) {
        LogHelper.d("LuckyCardEntryView", "showOrHide " + needShow);
        // Never checks the countdown, so a shown entry stays visible even with no timer.
        showOrHideWithTimer(needShow, false);
    }

    /**
     * When needCheckCountDown is set, the entry is shown only while the countdown is running.
     */
    public void showOrHideWithTimer(boolean needShow, boolean needCheckCountDown){
        LogHelper.d("LuckyCardEntryView", "showOrHide " + needShow + ", needCheckTimer = " + needCheckCountDown);
        // Showing needs needShow, one of the two eligibility checks, and
        // LVConfigManager.configEnable.isToB being false; failing any part hides the view.
        if (needShow && (isRechargeEligible() || hasActiveEntry()) && !LVConfigManager.configEnable.isToB) {
            if (needCheckCountDown) {
                // With the check on, having no timer or no time left hides the view.
                setVisibility(getCountDownTime() > 0 ? View.VISIBLE : View.GONE);
            } else {
                setVisibility(View.VISIBLE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    public final boolean hasActiveEntry() {
        // Only for hosts: needs stored info with a positive left time.
        return isHost && (entryInfo != null && entryInfo.getLeftTime() > 0);
    }

    public final boolean isRechargeEligible() {
        // Only for non-hosts: needs the session holder's isActive() to be true.
        return !isHost && UserSession.getInstance().getHolder().isActive();
    }
}
