/*
 * Animates a viewer counter. When a larger count arrives, a "+delta" label fades in, rises and
 * fades out, while the main text switches to the new value. The delegate is told when a run starts
 * and ends. It is asked for the newest count afterwards, so increases arriving mid-run play as a
 * further run started from showCurrent.
 */
package com.torrovex.video.chat.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;

import java.text.DecimalFormat;

public class ShareUVAnimation {
    public interface Delegate {
        void setAnimating(boolean value);
        int getLatestCount();
    }

    public View uvView;
    public TextView uvText;
    public View addView;
    public TextView addText;
    public Delegate delegate;
    public Handler mBaseHandler;

    public ShareUVAnimation(View uvView, TextView uvText, View addview, TextView addText, Handler handler, Delegate delegate) {
        this.uvView = uvView;
        this.uvText = uvText;
        this.addView = addview;
        this.addText = addText;
        this.delegate = delegate;
        this.mBaseHandler = handler;
    }

    /**
     * Counts from 10000 read "10K+". Counts from 1000 get one decimal and a K, with the default
     * locale's separator: 1234 gives "1.2K" and 9999 rounds to "10.0K". Smaller counts print
     * unchanged.
     */
    public static String formatCount(int count) {
        if (count >= 10000) {
            return "10K+";
        } else if(count >= 1000) {
            DecimalFormat df = new DecimalFormat("#.0");
            return df.format(count / 1000.0) + "K";
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * Returns to the resting state. If the delegate already holds a higher count, it starts the
     * next increase from count, which is how consecutive runs chain.
     */
    public final void showCurrent(int count) {
        delegate.setAnimating(false);
        addView.setAlpha(0);
        addText.setAlpha(0);
        uvView.setAlpha(1);
        uvText.setText(formatCount(count));

        int latest = delegate.getLatestCount();
        if (latest > count) {
            increase(count, latest);
        }
    }

    public void increase(final int currentCount, final int latestCount) {
        CommonsSDK.runOnMainThread(mBaseHandler, new Runnable() {
            @Override
            public void run() {
                animateIncrease(currentCount, latestCount);
            }
        });
    }

    public final void animateIncrease(int current, int count) {
        // Returns before touching the delegate, so its animating flag stays as it was.
        if (uvView == null || uvText == null || addView == null || addText == null) {
            return;
        }
        delegate.setAnimating(true);

        //初始化显示
        uvView.setAlpha(1);
        addView.setAlpha(0);

        addText.setTranslationY(0);
        addText.setAlpha(0);
        addText.setText("+" + formatCount(count - current));

        uvText.setText(formatCount(current));

        final int latestCount = count;

        ObjectAnimator alphainAnim = ObjectAnimator.ofFloat(addText, View.ALPHA, 0, 1)
                .setDuration(400);
        ObjectAnimator alphaoutAnim = ObjectAnimator.ofFloat(addText, View.ALPHA, 1, 0)
                .setDuration(800);
        ObjectAnimator tranYAnim = ObjectAnimator.ofFloat(addText, View.TRANSLATION_Y, 0, (float) -DimenUtils.dp2px(40))
                .setDuration(800);


        // The label fades in over 400 ms, then rises 40 dp over 800 ms, and the main text switches
        // to the new count when the rise ends. The 800 ms fade-out follows, about 2 s in all.
        AnimatorSet inAnim = new AnimatorSet();
        inAnim.play(alphainAnim).before(tranYAnim);
        inAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                uvText.setText(formatCount(latestCount));
            }
        });

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(alphaoutAnim).after(inAnim);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showCurrent(latestCount);
            }
        });
        animSet.start();
    }
}
