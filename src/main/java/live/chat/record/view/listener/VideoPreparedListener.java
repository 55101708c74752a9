package live.chat.record.view.listener;

import android.media.MediaPlayer;

import com.torrovex.lvvideo.chat.view.RecordShareFragment;

/** Plays the recorded take muted and looping until the share dialog closes. */
public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    private final RecordShareFragment fragment;

    public VideoPreparedListener(RecordShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setVolume(0, 0);
        mp.setLooping(true);
        mp.start();
    }
}
