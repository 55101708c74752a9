package watch.player.fragment.callbacks;

import android.text.TextUtils;

import com.app.live.activity.CMVideoPlayerFragment;

/**
 * Posted at once by the player start: unless the page has gone or is dismissed, the chat view is
 * set up, the beam layout queried and the video source played (as the newest player's start does).
 */
public class DelayStartRunnable implements Runnable {
    public final CMVideoPlayerFragment fragment;
    public final boolean needPlay;

    public DelayStartRunnable(CMVideoPlayerFragment fragment, boolean needPlay) {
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
            CMVideoPlayerFragment.MultiBeamInit.triggerQuery(fragment.multiBeamInit);
        }
        if (fragment.mVideoInfo != null && !TextUtils.isEmpty(fragment.mVideoInfo.getVideosrc())) {
            fragment.toPlay(needPlay, fragment.mVideoInfo.getVideosrc());
        }
    }
}
