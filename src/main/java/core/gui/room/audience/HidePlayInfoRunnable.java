package core.gui.room.audience;

import android.view.View;

import com.app.live.activity.CMVideoPlayerFragment;

/**
 * showPlayInfo(false) posted: the playing view root goes away.
 */
public class HidePlayInfoRunnable implements Runnable {
    public final CMVideoPlayerFragment fragment;

    public HidePlayInfoRunnable(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mPlayingViewRoot != null) {
            fragment.mPlayingViewRoot.setVisibility(View.GONE);
        }
    }
}
