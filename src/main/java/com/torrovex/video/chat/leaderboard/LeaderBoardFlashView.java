/*
 * Shows a rank banner that slides in from the left, may scroll its marquee text, stays for 8
 * seconds and then slides back out. updateContent applies a message's rank type, link and level,
 * then hands its text to setFlashText. setFlashText makes the view visible and waits for a layout
 * pass to learn the banner width before slideIn runs. When slideIn ends, MarqueeStartListener
 * either scrolls the text and waits for the marquee end callback, or waits directly, then posts
 * slideOut on the handler. slideOut hides the view, clears flashShowing, replays any pending text
 * and notifies the dismiss listener; flashShowing keeps a second flash from starting while one is
 * running.
 */
package com.torrovex.video.chat.leaderboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;
import com.app.util.PostALGDataUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.view.AnchorLevelView;

public class LeaderBoardFlashView extends FrameLayout implements View.OnClickListener {
    /**
     * Each slide builds a new animator, and any previous one is canceled first, so two animators
     * never drive flashLayout's translation at once.
     */
    public ValueAnimator showAnimator, hideAnimator;
    /**
     * True from the moment setFlashText starts a flash until the hide animation ends or the view
     * detaches; while true, new text is dropped.
     */
    public boolean flashShowing;
    /**
     * Runs the 8-second stay runnables on the main thread; onDetachedFromWindow clears everything
     * posted here at once.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public OnFlashDismissListener dismissListener;
    public OnFlashClickListener clickListener;

    public MarqueeTextView rankText;
    public View flashLayout;
    /**
     * Rank type of the latest message, which picks the background, the link and the click callback
     * that onClick uses.
     */
    public int rankType;
    public AnchorLevelView anchorLevelView;

    /**
     * rankLink is shared by the popularity, glamour and new-star types, and pkLink serves the PK
     * type; each keeps its old value when a message brings an empty link.
     */
    public String rankLink, pkLink;

    /**
     * setFlashText empties this whenever a flash starts, so showPendingText replays a stored value
     * at most once.
     */
    public String flashText = "";

    public LeaderBoardFlashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LeaderBoardFlashView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Called at the end of slideOut, after flashShowing is reset, so the guard in setFlashText
     * lets the text through.
     */
    public final void showPendingText() {
        if (!TextUtils.isEmpty(flashText)) {
            setFlashText(flashText);
        }
    }

    /**
     * Moves flashLayout from fully off the left edge into place over 300 ms, e.g. width 600
     * animates translationX from -600 to 0. The width goes into MarqueeStartListener so slide-out
     * covers the same distance.
     */
    public final void slideIn(int parentWidth) {
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }

        showAnimator = new ValueAnimator();
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimator.setDuration(300);
        showAnimator.setFloatValues(-parentWidth, 0);
        showAnimator.addUpdateListener(animation -> {
            float mx = (Float) animation.getAnimatedValue();
            if (flashLayout != null) {
                flashLayout.setTranslationX(mx);
            }
        });

