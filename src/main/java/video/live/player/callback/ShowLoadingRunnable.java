package video.live.player.callback;

import android.view.View;
import com.app.live.activity.LVVideoPlayerFragment;

/**
 * Posted 800 ms after the watch loading starts: the spinner shows only for a load that lasts.
 */
public class ShowLoadingRunnable implements Runnable {
    public final LVVideoPlayerFragment fragment;

    public ShowLoadingRunnable(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mWatchLoadingView != null) {
            fragment.mWatchLoadingView.setVisibility(View.VISIBLE);
        }
    }
}
