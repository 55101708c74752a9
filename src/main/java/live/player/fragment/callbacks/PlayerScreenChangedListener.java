package live.player.fragment.callbacks;

import com.app.live.activity.CMVideoPlayerFragment;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The player's video size reports go to the page's onScreenChanged, which lays the game, shop
 * and short-video player out for that size.
 */
public class PlayerScreenChangedListener implements IMediaPlayer.OnVideoSizeChangedListener {
    public final CMVideoPlayerFragment fragment;

    public PlayerScreenChangedListener(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        fragment.onScreenChanged(width, height);
    }
}
