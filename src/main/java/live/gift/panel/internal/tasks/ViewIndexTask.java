package live.gift.panel.internal.tasks;

import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Plays the animation resource the gift panel names (index) on a view; a view gone from its
 * context is skipped.
 */
public class ViewIndexTask implements Runnable {
    private final View target;
    private final int index;

    public ViewIndexTask(View target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void run() {
        if (target == null || target.getContext() == null) {
            return;
        }
        target.startAnimation(AnimationUtils.loadAnimation(target.getContext(), index));
    }
}
