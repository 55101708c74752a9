/*
 * Plays one audio file at a time through a single lazily built MediaPlayer held by a process-wide
 * instance. play stops any current playback, swaps in the new listener and path, then prepares
 * asynchronously, and the prepared callback starts the sound. The three player callbacks read the
 * listener and currentPath fields when they fire, so they report whatever play last set. release
 * tears everything down and clears the static instance, so the next getInstance builds a new
 * object.
 */
package app.letter.dispatch;

import android.media.AudioManager;
import android.media.MediaPlayer;

public class AudioPlayer {

    public static AudioPlayer instance;

    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the static field directly, so it never creates an instance; it gives false when none
     * exists.
     */
    public static boolean isAnyPlaying() {
        if (instance == null) {
            return false;
        }
        return instance.player != null && instance.player.isPlaying();
    }

    public PlayerListener listener;
    public String currentPath;
    public MediaPlayer player;

    public boolean isPlayingPath(String path) {
        return player != null && player.isPlaying() && currentPath != null && currentPath.equals(path);
    }

    /**
     * onPlayStopped is reported only if audio was still playing. Clearing the static instance
     * makes isAnyPlaying return false and getInstance return a fresh object afterwards.
     */
    public void release() {
        if (null != player) {
            if (player.isPlaying()) {
                if (null != listener)
                    listener.onPlayStopped(currentPath, player);
            }
            player.release();
            player = null;
        }
        listener = null;
        instance = null;
    }

    public void play(String path, PlayerListener listener) {
        // Asking for the path that is already playing does nothing, so repeated requests do not
        // restart the clip.
        if (path != null && path.equals(currentPath) && player != null && player.isPlaying()) {
            return;
        }
        stop();
        this.listener = listener;
        this.currentPath = path;
        // Listeners are attached once, when the player is first built; a reused player is reset to
        // its idle state so setDataSource can be called again.
        if (player == null) {
            player = new MediaPlayer();
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    player.reset();
                    if (AudioPlayer.this.listener != null)
                        AudioPlayer.this.listener.onPlayError(currentPath, mp, what, extra);
                    return false;
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                    if (AudioPlayer.this.listener != null)
                        AudioPlayer.this.listener.onPlayStarted(currentPath, mp);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (AudioPlayer.this.listener != null)
                        AudioPlayer.this.listener.onPlayCompleted(currentPath, mp);
                }
            });
        } else {
            player.reset();
        }
        // If the source cannot be set or preparation cannot begin, the new listener gets
        // onPlayError with type and code both 0.
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            String str = "" + e.getMessage();
            if (listener != null)
                listener.onPlayError(path, player, 0, 0);
        }
    }

    /**
     * Only a player that is currently playing is stopped and reported; a preparing or idle player
     * is left for the reset in play.
     */
    public void stop() {
        if (null != player && player.isPlaying()) {
            player.stop();
            if (listener != null)
                listener.onPlayStopped(currentPath, player);
        }
    }

    public interface PlayerListener {
        void onPlayStarted(String path, MediaPlayer objcet);

        void onPlayCompleted(String path, MediaPlayer objcet);

        void onPlayStopped(String path, MediaPlayer objcet);

        void onPlayError(String path, MediaPlayer objcet, int type, int errCode);
    }
}
