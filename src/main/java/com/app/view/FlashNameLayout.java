/*
 * Builds a name badge from a FlashTextView and a star image and plays a looping shine. A light
 * band sweeps across the text, then the star pops in, spins and fades. When the sequence ends it
 * is restarted only while playAnim is set, the view counts as visible and it is attached to a
 * window. setAnimatorState decides whether to animate and sets colors and artwork. Visibility
 * changes start or stop the loop, and destroyAnim tears it down for good.
 */
package com.app.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.common.thread.MainThreadExecutor;
import app.net.callback.DensityUtil;
import app.user.session.AccountHolder;

import com.app.livesdk.R;

public class FlashNameLayout extends FrameLayout {
    public final String TAG = "FlashNameLayout " + this.getId();

    private FlashTextView textView;
    private LowMemImageView imageView;
    private boolean playAnim = false;
    private int visibleState = VISIBLE;

    public static final int ANIM_COLOR_NORMAL = 0xFFF4C471;
    private AnimatorSet animatorSet;

    public FlashNameLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public FlashNameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlashNameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FlashNameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * destroyAnim runs before animatorSet is built. It resets the text to plain style with white
     * color, and its cancel branch is skipped because the set is still null.
     */
    private void init() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.flashname_item, this);
        textView = inflate.findViewById(R.id.tv);
        imageView = inflate.findViewById(R.id.iv);
        destroyAnim();
        if (textView != null && imageView != null) {
            // First stage: drives the text's band position from 0 to 1 linearly over 1500 ms,
            // keeping the star hidden.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float curTransX;
                    curTransX = (float)animation.getAnimatedValue();
                    if (textView != null) {
                        textView.setTransX(curTransX);
                        textView.postInvalidate();
                    }
                    if (imageView != null) {
                        imageView.setVisibility(View.INVISIBLE);
                    }
                }
            });
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.setDuration(1500);

            // Second stage: over 1200 ms the value rises 0→1, holds, then falls to 0. The star's
            // scale, alpha and rotation follow it, so the star pops in, turns to -360 degrees and
            // shrinks away.
            ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(0f, 1f, 1f, 0f);
            valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = 1;
                    if (textView != null) {
                        // The star's scale follows the text size relative to 39 px. The size is
                        // truncated to int first, so 26.5 px gives 26/39 ≈ 0.67 at the peak.
                        scale = (int)textView.getTextSize()/39f;

                    }
                    float v =(float)animation.getAnimatedValue();
                    if (imageView != null) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setScaleX(v * scale);
                        imageView.setScaleY(v * scale);
                        imageView.setAlpha(v);
                        imageView.setRotation(v * -360f);
                    }
                }
            });
            valueAnimator2.setInterpolator(new DecelerateInterpolator());
            valueAnimator2.setDuration(1200);
            animatorSet = new AnimatorSet();
            // A cancel clears the band and hides the star. On end, the restart is posted to the
            // main thread rather than called inside the end callback, and tryToStartAnim checks
            // all of its conditions again.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    clearView();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            String message = "3333333333333333onAnimationEnd: " + playAnim + " " + (visibleState == VISIBLE) + "  " + isAttachedToWindow();
                            tryToStartAnim();
                        }
                    });
                }
            });
            animatorSet.playSequentially(valueAnimator, valueAnimator2);
        }
    }

    private void clearView() {
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        if (textView != null) {
            textView.setTransX(-1f);
            textView.postInvalidate();
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        String message = "22222222222222onVisibilityChanged: " + visibility;
        // The changed view may be an ancestor. When it reports VISIBLE, this view's own visibility
        // is used instead, so a hidden badge does not start when its parent appears.
        visibleState = visibility == VISIBLE ? getVisibility() : visibility;
        if (visibleState == VISIBLE) {
            tryToStartAnim();
        } else {
            stopAnim();
        }
    }

    private void tryToStartAnim() {
        String message = "tryToStartAnim: playAnim " + playAnim + " visibleState " + (visibleState == VISIBLE) + " isAttachedToWindow() " + isAttachedToWindow() + " start " + (animatorSet != null ? animatorSet.isStarted() : null);
        // The isStarted check keeps a running set from being restarted midway.
        if (playAnim && visibleState == VISIBLE && isAttachedToWindow()) {
            if (animatorSet != null && !animatorSet.isStarted()) {
                animatorSet.start();
            }
        }
    }

    /**
     * cancel reaches onAnimationCancel, which clears the view. The direct clearView also covers
     * the case where the set is null.
     */
    private void stopAnim() {
        if (animatorSet != null ) {
            animatorSet.cancel();
        }
        clearView();
    }

    /**
     * Animating needs non-empty text plus either the playAnim flag or a flashing marquee, so the
     * text must be set before this call. For example, empty text with playAnim true stops the loop
     * and applies normalColorStrategy in a normal typeface.
     */
    public void setAnimatorState(boolean playAnim, int color, int normalColorStrategy, AccountHolder.MarqueeInfo marqueeInfo) {
        boolean canAnim = true;
        if (textView != null) {
            canAnim = !TextUtils.isEmpty(textView.getText());
        }
        canAnim &= (playAnim || (marqueeInfo != null && marqueeInfo.isFlashing()));
        this.playAnim = canAnim;
        String message = "11111111111111111setAnimatorState: " + canAnim;
        if (canAnim) {
            if (textView != null) {
                textView.setTextColor(color);
                textView.setTypeface(null, Typeface.BOLD);
                if (marqueeInfo != null && marqueeInfo.isFlashing()) {
                    textView.setFlashImageUrl(marqueeInfo.getBarUrl());
                    if (!TextUtils.isEmpty(marqueeInfo.getNormalColor())) {
                        // An unparsable color string is ignored and leaves the color passed in.
                        try {
                            textView.setTextColor(Color.parseColor(marqueeInfo.getNormalColor()));
                        } catch (Exception e) {
                        }
                    }
                    if (imageView != null) {
                        imageView.displayImage(marqueeInfo.getPointUrl(), 0);
                    }
                } else {
                    textView.setDefaultFlash();
                    if (imageView != null) {
                        imageView.setImageResource(R.drawable.flash_star);
                    }
                }
            }
            tryToStartAnim();
        } else {
            if (textView != null) {
                textView.setTextColor(normalColorStrategy);
                textView.setTypeface(null, Typeface.NORMAL);
            }
            stopAnim();
        }
    }

    /**
     * After resetting to the non-animating state, the set is dropped. Only init builds it, so
     * tryToStartAnim can never start it again on this instance.
     */
    public void destroyAnim() {
        setAnimatorState(false, 0xFFF4C471, 0xFFFFFFFF, null);
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * maxWidth is in dp and converted to pixels.
     */
    public void setMaxWidth(int maxWidth) {
        if (textView != null) {
            textView.setMaxWidth(DensityUtil.dpToPx(maxWidth));
        }
    }

    public TextView getTextView() {
        return textView;
    }
}
