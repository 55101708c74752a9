package live.video.chat.view.support;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.torrovex.lvvideo.chat.view.PraiseView;

import java.lang.ref.WeakReference;

/**
 * A floating heart's end (also after a cancel): the heart leaves the view, goes back to the pool
 * and no longer counts as active.
 */
public class HeartAnimatorListener extends AnimatorListenerAdapter {
    private final PraiseView view;
    private final ImageView heart;

    public HeartAnimatorListener(PraiseView view, ImageView heart) {
        this.view = view;
        this.heart = heart;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAnimationEnd(Animator animation) {
        view.removeView(heart);
        PraiseView.getHeartPool(view).add(new WeakReference<>(heart));
        PraiseView.decrementActiveHeartCount(view);
    }
}
