package common.live.room.actions;

import android.view.View;
import com.app.live.activity.CMVideoPlayerFragment;

/**
 * Posted 800 ms after the watch loading starts: the spinner shows only for a load that lasts.
 */
public class ShowLoadingTask implements Runnable {
    public final CMVideoPlayerFragment fragment;

    public ShowLoadingTask(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mWatchLoadingView != null) {
            fragment.mWatchLoadingView.setVisibility(View.VISIBLE);
        }
    }
}
