package live.chat.record.view.listener;

import android.media.MediaPlayer;

import com.torrovex.lvvideo.chat.view.RecordShareFragment;

/** A preview that fails to play is taken as handled, so no system error dialog shows. */
public class VideoErrorListener implements MediaPlayer.OnErrorListener {
    private final RecordShareFragment fragment;

    public VideoErrorListener(RecordShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }
}
