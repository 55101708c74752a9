package live.chat.room.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.torrovex.lvvideo.chat.FirstGuideInARManager;

/**
 * The diamond reached the coin count: the guide item and the flying diamond are removed, then the
 * coin area pulses.
 */
public class CoinFlyEndListener extends AnimatorListenerAdapter {
    private final FirstGuideInARManager manager;
    private final ViewGroup giftContainer;
    private final View diamond;

    public CoinFlyEndListener(FirstGuideInARManager manager, ViewGroup giftContainer, View diamond) {
        this.manager = manager;
        this.giftContainer = giftContainer;
        this.diamond = diamond;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        giftContainer.removeAllViews();
        ((ViewGroup) FirstGuideInARManager.getRootView(manager)).removeView(diamond);
        FirstGuideInARManager.runCoinFlyAnimation(manager);
    }
}
