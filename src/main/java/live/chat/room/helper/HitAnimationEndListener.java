package live.chat.room.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torrovex.lvvideo.chat.FirstGuideInARManager;

/**
 * The "x1" hit ended: 1.8 s later the gift's coin is thrown (message 102).
 */
public class HitAnimationEndListener extends AnimatorListenerAdapter {
    private final FirstGuideInARManager manager;

    public HitAnimationEndListener(FirstGuideInARManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        FirstGuideInARManager.getHandler(manager).sendEmptyMessageDelayed(102, 1800);
    }
}
