/*
 * Animates a counter TextView toward a larger value: a "+N" label fades in, rises 40dp and fades
 * out while the base count stays shown. The Delegate is told when animation starts and stops, and
 * it is asked for the latest target when a run ends. If that target has grown, updateCount posts
 * another run on the handler, so increments that arrive mid-animation play in turn. The animator
 * listeners and the posted runnable are separate classes that receive this instance and the
 * counts.
 */
package com.torrovex.cmvideo.chat.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import chat.video.app.activity.listener.UvAnimationRunnable;
import chat.video.app.activity.listener.UvFadeInListener;
import chat.video.app.activity.listener.UvFadeOutListener;

import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;

import java.text.DecimalFormat;

public class ShareUVAnimation {
    public TextView countText;
    public TextView increaseText;
    public View baseView;
    public View dimView;
    public Handler mBaseHandler;
    public Delegate delegate;

    public interface Delegate {
        int getTargetCount();

        void setAnimating(boolean animating);
    }

    public ShareUVAnimation(View baseView,
                            TextView countText, View dimView,
                            TextView increaseText, Handler baseHandler,
                            Delegate delegate) {
        this.baseView = baseView;
        this.countText = countText;
        this.dimView = dimView;
        this.increaseText = increaseText;
        this.delegate = delegate;
        this.mBaseHandler = baseHandler;
    }

    /**
     * Static pass-throughs to playAnimation, the count view and updateCount, for callers that hold
     * an instance.
     */
    public static void runAnimation(ShareUVAnimation animation, int currentCount, int targetCount) {
        animation.playAnimation(currentCount, targetCount);
    }

    public static TextView getCountText(ShareUVAnimation animation) {
        return animation.countText;
    }

    public static void finishAnimation(ShareUVAnimation animation, int count) {
        animation.updateCount(count);
    }

    /**
     * Does nothing if any of the four views is null. Otherwise it resets the views and shows the
     * difference, e.g. going from 120 to 135 shows "+15" above "120".
     */
    public final void playAnimation(int currentCount, int targetCount) {
        if (this.baseView == null ||
                this.countText == null ||
                this.dimView == null ||
                this.increaseText == null) {
            return;
        }
        this.delegate.setAnimating(true);
        this.baseView.setAlpha(1.0f);
        this.dimView.setAlpha(0.0f);
        this.increaseText.setTranslationY(0);
        this.increaseText.setAlpha(0.0f);
        this.increaseText.setText("+".concat(formatCount(targetCount - currentCount)));
        this.countText.setText(formatCount(currentCount));


        ObjectAnimator showNum = ObjectAnimator.ofFloat(this.increaseText, View.ALPHA, 0, 1).setDuration(400);
        ObjectAnimator hideNum = ObjectAnimator.ofFloat(this.increaseText, View.ALPHA, 1, 0).setDuration(800);
        ObjectAnimator riseNum = ObjectAnimator.ofFloat(this.increaseText, View.TRANSLATION_Y, 0f, -1 * DimenUtils.dp2px(40)).setDuration(800);

        // Fade-in (400 ms) is followed by the rise (800 ms), and the fade-out (800 ms) starts
        // after both. Starting only nearAnimatorSet runs the whole 2-second sequence because the
        // inner set is part of it.
        final AnimatorSet farAnimatorSet = new AnimatorSet();
        farAnimatorSet.play(showNum).before(riseNum);
        farAnimatorSet.addListener(new UvFadeInListener(this, targetCount));

        AnimatorSet nearAnimatorSet = new AnimatorSet();
        nearAnimatorSet.play(hideNum).after(farAnimatorSet);
        nearAnimatorSet.addListener(new UvFadeOutListener(this, targetCount));
        nearAnimatorSet.start();

    }

    public void postUpdate(int originCount, int targetCount) {
        CommonsSDK.runOnUiThread(mBaseHandler, new UvAnimationRunnable(this, originCount, targetCount));
    }

    public final void updateCount(int count) {
        this.delegate.setAnimating(false);
        this.dimView.setAlpha(0.0f);
        this.increaseText.setAlpha(0.0f);
        this.baseView.setAlpha(1.0f);
        this.countText.setText(formatCount(count));
        int targetCount = this.delegate.getTargetCount();
        // Only a larger target starts another run; an equal or smaller target leaves the count as
        // shown.
        if (targetCount > count) {
            postUpdate(count, targetCount);
        }
    }

    /**
     * DecimalFormat uses the default locale, so the decimal separator can differ. For example, 999
     * gives "999", 1500 gives "1.5K", and 12000 gives "10K+".
     */
    public static String formatCount(int count) {
        // Counts of 10000 and above are shown as 10K+
        if (count >= 10000) {
            return "10K+";
        }

        if (count >= 1000) {
            return new DecimalFormat("#.0").format(count / 1000.0) + "K";
        }

        return String.valueOf(count);
    }
}
