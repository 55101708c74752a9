/*
 * Runs a looping highlight effect on a name label. A light sweep crosses the inflated
 * FlashTextView's text for 1500 ms, then an ImageView grows, spins and fades in and out for 1200
 * ms. Both animators run in one AnimatorSet built in init, and its end listener tries to restart
 * it. It therefore repeats only while playAnim is true and the view is effectively visible and
 * attached to a window. setAnimatorState and visibility changes start or stop the effect through
 * the same checks, and destroyAnim releases the set for good.
 */
package com.cmcm.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cm.common.run.MainThreadHandler;
import com.cmcm.chatcommon.R;

public class FlashNameLayout extends FrameLayout {


    public FlashTextView textView;
    public ImageView imageView;
    public AnimatorSet animatorSet;
    /**
     * Set only through setAnimatorState. True means the effect is wanted, not that it is running.
     */
    public boolean playAnim = false;
    public static final int ANIM_COLOR_NORMAL = 0xFFF4C471;
    /**
     * Effective visibility, kept by onVisibilityChanged, which combines an ancestor's change with
     * this view's own value.
     */
    public int visibleState = VISIBLE;
    /**
     * Built once right after the super constructor returns, so it holds whatever id that
     * constructor set, such as one from XML. Later setId calls do not change it.
     */
    public final String TAG = "FlashNameLayout " + getId();


    /**
     * Resets the visuals between runs: a negative sweep position makes FlashTextView draw no
     * highlight, and the image is hidden.
     */
    private void clearView() {
        if(imageView != null){
            imageView.setVisibility(GONE);
        }

        if(textView != null){
            textView.setTransX(-1);
            textView.postInvalidate();
        }
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.flashname_item,
                this);
        textView = view.findViewById(R.id.tv);
        imageView = view.findViewById(R.id.iv);
        // Runs before the set is built, so here it only applies the default state: white,
        // normal-weight text and no effect.
        destroyAnim();
        if (textView != null && imageView != null) {
            ValueAnimator trans = ValueAnimator.ofFloat(0, 1);
            trans.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float v = (Float) animation.getAnimatedValue();
                    if (textView != null) {
                        textView.setTransX(v);
                        textView.postInvalidate();
                    }

                    if (imageView != null) {
                        // Keeps the image hidden during the sweep phase, so it shows only in the
                        // second animator.
                        imageView.setVisibility(GONE);
                    }
                }
            });
            trans.setInterpolator(new LinearInterpolator());
            trans.setDuration(1500);


            // The values 0, 1, 1, 0 split the run into three equal parts: growth to full size, a
            // hold, then shrinking back to 0. Alpha and rotation follow the same value.
            ValueAnimator scaleRotateAlpha = ValueAnimator.ofFloat(0, 1, 1, 0);
            scaleRotateAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scaleMax = 1;
                    if (textView != null) {
                        // Scales the image with the text: the pixel text size is truncated to an
                        // int and divided by 39. Example: 42.5 px gives 42 / 39, about 1.08.
                        scaleMax = (int) textView.getTextSize() / 39.0f;
                    }
                    float v = (Float) animation.getAnimatedValue();
                    if (imageView != null) {
                        imageView.setVisibility(VISIBLE);
                        imageView.setScaleX(scaleMax * v);
                        imageView.setScaleY(scaleMax * v);
                        imageView.setAlpha(v);
                        imageView.setRotation(-360 * v);
                    }
                }
            });

            scaleRotateAlpha.setInterpolator(new DecelerateInterpolator());
            scaleRotateAlpha.setDuration(1200);


            animatorSet = new AnimatorSet();
            animatorSet.addListener(new AnimatorListenerAdapter() {


                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    // An AnimatorSet also reports onAnimationEnd after a cancel, so the restart
                    // path below still runs. That path starts nothing unless every start condition
                    // holds again.
                    Log.i(TAG, "onAnimationCancel: ");
                    clearView();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The restart is handed to MainThreadHandler.post2 rather than called inside
                    // the end callback, and tryToStartAnim re-checks every condition when it runs.
                    MainThreadHandler.post2(new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG, "3333333333333333onAnimationEnd: " + playAnim + " " + (visibleState == VISIBLE) + "  " + isAttachedToWindow());
                            tryToStartAnim();
                        }
                    });

                }
            });
            animatorSet.playSequentially(trans, scaleRotateAlpha);
        }
    }

    private void stopAnim() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        clearView();
    }

    private void tryToStartAnim() {
        Log.i(TAG, "tryToStartAnim: playAnim " + playAnim + " visibleState " + (visibleState == VISIBLE) + " isAttachedToWindow() " + isAttachedToWindow() + " start " + (animatorSet != null ? animatorSet.isStarted() : null));
        // All three conditions must hold. The isStarted check avoids restarting a set that is
        // still running.
        if (playAnim && visibleState == VISIBLE && isAttachedToWindow()) {
            if (animatorSet != null && !animatorSet.isStarted()) {
                animatorSet.start();
            }
        }
    }

    /**
     * Turns the effect off and drops the set. Only init builds the set, so a later
     * setAnimatorState(true) restyles the text but starts nothing.
     */
    public void destroyAnim() {
        setAnimatorState(false, ANIM_COLOR_NORMAL, 0xFFFFFFFF);
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    public TextView getTextView() {
        return textView;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Log.i(TAG, "22222222222222onVisibilityChanged: " + visibility);
        // The value may belong to an ancestor, because changedView need not be this view, so this
        // view's own visibility still applies when the ancestor becomes visible.
        visibleState = visibility == VISIBLE ? getVisibility() : visibility;
        if (visibleState == VISIBLE) {
            tryToStartAnim();
        } else {
            stopAnim();
        }

    }

    /**
     * Empty text forces the effect off. With no text view the flag is used as given. The colors
     * and typeface are applied before the effect starts or stops.
     */
    public void setAnimatorState(boolean flag, int animColor, int normalColor) {

        if (textView != null ? TextUtils.isEmpty(textView.getText()) : false) {
            flag = false;
        }
        playAnim = flag;

        Log.i(TAG, "11111111111111111setAnimatorState: " + playAnim);
        if (playAnim) {
            if (textView != null) {
                textView.setTextColor(animColor);
                textView.setTypeface(null, Typeface.BOLD);
            }
            tryToStartAnim();
        } else {
            if (textView != null) {
                textView.setTextColor(normalColor);
                textView.setTypeface(null, Typeface.NORMAL);
            }
            stopAnim();
        }
    }

    /**
     * Each constructor inflates the layout and builds the animator set through init.
     */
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
}
