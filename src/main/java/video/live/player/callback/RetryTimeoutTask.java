package video.live.player.callback;

import com.app.live.activity.LVVideoPlayerFragment;
import app.stats.AudienceVcallPlayer;

/**
 * The play start's timeout (posted when the video is marked prepared): a single player that is
 * still not playing retries while the retry window allows, else the page ends on a player
 * error; the co-host player is switched to the single player with a video timeout.
 */
public class RetryTimeoutTask implements Runnable {
    public final LVVideoPlayerFragment fragment;

    public RetryTimeoutTask(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isUseVcallPlayer) {
            fragment.vcallPlayToIJKPlayer(true, AudienceVcallPlayer.errorTimeout);
            return;
        }
        if (fragment.mPlayerHolder == null || fragment.mPlayerHolder.isPlaying()) {
            return;
        }
        if (fragment.needReconnect()) {
            fragment.retryVideo();
        } else {
            fragment.switchToEndPage(0, 0, 0, false);
        }
    }
}
