package gift.frame.view.load.callback;

import android.media.SoundPool;

import com.torrovex.lvvideo.chat.frame.FrameAnimationView;

/**
 * Once the animation's sound has loaded it plays at the animation's volume; the stream id is kept
 * so the view can stop it.
 */
public class SoundLoadCallback implements SoundPool.OnLoadCompleteListener {
    public final FrameAnimationView view;

    public SoundLoadCallback(FrameAnimationView view) {
        this.view = view;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        float volume = FrameAnimationView.getSoundRate(view);
        FrameAnimationView.setSoundStreamId(view, soundPool.play(sampleId, volume, volume, 0, 0, 1));
    }
}
