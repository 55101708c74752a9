package live.home.callback.guide;

import android.media.MediaPlayer;

import com.app.homepage.guide.DefaultGuideManager;

/** The guide video is prepared: it starts. */
public class GuidePreparedListener implements MediaPlayer.OnPreparedListener {
    private final DefaultGuideManager manager;

    public GuidePreparedListener(DefaultGuideManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
