package live.chat.room.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import com.torrovex.lvvideo.chat.FirstGuideInARManager;

/**
 * The gift picture slid in: the "x1" hit plays on the same item.
 */
public class GiftIconEndListener extends AnimatorListenerAdapter {
    private final FirstGuideInARManager manager;
    private final ViewGroup parent;

    public GiftIconEndListener(FirstGuideInARManager manager, ViewGroup parent) {
        this.manager = manager;
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        FirstGuideInARManager.runHitAnimation(manager, parent);
    }
}
