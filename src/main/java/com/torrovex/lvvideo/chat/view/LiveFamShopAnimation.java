/*
 * Drives a four-step animation loop over two views through one AnimationListener. Each
 * onAnimationEnd starts the animation chosen by num, then advances num from 1 to 4 and wraps back
 * to 1. Steps one and three tell the callback true and false. onAnimationEnd uses the views,
 * animations and callback without null checks, so they must be assigned, and this listener
 * attached, before the first end event. reset detaches all of them.
 */
package com.torrovex.lvvideo.chat.view;

import android.view.View;
import android.view.animation.Animation;

public class LiveFamShopAnimation implements Animation.AnimationListener {
    public final String TAG = "LiveFamShopAnimation";
    public FamShopCallBcak callback;
    public View view;
    public View secondaryView;
    public Animation secondaryAnimation;
    public Animation cycleEndAnimation;
    public Animation cycleStartAnimation;
    public Animation secondaryStartAnimation;

    public boolean enabled = true;
    public long durationMs = 10000;
    public final int stepOne = 1;
    public final int stepTwo = 2;
    public final int stepThree = 3;
    public final int stepFour = 4;
    public int num = stepOne;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialisation
     * makes that thread-safe.
     */
    private static final class SingletonHolder {
        public static final LiveFamShopAnimation INSTANCE = new LiveFamShopAnimation();
    }

    public static LiveFamShopAnimation getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public LiveFamShopAnimation() {

    }

    /**
     * Detaches and cancels all animations, clears both views, drops the callback and resets num,
     * so a later cycle starts from step one.
     */
    public void reset() {
        if (cycleEndAnimation != null) {
            // The listener is removed before cancel because cancelling a running animation
            // delivers onAnimationEnd, which would otherwise advance num.
            cycleEndAnimation.setAnimationListener(null);
            cycleEndAnimation.cancel();
            cycleEndAnimation = null;
        }
        if (secondaryAnimation != null) {
            secondaryAnimation.setAnimationListener(null);
            secondaryAnimation.cancel();
            secondaryAnimation = null;
        }
        if (cycleStartAnimation != null) {
            cycleStartAnimation.setAnimationListener(null);
            cycleStartAnimation.cancel();
            cycleStartAnimation = null;
        }
        if (secondaryStartAnimation != null) {
            secondaryStartAnimation.setAnimationListener(null);
            secondaryStartAnimation.cancel();
            secondaryStartAnimation = null;
        }
        if (view != null) {
            view.clearAnimation();
            view = null;
        }
        if (secondaryView != null) {
            secondaryView.clearAnimation();
            secondaryView = null;
        }
        setCallback(null);
        num = stepOne;
    }

    public void setCallback(FamShopCallBcak callback) {
        this.callback = callback;
    }

    public interface FamShopCallBcak {
        void onStepChanged(boolean openOrClose);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Steps one and two animate secondaryView, and steps three and four animate view. The end
        // of cycleEndAnimation (step four) then starts the loop again at step one.
        switch (this.num) {
            case stepOne:
                callback.onStepChanged(true);
                // setAnimation followed by start makes the animation begin on the view's next
                // drawn frame, not immediately.
                secondaryView.setAnimation(secondaryStartAnimation);
                secondaryStartAnimation.start();
                break;

            case stepTwo:
                secondaryView.setAnimation(secondaryAnimation);
                secondaryAnimation.start();
                break;

            case stepThree:
                callback.onStepChanged(false);
                secondaryView.setVisibility(View.VISIBLE);
                view.setAnimation(cycleStartAnimation);
                cycleStartAnimation.start();
                break;
            case stepFour:
                view.setAnimation(cycleEndAnimation);
                cycleEndAnimation.start();
                break;
        }

        // A num outside 1 to 4 matches no case but still advances; for example, 4 becomes 5 and
        // wraps to 1.
        this.num++;
        if (this.num > stepFour) {
            this.num = stepOne;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
