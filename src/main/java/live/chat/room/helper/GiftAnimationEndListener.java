package live.chat.room.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import com.torrovex.lvvideo.chat.FirstGuideInARManager;

/**
 * The guide item slid in: its gift picture slides in next.
 */
public class GiftAnimationEndListener extends AnimatorListenerAdapter {
    private final FirstGuideInARManager manager;
    private final ViewGroup item;

    public GiftAnimationEndListener(FirstGuideInARManager manager, ViewGroup item) {
        this.manager = manager;
        this.item = item;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        FirstGuideInARManager.runGiftAnimation(manager, item);
    }
}
