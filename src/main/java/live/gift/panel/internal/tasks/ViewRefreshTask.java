package live.gift.panel.internal.tasks;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.app.livesdk.R;

/**
 * Plays the gift panel's scale animation on a gift image; a view gone from its context is skipped.
 */
public class ViewRefreshTask implements Runnable {
    private final View target;

    public ViewRefreshTask(View target) {
        this.target = target;
    }

    @Override
    public void run() {
        if (target == null || target.getContext() == null) {
            return;
        }
        target.startAnimation(AnimationUtils.loadAnimation(target.getContext(), R.anim.gift_scale_anim));
    }
}
