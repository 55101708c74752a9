/*
 * Banner that slides a marquee text in from the left, keeps it up while it scrolls or for eight
 * seconds, then slides it back out. setFlashText waits for a layout pass to learn the banner
 * width, and startSlideIn animates translationX. DismissAnimListener and the delayed tasks decide
 * when startSlideOut runs, and the slide-out's end clears flashing and replays any text queued
 * meanwhile. The flashing flag and flashText are the shared state, holding at most one pending
 * text, the latest. Detaching cancels both animators and every posted callback.
 */
package com.torrovex.video.chat.pelmenia;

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
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.leaderboard.MarqueeTextView;

public class PelmeNiaFlashView extends FrameLayout {
    public SimpleDraweeView taskImage;
    public MarqueeTextView marqueeText;
    public View flashLayout;
    public ValueAnimator showAnimator;
    public ValueAnimator hideAnimator;
    /**
     * Optional; onDismiss runs at the end of every slide-out, after any queued text has been
     * started.
     */
    public DismissCallback dismissCallback;

    /**
     * True from the start of a slide-in until the slide-out ends or is cancelled or the view
     * detaches. While it is set, new texts are queued instead of shown.
     */
    public boolean flashing;
    /**
     * Pending text; empty means nothing is queued. A second text arriving while flashing
     * overwrites the first, so only the latest is shown next.
     */
    public String flashText = "";
    /**
     * Runs the eight-second dismiss tasks on the main thread; onDetachedFromWindow clears
     * everything posted here.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public PelmeNiaFlashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PelmeNiaFlashView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    // Accessors used by the animation listener and the delayed dismiss tasks.
    public static View getFlashLayout(PelmeNiaFlashView view) {
        return view.flashLayout;
    }

    public static void slideIn(PelmeNiaFlashView view, int screenWidth) {
        view.startSlideIn(screenWidth);
    }

    public static MarqueeTextView getMarqueeText(PelmeNiaFlashView view) {
        return view.marqueeText;
    }

    public static void slideOut(PelmeNiaFlashView view, int screenWidth) {
        view.startSlideOut(screenWidth);
    }

    public static Handler getMainHandler(PelmeNiaFlashView view) {
        return view.handler;
    }

    public static boolean setFlashing(PelmeNiaFlashView view, boolean flashing) {
        view.flashing = flashing;
        return flashing;
    }

    public static void showPendingText(PelmeNiaFlashView view) {
        view.restoreFlashText();
    }

    public static DismissCallback getDismissCallback(PelmeNiaFlashView view) {
        return view.dismissCallback;
    }

    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_task_bonus_flash, this);
        taskImage = (SimpleDraweeView) findViewById(R.id.task_bonus_img);
        marqueeText = (MarqueeTextView) findViewById(R.id.tv_current_rank);
        flashLayout = findViewById(R.id.flash_layout);
        setShown(false);
        // View.setOnClickListener marks the view clickable even for a null listener, so the banner
        // consumes taps instead of passing them to views beneath it.
        setOnClickListener(null);
    }

    public void setShown(boolean show) {
        LogHelper.d("LeaderBoardFlashView", "show = " + show);
        setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showWithImage(String text, String image) {
        if (taskImage == null) return;
        taskImage.setVisibility(View.VISIBLE);
        taskImage.setImageURI(image);
        // Example: while idle, "a" is stored here, then setFlashText shows it and empties
        // flashText; while flashing, "a" stays queued. An empty text empties the queue.
        flashText = text;
        flashLayout.setBackgroundResource(R.drawable.bg_leader_board_marque_text_pelmenia);
        if (!TextUtils.isEmpty(text)) {
            setFlashText(text);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling fires the animators' end listeners, so a cancelled slide-in may post a
        // dismiss task; removing handler callbacks only after both cancels drops that task too.
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }

        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }

        handler.removeCallbacksAndMessages(null);
        flashing = false;
    }

    public void setFlashText(String text) {
        // Null or empty text is ignored and leaves any queued text in place.
        if (TextUtils.isEmpty(text)) return;
        if (flashing) {
            flashText = text;
            return;
        }
        if (marqueeText != null) {
            setShown(true);
            flashing = true;
            // This text is being shown now, so nothing is pending.
            flashText = "";
            marqueeText.setText(text);
            // The banner's width is only known after layout, and the listener removes itself so it
            // fires once. Example: a 720-pixel layout slides in from -720 to 0.
            flashLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    flashLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    startSlideIn(flashLayout.getWidth());
                }
            });
        }
    }
    /**
     * Replays the queued text. The slide-out's end clears flashing first; otherwise setFlashText
     * would only queue the text again.
     */
    public final void restoreFlashText() {
        if (!TextUtils.isEmpty(flashText)) {
            setFlashText(flashText);
        }
    }
    public final void startSlideIn(final int screenWidth) {
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
        showAnimator = new ValueAnimator();
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimator.setDuration(300);
        // Moves translationX from minus the width to 0 in 300 ms, so the banner enters from the
        // left edge.
        showAnimator.setFloatValues(-screenWidth, 0);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = (float) animation.getAnimatedValue();
                if (flashLayout != null) {
                    flashLayout.setTranslationX(factor);
                }
            }
        });

        // At the end, this listener restarts the marquee or schedules the slide-out, carrying
        // screenWidth along.
        showAnimator.addListener(new DismissAnimListener(this, screenWidth));
        showAnimator.start();
    }

    /**
     * This is the reverse of startSlideIn, with an accelerating curve. Its end, which also follows
     * a cancel, clears flashing and hides the view before showing any queued text, then notifies
     * dismissCallback.
     */
    public final void startSlideOut(final int screenWidth) {
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
        hideAnimator = new ValueAnimator();
        hideAnimator.setDuration(300);
        // Example: a width of 720 moves translationX from 0 to -720, back off the left edge.
        hideAnimator.setFloatValues(0, -screenWidth);
        hideAnimator.setInterpolator(new AccelerateInterpolator());
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = (float) animation.getAnimatedValue();
                if (flashLayout != null) {
                    flashLayout.setTranslationX(factor);
                }
            }
        });
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // flashing must be false before restoreFlashText, or the queued text would just be
                // stored again. setShown(false) is then undone by setFlashText if a text was
                // queued.
                flashing = false;
                setShown(false);
                restoreFlashText();
                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
            }
        });
        hideAnimator.start();
    }

    public interface DismissCallback {
        void onDismiss();
    }
}
