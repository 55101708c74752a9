package video.player.fragment.callbacks;

import android.view.View;

import com.app.live.activity.LVVideoPlayerFragment;

/**
 * showPlayInfo(false) posted: the playing view root goes away.
 */
public class HidePlayInfoRunnable implements Runnable {
    public final LVVideoPlayerFragment fragment;

    public HidePlayInfoRunnable(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mPlayingViewRoot != null) {
            fragment.mPlayingViewRoot.setVisibility(View.GONE);
        }
    }
}