        showAnimator.addListener(new MarqueeStartListener(parentWidth));
        showAnimator.start();
    }

    /**
     * Reverse of slideIn, from 0 to -parentWidth, accelerating out. On end, flashShowing must be
     * cleared before showPendingText, or setFlashText would drop the pending text; the dismiss
     * listener is told last.
     */
    public final void slideOut(int parentWidth) {
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }

        hideAnimator = new ValueAnimator();
        hideAnimator.setDuration(300);
        hideAnimator.setFloatValues(0, -parentWidth);
        hideAnimator.setInterpolator(new AccelerateInterpolator());
        hideAnimator.addUpdateListener(animation -> {
            float mx = (Float) animation.getAnimatedValue();
            if (flashLayout != null) {
                flashLayout.setTranslationX(mx);
            }
        });

        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                flashShowing = false;
                setShown(false);
                showPendingText();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

        hideAnimator.start();
    }

    /**
     * The view starts GONE until setFlashText shows it. The whole frame, not just the text, is the
     * click target.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_leader_board_flash, this);
        flashLayout = findViewById(R.id.flash_layout);
        rankText = (MarqueeTextView) findViewById(R.id.tv_current_rank);
        anchorLevelView = (AnchorLevelView) findViewById(R.id.view_anchor_level);
        setShown(false);
        setOnClickListener(this);
    }

    /**
     * @param message 传播的消息
     */
    public void updateContent(LeaderBoardChangeContentMessage message) {
        // Nothing is updated for a null message or while LVConfigManager.configEnable.is_shop is
        // set.
        if (message == null || LVConfigManager.configEnable.is_shop) {
            return;
        }

        String flash = message.flashText;
        int currentRankType = message.rankType;

        // Background, link and level are applied even when the text is empty or dropped, so
        // onClick always follows the latest message.
        rankType = currentRankType;
        setBackgroundForRankType(rankType);

        storeLink(message.rankType, message.newLink);

        if (anchorLevelView != null) {
            anchorLevelView.setLevel(message.anchorLevel);
        }

        if (!TextUtils.isEmpty(flash)) {
            setFlashText(flash);
        }

    }

    /**
     * GONE rather than INVISIBLE, so the hidden banner takes no layout space.
     */
    public void setShown(boolean shown) {
        setVisibility(shown ? VISIBLE : GONE);
    }

    /**
     * Unknown rank types leave the previous background in place.
     */
    public final void setBackgroundForRankType(int rankType) {
        if (flashLayout == null) {
            return;
        }

        switch (rankType) {
            case LeaderBoardInfo.RANK_TYPE_POPULARITY:
                flashLayout.setBackgroundResource(R.drawable.bg_leader_board_marquee_text_popular);
                break;
            case LeaderBoardInfo.RANK_TYPE_GLAMOUR:
                flashLayout.setBackgroundResource(R.drawable.bg_leader_board_marquee_text_rising);
                break;
            case LeaderBoardInfo.RANK_TYPE_NEW_STAR:
                flashLayout.setBackgroundResource(R.drawable.bg_leader_board_marquee_text_new_star);
                break;
            case LeaderBoardInfo.RANK_TYPE_PK:
                flashLayout.setBackgroundResource(R.drawable.bg_leader_board_marquee_text_pk);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each known rank type posts its own event code before calling the listener. PK goes to
        // onPkClick with pkLink, the other three to onRankClick with rankLink. Unknown types post
        // nothing. A link is null if no message has supplied one yet.
        switch (rankType) {
            case LeaderBoardInfo.RANK_TYPE_POPULARITY:
                PostALGDataUtil.postLmFunction(50802);
                if (clickListener != null) {
                    clickListener.onRankClick(v, rankLink);
                }
                break;
            case LeaderBoardInfo.RANK_TYPE_GLAMOUR:
                PostALGDataUtil.postLmFunction(50801);
                if (clickListener != null) {
                    clickListener.onRankClick(v, rankLink);
                }
                break;
            case LeaderBoardInfo.RANK_TYPE_NEW_STAR:
                PostALGDataUtil.postLmFunction(50800);
                if (clickListener != null) {
                    clickListener.onRankClick(v, rankLink);
                }
                break;
            case LeaderBoardInfo.RANK_TYPE_PK:
                PostALGDataUtil.postLmFunction(50803);
                if (clickListener != null) {
                    clickListener.onPkClick(v, pkLink);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }

        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }

        // Runs after the cancels because canceling an animator still fires its onAnimationEnd,
        // which may post a new 8-second runnable; clearing afterwards removes it.
        handler.removeCallbacksAndMessages(null);
        flashShowing = false;
        setShown(false);
    }

    /**
     * Guards run in order: empty text, view detached, flash already running. In each case the text
     * is dropped, not queued.
     */
    public void setFlashText(String newText) {
        if (TextUtils.isEmpty(newText)) {
            return;
        }

        if (!isAttachedToWindow()) {
            return;
        }

        if (flashShowing) {
            return;
        }

        if (rankText != null) {
            // Made visible first so a layout pass runs and the banner gets a real width.
            setShown(true);

            flashShowing = true;

            flashText = "";

            rankText.setText(newText);

            // The width is 0 until layout, so slideIn waits for the next global layout. The
            // listener removes itself at once, so slideIn runs only once per flash.
            flashLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    flashLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    slideIn(flashLayout.getWidth());
                }
            });
        }
    }

    public void setOnFlashDismissListener(OnFlashDismissListener l) {
        dismissListener = l;
    }

    public void setOnLearerboardFlashClickListener(OnFlashClickListener l) {
        clickListener = l;
    }

    /**
     * Empty links are ignored, and unknown rank types store nothing.
     */
    public final void storeLink(int rankType, String newLink) {
        if (TextUtils.isEmpty(newLink)) {
            return;
        }

        switch (rankType) {
            case LeaderBoardInfo.RANK_TYPE_POPULARITY:
            case LeaderBoardInfo.RANK_TYPE_GLAMOUR:
            case LeaderBoardInfo.RANK_TYPE_NEW_STAR:
                rankLink = newLink;
                break;
            case LeaderBoardInfo.RANK_TYPE_PK:
                pkLink = newLink;
                break;
            default:
                break;
        }
    }

    /**
     * 滑入结束后开始滚动或直接停留，然后滑出
     */
    class MarqueeStartListener extends AnimatorListenerAdapter {
        /**
         * Width given to slideIn, reused by slideOut so the banner leaves by the same distance it
         * entered.
         */
        private int distance;

        public MarqueeStartListener(int distance) {
            this.distance = distance;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            /**
             * 如果可以滚动，则开始滚动，在滚动结束后通过回调停留8秒，然后消失
             * 如果不可以滚动，则停留8秒，然后消失
             */
            if (rankText.canScroll()) {
                rankText.restartScroll();
                // The marquee path waits for the marquee end callback before the 8-second stay
                // begins.
                rankText.setOnMarqueeListener(new MarqueeLoopListener(this));
            } else {
                handler.postDelayed(new ScrollRestartRunnable(this), 8000);
            }
        }

        /**
         * 用于Marquee不可滚动的8秒停留处理
         */
        private class ScrollRestartRunnable implements Runnable {
            private MarqueeStartListener startListener;

            public ScrollRestartRunnable(MarqueeStartListener startListener) {
                this.startListener = startListener;
            }

            @Override
            public void run() {
                slideOut(startListener.distance);
            }
        }

        /**
         * 用于Marquee已经滚动的8秒停留处理
         */
        private class MarqueeLoopListener implements MarqueeTextView.MarqueeListener {
            private MarqueeStartListener startListener;

            public MarqueeLoopListener(MarqueeStartListener startListener) {
                this.startListener = startListener;
            }

            @Override
            public void onMarqueeEnd() {
                // Each onMarqueeEnd call posts its own delayed slideOut on the shared handler.
                handler.postDelayed(new LoopRestartRunnable(this), 8000);
            }

            /**
             * 滚动结束并停留8秒后滑出
             */
            private class LoopRestartRunnable implements Runnable {
                private MarqueeLoopListener loopListener;

                public LoopRestartRunnable(MarqueeLoopListener loopListener) {
                    this.loopListener = loopListener;
                }

                @Override
                public void run() {
                    slideOut(loopListener.startListener.distance);
                }
            }
        }
    }

    /**
     * Called after the slide-out animation ends and the view is hidden.
     */
    public interface OnFlashDismissListener {
        void onDismiss();
    }

    /**
     * onRankClick serves the popularity, glamour and new-star types; onPkClick serves PK. Each
     * gets the link stored for its type.
     */
    public interface OnFlashClickListener {
        void onRankClick(View v, String link);

        void onPkClick(View v, String link);
    }
}
