package live.video.player.callbacks;

import com.app.live.activity.LVVideoPlayerFragment;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The player's video size reports go to the page's onScreenChanged, which lays the game, shop
 * and short-video player out for that size.
 */
public class ScreenChangedListener implements IMediaPlayer.OnVideoSizeChangedListener {
    public final LVVideoPlayerFragment fragment;

    public ScreenChangedListener(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        fragment.onScreenChanged(width, height);
    }
}
