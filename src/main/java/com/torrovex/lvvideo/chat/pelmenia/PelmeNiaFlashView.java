/*
 * Shows a sliding banner with a background image and a scrolling text line, holding at most one
 * pending text while another is on screen. setFlashContent and setFlashText put text up only when
 * isTextShowing is false. Otherwise the text waits in mNextText until showPendingText is called.
 * The static accessors let listener classes in another package drive the view: a
 * FlashLayoutListener is registered once the text is set, and slideIn and slideOut run 300 ms
 * animators whose listeners receive this view. Animators, handler work and the showing flag are
 * all reset when the view leaves the window.
 */
package com.torrovex.lvvideo.chat.pelmenia;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.lvvideo.chat.leaderboard.MarqueeTextView;

import app.video.live.chat.callbacks.FlashLayoutListener;
import app.video.live.chat.callbacks.ShowUpdateListener;
import app.video.live.chat.callbacks.ShowAnimatorListener;
import app.video.live.chat.callbacks.HideUpdateListener;
import app.video.live.chat.callbacks.HideAnimatorListener;

public class PelmeNiaFlashView extends FrameLayout {

    public static interface OnFlashDismissListener {
        void onDismiss();
    }

    public View flashLayout;
    public MarqueeTextView textView;

    /**
     * True while a text occupies the banner. While it is set, new text only replaces mNextText
     * instead of being shown. It is cleared through setTextShowing or on detach.
     */
    public boolean isTextShowing;
    public OnFlashDismissListener dismissListener;
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds at most one pending text. A newer call overwrites it, so only the latest waiting text
     * survives.
     */
    public String mNextText = "";
    public SimpleDraweeView bgImage;

    public PelmeNiaFlashView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PelmeNiaFlashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PelmeNiaFlashView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // 供外部回调类访问
    public static View getFlashLayout(PelmeNiaFlashView view) {
        return view.flashLayout;
    }

    public static MarqueeTextView getTextView(PelmeNiaFlashView view) {
        return view.textView;
    }

    public static Handler getMainHandler(PelmeNiaFlashView view) {
        return view.mHandler;
    }

    public static void showPendingTextOf(PelmeNiaFlashView view) {
        view.showPendingText();
    }

    public static OnFlashDismissListener getDismissListener(PelmeNiaFlashView view) {
        return view.dismissListener;
    }

    public static void slideInOf(PelmeNiaFlashView view, int flashWidth) {
        view.slideIn(flashWidth);
    }

    public static void slideOutOf(PelmeNiaFlashView view, int flashWidth) {
        view.slideOut(flashWidth);
    }

    /**
     * Returns the value it stored, so a caller can assign and test it in one expression.
     */
    public static boolean setTextShowing(PelmeNiaFlashView view, boolean isTextShowing) {
        view.isTextShowing = isTextShowing;
        return isTextShowing;
    }

    public void setFlashContent(String text, String img) {
        // bgImage is looked up in init, so this guard drops content only when the inflated layout
        // has no task_bonus_img view.
        if (bgImage == null) {
            return;
        }
        bgImage.setVisibility(View.VISIBLE);
        bgImage.setImageURI(img);
        // Assigned even when text is empty, which discards any pending text. If a text is already
        // showing, setFlashText below stores it here again and returns. For example, with "A" on
        // screen, setFlashContent("B", img) leaves "B" pending until showPendingText runs.
        this.mNextText = text;
        flashLayout.setBackgroundResource(R.drawable.bg_leader_board_marque_text_pelmenia);
        if (!TextUtils.isEmpty(text)) {
            setFlashText(text);
        }
    }

    public final void showPendingText() {
        if (!TextUtils.isEmpty(mNextText)) {
            setFlashText(mNextText);
        }
    }

    private final int DURATION = 300;

    public ValueAnimator showAnimator;

    public final void slideIn(int flashWidth) {
        // Cancelling the running show animator first means two rapid calls never leave two
        // animators moving the banner at once.
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
        showAnimator = new ValueAnimator();
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimator.setDuration(DURATION);
        // Values run from -flashWidth to 0. With a flashWidth of 400, the update listener receives
        // values from -400 up to 0 over 300 ms.
        showAnimator.setFloatValues(-flashWidth, 0);
        showAnimator.addUpdateListener(new ShowUpdateListener(this));
        showAnimator.addListener(new ShowAnimatorListener(this, flashWidth));
        showAnimator.start();
    }

    public ValueAnimator hideAnimator;
    public final void slideOut(int flashWidth) {
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
        hideAnimator = new ValueAnimator();
        hideAnimator.setDuration(DURATION);
        // The reverse path, from 0 to -flashWidth, uses an accelerating curve so the banner speeds
        // up as it leaves.
        hideAnimator.setFloatValues(0, -flashWidth);
        hideAnimator.setInterpolator(new AccelerateInterpolator());
        hideAnimator.addUpdateListener(new HideUpdateListener(this));
        hideAnimator.addListener(new HideAnimatorListener(this));
        hideAnimator.start();
    }

    public final void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_task_bonus_flash, this);
        bgImage = (SimpleDraweeView) findViewById(R.id.task_bonus_img);
        textView = (MarqueeTextView) findViewById(R.id.tv_current_rank);
        flashLayout = findViewById(R.id.flash_layout);
        // The view starts hidden and becomes visible only when a text is set.
        show(false);
        // setOnClickListener makes the view clickable even with a null listener. Taps on the
        // banner are therefore consumed instead of reaching views underneath.
        setOnClickListener(null);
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
        // Drops any runnables posted to this handler, including those posted through
        // getMainHandler. Resetting isTextShowing keeps a later setFlashText from being queued
        // forever after the view is reattached.
        mHandler.removeCallbacksAndMessages(null);
        isTextShowing = false;
    }

    public void setFlashText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (isTextShowing) {
            mNextText = text;
            return;
        }

        if (textView != null) {
            show(true);
            isTextShowing = true;
            // The pending slot is cleared because this text is now the one on screen.
            mNextText = "";
            textView.setText(text);
            // A new listener is added for each text that is shown. FlashLayoutListener decides
            // what happens once layout completes.
            flashLayout.getViewTreeObserver().addOnGlobalLayoutListener(new FlashLayoutListener(this));
        }
    }

    /**
     * 显示/隐藏此ui
     */
    public void show(boolean show) {
        LogHelper.d("LeaderBoardFlashView", "show = " + show);
        setVisibility(show ? VISIBLE : GONE);
    }
}
