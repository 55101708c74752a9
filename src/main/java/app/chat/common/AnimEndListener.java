/*
 * When the diamond's fade-in ends, posts a StartAnimRunnable to the diamond view so the owner's
 * flight set starts on a later pass of its queue.
 */
package app.chat.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public  class AnimEndListener extends AnimatorListenerAdapter {

    public final GiftFlyUpdateListener owner;

    public AnimEndListener(GiftFlyUpdateListener giftFlyUpdateListener) {
        this.owner = giftFlyUpdateListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.diamond.post( new StartAnimRunnable(this));
    }
}
