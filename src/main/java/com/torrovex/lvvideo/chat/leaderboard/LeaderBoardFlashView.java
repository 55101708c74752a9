/*
 * Shows one short leaderboard notice at a time in a banner that slides in, holds for two seconds
 * and slides out. setFlashText sets the text, waits for the next layout to learn the banner width
 * and then runs runShowAnimation. The show animation's end posts startHideAnimation, whose end
 * hides the view, plays any text queued in the meantime and notifies the dismiss listener.
 * isAnimating and mNextText are the shared state that keeps these flashes one at a time, and
 * detaching cancels the animators and the pending hide.
 */
package com.torrovex.lvvideo.chat.leaderboard;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;
import com.app.util.UserUtils;
import com.ralviria.recordlib.service.util.LogHelper;

/**
 *
 * 排行榜通知消息的实现类
 *
 */
public class LeaderBoardFlashView extends FrameLayout {
    public View flashLayout;
    public MarqueeTextView marqueeText;
    /**
     * Main-thread handler that carries only the delayed hide; detach clears it.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public ValueAnimator showAnimator;
    public ValueAnimator hideAnimator;
    public ImageView anchorLevelBg;
    /**
     * A single pending slot: newer text replaces older text, and an empty value means nothing is
     * waiting.
     */
    public String mNextText = "";
    /**
     * True from setFlashText until the hide animation ends or the view detaches, covering the two-second hold.
     */
    public boolean isAnimating;
    /**
     * Called after each hide animation, once any queued text has been started.
     */
    public OnFlashDismissListener dismissListener;

    public interface OnFlashDismissListener {
        void onDismiss();
    }

    public final void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_leader_board_flash, this);
        flashLayout = findViewById(R.id.flash_layout);
        marqueeText =  (MarqueeTextView) findViewById(R.id.tv_current_rank);
        anchorLevelBg = (ImageView) findViewById(R.id.anchor_level_bg);
        show(false);
        // Even with a null listener, this call marks the view clickable, so the banner consumes
        // taps on it.
        this.setOnClickListener(null);
    }

    // 根据榜单类型设置背景
    public final void setBackgroundByRank(int rankType) {
        if (flashLayout == null) {
            return;
        }
        // Types 1 to 3 each pick a background; any other value keeps the current one.
        switch (rankType) {
            case 1:
                flashLayout.setBackgroundResource(R.drawable.bg_leader_board_marquee_text_popular);
                break;
            case 2:
                flashLayout.setBackgroundResource(R.drawable.bg_leader_board_marquee_text_rising);
                break;
            case 3:
                flashLayout.setBackgroundResource(R.drawable.bg_leader_board_marquee_text_new_star);
                break;
            default:
                // 其他类型不做处理
                break;
        }
    }

    public void show(boolean show) {
        LogHelper.d("LeaderBoardFlashView", "show = " + show);
        setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Cancels any running show animation and scrolls flashLayout's content from -width to 0 over
     * 300 ms; with a width of 600, the content starts 600 px out of place. The hold and hide
     * follow, so a flash lasts about 2.6 seconds.
     */
    public final void runShowAnimation(final int width) {
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
        showAnimator = new ValueAnimator();
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimator.setDuration(300);

        showAnimator.setFloatValues(-width, 0);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                float value = (float) arg0.getAnimatedValue();
                // Both branches set the same horizontal scroll offset.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    flashLayout.scrollTo((int) value, 0);
                } else {
                    flashLayout.setScrollX((int) value);
                }
            }
        });

        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
                show(true);
                isAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // Holds for 2000 ms, then hides using the same width the show used.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startHideAnimation(width);
                    }
                }, 2000);
            }


            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });

        showAnimator.start();
    }

    /**
     * Reverses the show: scrolls from 0 to -width over 300 ms, speeding up toward the end.
     */
    public final void startHideAnimation(final int width) {
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
        hideAnimator = new ValueAnimator();
        hideAnimator.setDuration(300);
        hideAnimator.setFloatValues(0, -width);
        hideAnimator.setInterpolator(new AccelerateInterpolator());

        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                float value = (float) arg0.getAnimatedValue();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    flashLayout.scrollTo((int) value, 0);
                } else {
                    flashLayout.setScrollX((int) value);
                }
            }
        });

        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
                isAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // The flag is cleared before showPendingText; otherwise setFlashText would just
                // queue the pending text again.
                isAnimating = false;
                show(false);
                showPendingText();
                if(dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });

        hideAnimator.start();
    }

    /**
     * Drops empty text and calls made while detached. While a flash runs only the latest text is
     * kept: three calls during one flash leave just the third to show next.
     */
    public void setFlashText(String text) {
        if (TextUtils.isEmpty(text) || !isAttachedToWindow()) {
            return;
        }
        if (isAnimating) {
            mNextText = text;
            return;
        }
        if (marqueeText == null) {
            return;
        }

        show(true);
        // Set before the layout pass, so calls arriving before the animation starts are queued
        // rather than started twice.
        isAnimating = true;
        mNextText = "";
        marqueeText.setText(text);
        flashLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so each setFlashText starts
                // exactly one animation, using the width measured with the new text.
                flashLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = flashLayout.getMeasuredWidth();
                runShowAnimation(width);
            }
        });
    }

    /**
     * setFlashText clears mNextText when it starts, so a replayed text is not shown twice.
     */
    public final void showPendingText() {
        if(!TextUtils.isEmpty(mNextText)) {
            setFlashText(mNextText);
        }
    }

    public LeaderBoardFlashView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LeaderBoardFlashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LeaderBoardFlashView(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The animators are cancelled before the handler is cleared, because a cancelled animator
        // also reports onAnimationEnd, which for the show animator posts the delayed hide.
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }

        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        // Resetting the flag lets the next setFlashText after reattaching start at once.
        isAnimating = false;
        show(false);
    }

    public void setFlashClickListener(OnClickListener listener) {
        // Replaces the null listener set in init.
        this.setOnClickListener(listener);
    }

    public void setOnFlashDismissListener(OnFlashDismissListener listener) {
        dismissListener = listener;
    }

    public void showChangeMessage(LeaderBoardChangeContentMessage messageBean) {
        if (messageBean == null) {
            return;
        }
        // The background and level badge change at once, even when the text itself is queued
        // behind a running flash.
        String flash = messageBean.flashText;
        setBackgroundByRank(messageBean.rankType);
        if (anchorLevelBg != null) {
            anchorLevelBg.setImageBitmap(UserUtils.getAnchorLevelBitMap(messageBean.anchorLevel));
        }
        if (!TextUtils.isEmpty(flash)) {
            setFlashText(flash);
        }
    }

    // 第一名的提示
    public void showTop1Tips(LeaderBoardInfo LeaderBoardInfo) {
        // Uses the board's tip as the flash text, with the background and badge taken from its
        // rankType and anchorLevel.
        LogHelper.d("LeaderBoardFlashView", "showTop1Tips info = " + LeaderBoardInfo);
        if (LeaderBoardInfo == null) {
            return;
        }

        setBackgroundByRank(LeaderBoardInfo.rankType);
        // 设置主播等级背景
        if (anchorLevelBg != null) {
                anchorLevelBg.setImageBitmap(UserUtils.getAnchorLevelBitMap(LeaderBoardInfo.anchorLevel));
        }
        String tip = LeaderBoardInfo.tip;
        if (!TextUtils.isEmpty(tip)) {
            setFlashText(tip);
        }
    }
}
