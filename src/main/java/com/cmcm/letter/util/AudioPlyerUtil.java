/*
 * Plays one audio path at a time through a single shared MediaPlayer and reports prepare, stop,
 * completion and error events to one AudioPlayListener. getInstance creates the shared object.
 * play stores the path and listener, creates or resets the player, and starts an asynchronous
 * prepare. The prepared, completion and error callback objects receive this object and handle what
 * follows. isPlaying and isPlayingPath only read the player's state. release frees the player and
 * clears the shared instance, so the next getInstance builds a new object.
 */
package com.cmcm.letter.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import app.letter.util.callback.PlayCompletionListener;
import app.letter.util.callback.PlayErrorListener;
import app.letter.util.callback.PlayPreparedListener;

public class AudioPlyerUtil {
    /**
     * Shared object; release sets it back to null, after which isPlaying returns false and
     * getInstance creates a fresh one.
     */
    public static AudioPlyerUtil instance;
    public MediaPlayer mediaPlayer;
    public AudioPlayListener listener;
    /**
     * Path from the most recent play call, passed to onStop and compared by isPlayingPath and by
     * play's same-path check.
     */
    public String audioPath;

    public static MediaPlayer mediaPlayerOf(AudioPlyerUtil util) {
        return util.mediaPlayer;
    }

    public static AudioPlayListener listenerOf(AudioPlyerUtil util) {
        return util.listener;
    }

    public static String audioPathOf(AudioPlyerUtil util) {
        return util.audioPath;
    }

    /**
     * Never creates an instance; returns true only when the shared object exists, has a player,
     * and that player is playing.
     */
    public static boolean isPlaying() {
        if (instance != null) {
            if (instance.mediaPlayer != null) {
                if (instance.mediaPlayer.isPlaying()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates the shared object on first use, checking again under the class lock so that two
     * callers racing on the first call still get one object.
     */
    public static AudioPlyerUtil getInstance() {
        if (instance == null) {
            synchronized (AudioPlyerUtil.class) {
                if (instance == null) {
                    instance = new AudioPlyerUtil();
                }
            }
        }

        return instance;
    }

    /**
     * Returns false when nothing is playing or the path differs; a null path never matches,
     * because equals on a non-null audioPath returns false for null.
     */
    public boolean isPlayingPath(String path) {
        if (mediaPlayer != null && mediaPlayer.isPlaying() && audioPath != null) {
            if (audioPath.equals(path)) {
                return true;
            }
        }
        return false;
    }


    /**
     * onStop is sent only if the player was still playing; the player is then released and the
     * listener and shared instance dropped.
     */
    public void release() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying() && listener != null) {
                listener.onStop(audioPath, mediaPlayer);
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        listener = null;
        instance = null;
    }

    /**
     * Stops without releasing, so the player object stays and play reuses it after reset; onStop
     * fires only if playback was active.
     */
    public void stop() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            if (listener != null) {
                listener.onStop(audioPath, mediaPlayer);
            }
        }
    }

    /**
     * A repeat call for the path already playing returns early and keeps the old listener;
     * otherwise current playback is stopped without an onStop call.
     */
    public void play(String path, AudioPlayListener listener) {

        if (path != null && path.equals(audioPath)) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                return;
            }
        }

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

        this.listener = listener;
        this.audioPath = path;

        // The three callbacks are attached only when the player is first created; an existing
        // player is reset to idle so a new data source can be set.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(new PlayErrorListener(this)); //Playback error
            mediaPlayer.setOnPreparedListener(new PlayPreparedListener(this));
            mediaPlayer.setOnCompletionListener(new PlayCompletionListener(this));    //Playback finished
        } else {
            mediaPlayer.reset();
        }

        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//Set stream type
            mediaPlayer.setDataSource(audioPath);
            // Returns at once; success or failure of preparing arrives through the prepared and
            // error callbacks.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Setup failures reach the listener as onError with what and extra both 0.
            Log.e("TAG", String.valueOf(e.getMessage()));
            if (this.listener != null) {
                this.listener.onError(path, mediaPlayer, 0, 0);
            }
        }
    }

    public interface AudioPlayListener {
        void onPrepared(String path, MediaPlayer mediaPlayer);
        void onStop(String path, MediaPlayer mediaPlayer);
        void onCompletion(String path, MediaPlayer mediaPlayer);
        void onError(String path, MediaPlayer mediaPlayer, int what, int extra);
    }
}
