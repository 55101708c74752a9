package live.home.callback.guide;

import android.media.MediaPlayer;

import com.app.homepage.guide.DefaultGuideManager;

/** One guide video played out: the next one follows (none after the last). */
public class GuideCompletionListener implements MediaPlayer.OnCompletionListener {
    private final DefaultGuideManager manager;

    public GuideCompletionListener(DefaultGuideManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        manager.playNext();
    }
}
