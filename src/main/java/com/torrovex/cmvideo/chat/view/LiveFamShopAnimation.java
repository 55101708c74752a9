/*
 * Process-wide singleton that acts as an animation listener and chains four animations across two
 * views. Each end event starts the next animation chosen by num, which then steps 1→2→3→4→1. Step
 * 1 reports the shop as shown and starts animation4 on shopView, and step 2 starts animation3 on
 * shopView. Step 3 reports it hidden, makes shopView visible and starts animation2 on view, and
 * step 4 starts animation1 on view. All four animations, both views and the callback must be
 * assigned before the first end event; reset cancels and clears them and returns to step 1.
 */
package com.torrovex.cmvideo.chat.view;

import android.view.View;
import android.view.animation.Animation;

public class LiveFamShopAnimation implements Animation.AnimationListener{
    public final String TAG="LiveFamShopAnimation";
    private static final class SingletonHolder {
        public static final LiveFamShopAnimation INSTANCE = new LiveFamShopAnimation();
    }
    public static LiveFamShopAnimation getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean looping=true;
    public long stepDuration=10*1000;
    public Animation animation1;
    public Animation animation2;
    public Animation animation3;
    public Animation animation4;
    public final int STEP_ONE=1;//step由一直累加,产生循环执行
    public final int STEP_TWO=2;
    public final int STEP_THREE=3;
    public final int STEP_FOUR=4;
    public int num=STEP_ONE;//标记执行step,默认直接执行STEP_ONE
    public FamShopCallBcak shopCallback;

    public LiveFamShopAnimation() {
    }

    public void reset() {
        if (null != animation1) {
            // The listener is removed before cancel, because cancelling a started animation fires
            // its end event, which would otherwise advance the step.
            animation1.setAnimationListener(null);
            animation1.cancel();
            animation1 = null;
        }
        if (null != animation3) {
            animation3.setAnimationListener(null);
            animation3.cancel();
            animation3 = null;
        }
        if (null != animation2) {
            animation2.setAnimationListener(null);
            animation2.cancel();
            animation2 = null;
        }
        if (null != animation4) {
            animation4.setAnimationListener(null);
            animation4.cancel();
            animation4 = null;
        }

        if (null != view) {
            view.clearAnimation();
            view = null;
        }
        if (null != shopView) {
            shopView.clearAnimation();
            shopView = null;
        }
        // Steps 1 and 3 call the callback without a null check, so setShopCallback must be called
        // again after reset before the cycle resumes.
        setShopCallback(null);
        num = STEP_ONE;

    }
    public void setShopCallback(FamShopCallBcak callback) {
        this.shopCallback = callback;
    }

    public View view,shopView;
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // With num at its initial STEP_ONE, the first end event starts animation4 on shopView.
        switch (num) {
            case STEP_ONE:
                shopCallback.onShopState(true);
                shopView.setAnimation(animation4);
                animation4.start();
                break;
            case STEP_TWO:
                shopView.setAnimation(animation3);
                animation3.start();
                break;
            case STEP_THREE:
                shopCallback.onShopState(false);
                shopView.setVisibility(View.VISIBLE);
                view.setAnimation(animation2);
                animation2.start();
                break;
            case STEP_FOUR:
                view.setAnimation(animation1);
                animation1.start();
                break;
        }
        num++;
        // Wraps after four: num becomes 5 after step 4 and is put back to 1.
        if(num>STEP_FOUR){
            num=STEP_ONE;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public interface FamShopCallBcak{
        public void onShopState(boolean state);
    }
}
