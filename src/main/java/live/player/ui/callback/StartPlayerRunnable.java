package live.player.ui.callback;

import android.text.TextUtils;

import com.app.live.activity.LVVideoPlayerFragment;

/**
 * Posted at once by the player start: unless the page has gone or is dismissed, the chat view is
 * set up, the beam layout queried and the video source played (as the newest player's start does).
 */
public class StartPlayerRunnable implements Runnable {
    public final LVVideoPlayerFragment fragment;
    public final boolean needPlay;

    public StartPlayerRunnable(LVVideoPlayerFragment fragment, boolean needPlay) {
        this.fragment = fragment;
        this.needPlay = needPlay;
    }

    @Override
    public void run() {
        if (!fragment.isAdded() || fragment.isFinish2() || fragment.act == null || fragment.act.isFinishing()
                || fragment.mDimissState) {
            return;
        }
        fragment.initChatView();
        if (fragment.multiBeamInit != null) {
            LVVideoPlayerFragment.MultiBeamInit.queryFromOuter(fragment.multiBeamInit);
        }
        if (fragment.mVideoInfo != null && !TextUtils.isEmpty(fragment.mVideoInfo.getVideosrc())) {
            fragment.toPlay(needPlay, fragment.mVideoInfo.getVideosrc());
        }
    }
}
