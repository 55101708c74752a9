package live.chat.room.helper;

import android.media.SoundPool;

import com.torrovex.lvvideo.chat.LiveSoundManager;

/**
 * LiveSoundManager's delayed play: plays the loaded sound once, at full volume, when the pool and
 * the sound are still there (destroy releases them).
 */
public class SoundPlayTask implements Runnable {
    public final LiveSoundManager manager;

    public SoundPlayTask(LiveSoundManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        SoundPool pool = LiveSoundManager.getSoundPool(manager);
        int soundId = LiveSoundManager.getSoundId(manager);
        if (pool != null && soundId != -1) {
            pool.play(soundId, 1f, 1f, 0, 0, 1f);
        }
    }
}
