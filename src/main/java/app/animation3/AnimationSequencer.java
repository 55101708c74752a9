/*
 * Runs a looping four-step chain of view animations in which each animation's end starts the next
 * one. onAnimationEnd switches between secondaryView (steps 1 and 2) and primaryView (steps 3 and
 * 4) and tells the StepListener at steps 1 and 3 which pair is about to play. The views,
 * animations and listener are public fields set from outside, and the shared instance comes from
 * getInstance. End callbacks arrive only while this object is each animation's listener, and reset
 * removes that before cancelling.
 */
package app.animation3;

import android.view.View;
import android.view.animation.Animation;

/**
 * Plays the configured animations one after another on two views, in a loop of four steps.
 */
public class AnimationSequencer implements Animation.AnimationListener {
    public View primaryView;
    public View secondaryView;

    public Animation eFinalAnim;
    public Animation fSecondAnim;
    public Animation eEntryAnim;
    public Animation fFirstAnim;

    public StepListener listener;

    /**
     * Step the next end callback will play, from 1 to 4; onAnimationEnd wraps it back to 1 after
     * 4.
     */
    public int step = 1;

    public AnimationSequencer() {
    }

    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches Holder, and the same
     * object is returned after that.
     */
    public static final class Holder {
        public static final AnimationSequencer INSTANCE = new AnimationSequencer();

        public static AnimationSequencer getInstance() {
            return INSTANCE;
        }
    }

    public static AnimationSequencer getInstance() {
        return Holder.getInstance();
    }

    public void setListener(StepListener listener) {
        this.listener = listener;
    }


    /**
     * Detaches and then cancels each animation, so a running one's cancel starts no next step,
     * then drops the views and the listener. step is not changed here.
     */
    public void reset() {
        if (eFinalAnim != null) {
            eFinalAnim.setAnimationListener(null);
            eFinalAnim.cancel();
            eFinalAnim = null;
        }
        if (fSecondAnim != null) {
            fSecondAnim.setAnimationListener(null);
            fSecondAnim.cancel();
            fSecondAnim = null;
        }
        if (eEntryAnim != null) {
            eEntryAnim.setAnimationListener(null);
            eEntryAnim.cancel();
            eEntryAnim = null;
        }
        if (fFirstAnim != null) {
            fFirstAnim.setAnimationListener(null);
            fFirstAnim.cancel();
            fFirstAnim = null;
        }
        if (primaryView != null) {
            primaryView.clearAnimation();
            primaryView = null;
        }
        if (secondaryView != null) {
            secondaryView.clearAnimation();
            secondaryView = null;
        }
        setListener(null);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Each case dereferences its view, its animation and, at steps 1 and 3, the listener, so
        // these must be set before that step's end callback fires.
        switch (step) {
            case 1:
                listener.onStepChanged(true);
                secondaryView.setAnimation(fFirstAnim);
                fFirstAnim.start();
                break;
            case 2:
                secondaryView.setAnimation(fSecondAnim);
                fSecondAnim.start();
                break;
            case 3:
                // false marks the switch back to primaryView's pair, and true at step 1 marks the
                // switch to secondaryView's pair.
                listener.onStepChanged(false);
                secondaryView.setVisibility(View.VISIBLE);
                primaryView.setAnimation(eEntryAnim);
                eEntryAnim.start();
                break;
            case 4:
                primaryView.setAnimation(eFinalAnim);
                eFinalAnim.start();
                break;
            default:
                break;
        }
        // Advances after starting the next animation; at step 4 eFinalAnim starts, step becomes 5
        // and wraps to 1, so the next end starts fFirstAnim again. A value outside 1..4 starts
        // nothing but still advances, so 0 leads into step 1.
        step += 1;
        if (step > 4) {
            step = 1;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public interface StepListener {
        void onStepChanged(boolean typeHi);
    }
}
