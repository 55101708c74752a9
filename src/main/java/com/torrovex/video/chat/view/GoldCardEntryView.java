/*
 * Shows an entry view that plays a staged intro each time it becomes visible and runs a countdown
 * under it, then hides itself when the countdown ends. Showing goes through the overridden
 * setVisibility, which sends a stats report and starts one of two animation chains. The usual
 * chain slides the animated image in from the left, waits a second, fades and shrinks it, scales
 * in the root layout, then slides the background and countdown up. After requestRootReveal, the
 * next show starts directly at the root scale-in. showOrHideWithExpire fills the countdown text,
 * starts the timer and shows the view, and countDownTimer decides whether the countdown text is
 * revealed.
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
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;
import app.gift2.GiftStatsReporter;

public class GoldCardEntryView extends FrameLayout implements View.OnClickListener {
    public LowMemImageView aniView;
    public ImageView backgroundImage;
    public TextView countDownText;
    public MyCountDownTimer countDownTimer;
    public ViewGroup rootLayout;
    /**
     * Set by requestRootReveal and cleared by the next VISIBLE call, so only one show skips the
     * left slide-in.
     */
    public boolean pendingRootReveal;
    public boolean isHost;
    public String anchorId;
    public String roomId;
    public GoldEntryClickListener clickListener;

    public GoldCardEntryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GoldCardEntryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public interface GoldEntryClickListener {
        void onClick();
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_live_gold_entry, this);
        aniView = findViewById(R.id.lucky_card_entry_ani_view);
        backgroundImage = findViewById(R.id.background_img);
        countDownText = findViewById(R.id.lucky_card_count_down_tv);
        rootLayout = findViewById(R.id.root_layout);
        // Only the background image takes clicks; taps elsewhere in the inflated layout never
        // reach onClick.
        backgroundImage.setOnClickListener(this);
    }

    public void setListener(GoldEntryClickListener l) {
        this.clickListener = l;
    }

    /**
     * Takes effect on the next setVisibility(VISIBLE) only; while already visible it changes
     * nothing until the view is shown again.
     */
    public void requestRootReveal() {
        pendingRootReveal = true;
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks from any other view and clicks that arrive before setListener has been
        // called.
        if (backgroundImage != null && v == backgroundImage && clickListener != null) {
            clickListener.onClick();
        }
    }

    /**
     * These values go into the stats report on every show, so set them before showing or the
     * report carries null ids.
     */
    public void setEntryInfo(boolean host, String anchor, String room) {
        this.isHost = host;
        this.anchorId = anchor;
        this.roomId = room;
    }

    @Override
    public void setVisibility(int visibility) {
        // Super runs first so the chain methods, which check getVisibility(), see the new state.
        super.setVisibility(visibility);
        // Every VISIBLE call restarts the intro and sends a report, even when the view was already
        // visible.
        if (visibility == VISIBLE) {
            if (pendingRootReveal) {
                pendingRootReveal = false;
                scaleInRoot();
            } else {
                slideInFromLeft();
            }
            // The second-to-last argument is 2 for a host and 1 otherwise.
            GiftStatsReporter.reportFirstChargeDetail(anchorId, roomId, 21, 0, "", isHost ? 2 : 1, 1);
        } else {
            // Stops whatever intro animation is running on the animated image and the root layout.
            aniView.clearAnimation();
            rootLayout.clearAnimation();
        }
    }

    /**
     * True from 3600 seconds up: 3600 / 3600 = 1, while 3599 / 3600 = 0.
     */
    public final boolean isOverOneHour(long second) {
        return second / 3600 > 0;
    }

    /**
     * Zero when no timer exists, which slideInFromBottom reads as no countdown to reveal.
     */
    private long getCountDownTime() {
        return countDownTimer == null ? 0 : countDownTimer.getLeftTimeMillion();
    }

    public final void startCountDown(long second) {
        // Any earlier timer is cancelled first so two timers never write to countDownText at once.
        cancelCountDown();
        if (isOverOneHour(second)) {
            startHourCountDown(second);
        } else {
            startSecondCountDown(second);
        }
    }

    public final void startHourCountDown(long second) {
        // Ticks once a minute while an hour or more remains, since this format shows only hours
        // and minutes.
        countDownTimer = new MyCountDownTimer(second * 1000, 60 * 1000);
        countDownTimer.setCountDownListener(new MyCountDownTimer.CountDownLitener() {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                String str = formatHourCountDown(second);
                if (countDownText != null) {
                    countDownText.setText(str);
                }
                // Once under an hour, the timer is replaced by a per-second one from the remaining
                // seconds; a tick at 3590 s left cancels this timer and counts down from 3590 one
                // second at a time.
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
        // Per-second timer; its finish is what hides the entry.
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
                // Takes the hide branch, which cancels the timer and sets the view GONE.
                showOrHideWithExpire(false, 0);
            }
        });
        countDownTimer.start();
    }

    /**
     * Example: 5430 s gives hour 1, remainder 1830, minute 30, so the string gets "1" and "30";
     * leftover seconds are dropped.
     */
    public static String formatHourCountDown(long second) {
        long hour = second / 3600;
        second = second % 3600;
        long minute = second / 60;
        return AppState.getAppContext().getString(R.string.lucky_card_count_down,
                String.valueOf(hour), String.valueOf(minute));
    }

    /**
     * Hours are folded into minutes: 3700 s gives hour 1, remainder 100, minute 1, second 40, so
     * the string gets "61" and "40"; 125 s gives "2" and "5".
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
        // On a hidden view nothing plays.
        if (getVisibility() != VISIBLE) {
            return;
        }
        // Pixel offsets: the image starts 200 px left of its laid-out place and reaches it after
        // 150 ms.
        TranslateAnimation go = new TranslateAnimation(-200, 0, 0, 0);
        go.setDuration(150);
        go.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If the view was hidden during the slide, the chain stops here; the delayed
                // scaleOutEntry checks visibility again when it runs.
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
        aniView.clearAnimation();
        aniView.setAnimation(go);
        go.startNow();
        // The root layout stays hidden while the animated image plays, so only one of them is on
        // screen.
        rootLayout.setVisibility(GONE);
        aniView.setVisibility(VISIBLE);
    }

    public final void scaleInRoot() {
        // Background and countdown are hidden here and reappear only in slideInFromBottom after
        // this scale-in ends.
        backgroundImage.setVisibility(GONE);
        countDownText.setVisibility(GONE);
        rootLayout.setVisibility(VISIBLE);
        aniView.setVisibility(GONE);
        // Grows from half to full size around the root layout's centre over 300 ms.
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
        // false lets each child keep its own interpolator; both children run 300 ms together.
        AnimationSet animationSet = new AnimationSet(false);
        // Shrinks to 30% about the top centre of the image (pivot x 0.5, y 0.0) while the alpha
        // fades it out.
        Animation animScale = new ScaleAnimation(1.0f, 0.3f, 1.0f, 0.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        animScale.setDuration(300);
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(300);
        animationSet.addAnimation(anim);
        animationSet.addAnimation(animScale);
        aniView.clearAnimation();
        aniView.setAnimation(animationSet);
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
                // The animated image hands over to the root layout here.
                scaleInRoot();
            }
        });
    }

    /**
     * Slides the background image, and the countdown while it runs, in from the bottom.
     */
    public final void slideInFromBottom() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        backgroundImage.setVisibility(VISIBLE);
        // With no timer the countdown text stays GONE, as scaleInRoot left it.
        if (getCountDownTime() > 0) {
            countDownText.setVisibility(VISIBLE);
        }
        // One animation instance drives both views, so they rise together from 400 px below over
        // 200 ms.
        TranslateAnimation go = new TranslateAnimation(0, 0, 400, 0);
        go.setDuration(200);
        backgroundImage.setAnimation(go);
        if (getCountDownTime() > 0) {
            countDownText.setAnimation(go);
        }
        go.startNow();
    }

    /**
     * Plain show or hide that leaves the timer as it is, unlike showOrHideWithExpire.
     */
    public void setEntryVisible(boolean needShow) {
        LogHelper.d("GoldCardEntryView", "showOrHide " + needShow);
        if (needShow) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    public void showOrHideWithExpire(boolean needShow, int expiredTime){
        LogHelper.d("GoldCardEntryView", "showOrHide " + needShow + ", expiredTime = " + expiredTime);
        // expiredTime is in seconds; zero or a negative value hides just as needShow false does.
        if (needShow && expiredTime > 0) {
            long leftTime = (long) expiredTime;
            if (isOverOneHour(leftTime)) {
                // The text is set before the timer starts so it is already correct before the
                // first tick.
                countDownText.setText(formatHourCountDown(leftTime));
            } else {
                countDownText.setText(formatSecondCountDown(leftTime));
            }
            // The timer starts before the view is shown, so slideInFromBottom at the end of the
            // intro sees time left and reveals the countdown.
            startCountDown(leftTime);
            setVisibility(View.VISIBLE);
        } else {
            cancelCountDown();
            setVisibility(View.GONE);
        }
    }
}
