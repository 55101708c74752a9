package common.live.room.actions;

import com.app.live.activity.CMVideoPlayerFragment;

/**
 * Posted 300 ms after the vcall player's first frame while the beam layout had not arrived: the
 * loading check runs again (it hides the loading view once the layout is there, else waits again).
 */
public class FirstFrameLoadingTask implements Runnable {
    public final CMVideoPlayerFragment fragment;

    public FirstFrameLoadingTask(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isActivityAlive() || fragment.mDimissState) {
            return;
        }
        fragment.onPlayerLoadingShouldShow(false);
    }
}
