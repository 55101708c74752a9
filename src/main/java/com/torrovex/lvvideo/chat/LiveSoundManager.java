/*
 * Keeps one process-wide SoundPool and a loaded sound ID. initSound rebuilds the pool and loads
 * the sound from a downloaded zip, or starts the download if the sounds are missing.
 * playSoundDelayed posts a SoundPlayTask built with this manager after 350 ms. destroy clears
 * pending tasks and releases the pool; a later initSound can rebuild it.
 */
package com.torrovex.lvvideo.chat;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;

import com.app.download.Mp3DownloadMgr;

import live.chat.room.helper.SoundPlayTask;

public class LiveSoundManager {
    /**
     * -1 means no sound is loaded. It stays -1 when the files are missing or loading throws, and
     * destroy resets it.
     */
    public int soundId = -1;
    public SoundPool soundPool;
    public Handler mHandler;

    /**
     * The holder class delays creating the instance until getInstance first runs, through class
     * initialization.
     */
    private static class SingletonHolder {
        public static LiveSoundManager INSTANCE = new LiveSoundManager();
    }

    public static LiveSoundManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public LiveSoundManager() {
        // Handler() with no looper argument binds to the constructing thread's looper. The first
        // getInstance call therefore needs a thread that has a Looper.
        mHandler = new Handler();
    }

    public void initSound() {
        // Any previous pool is released before a new one replaces it, so repeated initSound calls
        // do not keep old pools alive.
        if (soundPool != null) {
            soundPool.release();
        }
        // From API 21 the builder uses music stream attributes; earlier versions use the system
        // stream. Both allow at most 2 concurrent streams.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(2);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 0);
        }

        // If the zip's sounds are not all there, its download is started and nothing loads. The
        // sound stays unloaded until initSound runs again.
        if (!Mp3DownloadMgr.INSTANCE.hasZipSoundsExist("eat_game_mp3.zip")) {
            Mp3DownloadMgr.INSTANCE.downloadZipIfNeeded("eat_game_mp3.zip");
        } else {
            try {
                // load returns an ID before decoding finishes. If preparing the file or loading
                // throws, the error is only printed and soundId is left unchanged.
                soundId = soundPool.load(Mp3DownloadMgr.INSTANCE.prepareSoundFile("uplive.mp3").getAbsolutePath(), 1);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public void playSoundDelayed() {
        mHandler.postDelayed(new SoundPlayTask(this), 350L);
    }

    public void destroy() {
        soundId = -1;
        // Removing pending tasks before releasing the pool means no queued SoundPlayTask runs
        // after destroy.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    public static SoundPool getSoundPool(LiveSoundManager manager) {
        return manager.soundPool;
    }

    public static int getSoundId(LiveSoundManager manager) {
        return manager.soundId;
    }

}
