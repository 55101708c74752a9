package com.cmcm.letter.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import app.letter.util.callback.RecordErrorListener;
import app.letter.util.callback.RecordInfoListener;

import com.cm.common.runtime.ApplicationDelegate;

import java.io.File;

/**
 * Audio recording engine using Android MediaRecorder.
 * Records AMR-NB files, reports mic amplitude, releases the player and manages the save directory.
 */
public class AmrAudioEngine {

    // Playback state
    public int playbackState = 0;

    public long recordStartTime;
    public boolean volumeMuted = false; // whether media volume is muted
    public MediaRecorder mRecorder;
    public MediaPlayer mPlayer;
    public int savedVolume = 0; // saved volume level before muting
    /**
     * The audio manager is fetched when the engine is constructed, so the application must already
     * be available through ApplicationDelegate by then.
     */
    public AudioManager audioManager = (AudioManager) ApplicationDelegate.getApplication().getSystemService(Context.AUDIO_SERVICE);
    public OnAmrAudioListener listener;

    public void setListener(OnAmrAudioListener listener) {
        this.listener = listener;
    }

    public static OnAmrAudioListener listenerOf(AmrAudioEngine engine) {
        return engine.listener;
    }

    public static void restoreVolumeOf(AmrAudioEngine engine) {
        engine.restoreVolume();
    }

    // ----------------------------------------
    // Audio directory management
    // ----------------------------------------

    /**
     * Ensure the directory path ends with the directory separator.
     */
    public static String addSlash(String directory) {
        // A null or empty directory gives just the separator. For example, "/data/x" becomes
        // "/data/x/", and "/data/x/" is returned unchanged.
        return TextUtils.isEmpty(directory) ? File.separator :
                (directory.charAt(directory.length() - 1) != File.separatorChar ? directory + File.separatorChar : directory);
    }

    public static File getExternalFilesRootDir() {
        File file = null;
        try {
            // Any exception is swallowed here, so callers only ever see null for "no external
            // files dir".
            file = ApplicationDelegate.getApplication().getExternalFilesDir((String) null);
        } catch (Exception e) {
        }
        return file;
    }

    /**
     * Get audio file save directory, preferring external storage, then internal storage.
     */
    public static String getAudioSaveDir() {
        ContextWrapper contextWrapper = ApplicationDelegate.getApplication();
        String audioDir = null;
        if (contextWrapper == null) {
            return null;
        }
        // The fixed path under the storage root is only a starting value. It is replaced by the
        // app's external files dir whenever that dir is available.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String dir = Environment.getExternalStorageDirectory().getPath() + "/live_me/audio/";
            if (Build.VERSION.SDK_INT >= 8) {
                File externalFilesRootDir = getExternalFilesRootDir();
                if (externalFilesRootDir != null) {
                    if (!externalFilesRootDir.exists()) {
                        externalFilesRootDir.mkdirs();
                    }
                    dir = addSlash(externalFilesRootDir.getPath());
                }
            }
            File sdCardAudioDir = new File(dir);
            sdCardAudioDir.mkdir();
            if (sdCardAudioDir.exists()) {
                audioDir = dir;
            }
        } else {
            audioDir = addSlash(contextWrapper.getFilesDir().toString());
        }
        // The result always ends with a separator, unless the application itself is null.
        return audioDir == null ? addSlash(contextWrapper.getApplicationInfo().dataDir) : audioDir;
    }

    /**
     * Returns a new timestamp-named audio file in the save directory.
     */
    public static File createAudioFile() {
        File saveFile = null;
        try {
            // This produces names like "recoder_<millis>.amr". A null save dir makes File treat
            // the name as a relative path.
            saveFile = new File(getAudioSaveDir(), "recoder_" + System.currentTimeMillis() + ".amr");
        } catch (Exception e) {
            Log.e("getAudioSaveFile", "" + e.getMessage());
        }
        return saveFile;
    }

    public interface OnAmrAudioListener {
        void onError(int errorCode);
        void onRecordFinished(long recordDuration);
    }

    // ----------------------------------------
    // Recording release & amplitude
    // ----------------------------------------

    /**
     * Get current microphone amplitude in dB.
     * Returns -1 if there is no recorder or reading fails, 0 for amplitude up to 1, otherwise 20*log10(amplitude).
     */
    public double getMaxAmplitude() {
        if (mRecorder != null) {
            try {
                int amplitude = mRecorder.getMaxAmplitude();
                // Dividing by 1.0 only converts to double. Values of 1 or below, including 0,
                // return 0 so log10 is never taken of 0. For example, 1000 gives 60 dB and 32767
                // gives about 90.3 dB.
                if ((double) amplitude / 1.0D > 1.0D) {
                    return 20 * Math.log10((double) amplitude / 1.0D);
                } else {
                    return 0.0;
                }
            } catch (Exception e) {
            }
        }
        return -1.0;
    }

    // ----------------------------------------
    // Recording start / stop / release
    // ----------------------------------------

    /**
     * Start recording audio to the specified file.
     * AMR-NB format, mono, 8kHz sample rate, max 60.5 seconds.
     */
    public void startRecording(File outputFile) {
        try {
            // An old file at the same path is removed before the new recording starts.
            if (outputFile.exists() && outputFile.isFile()) {
                outputFile.delete();
            }
            if (mRecorder == null) {
                mRecorder = new MediaRecorder();
            }
            // Music is muted before setup, which is why every failure path below calls
            // restoreVolume.
            muteMusicVolume();
            // reset lets a kept recorder be reused. MediaRecorder requires this order: source,
            // then format, then encoder and output, then prepare, then start.
            mRecorder.reset();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioChannels(1);
            mRecorder.setAudioSamplingRate(8000);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(outputFile.getPath());
            // 60500 ms is 60.5 s. When the limit is reached, the recorder notifies
            // RecordInfoListener.
            mRecorder.setMaxDuration(60500);
            mRecorder.prepare();
            mRecorder.setOnInfoListener(new RecordInfoListener(this));
            mRecorder.setOnErrorListener(new RecordErrorListener(this));
            mRecorder.start();
            // The start time is taken after start(), so setup time is not counted in the duration.
            recordStartTime = System.currentTimeMillis();
        } catch (Exception e) {
            // Cleanup on failure runs in this order: restore volume, report -1, delete the partial
            // file, then release the recorder.
            restoreVolume();
            if (listener != null) {
                listener.onError(-1);
            }
            if (outputFile.exists()) {
                outputFile.delete();
            }
            releaseRecorder();
        }
    }

    /**
     * Stop recording and optionally notify the listener of finish.
     */
    public void stopRecording(boolean notifyListener) {
        try {
            if (mRecorder != null) {
                // stop throws if recording never really started. In that case the recorder is
                // released, the volume restored, and the next start creates a new recorder.
                mRecorder.stop();
                if (listener != null && notifyListener) {
                    // The duration is wall-clock milliseconds since recordStartTime.
                    long duration = System.currentTimeMillis() - recordStartTime;
                    listener.onRecordFinished(duration);
                }
            }
            restoreVolume();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
        }
    }

    public void stopAndNotify() {
        stopRecording(true);
    }

    public final void releaseRecorder() {
        try {
            if (mRecorder != null) {
                mRecorder.release();
                mRecorder = null;
            }
            restoreVolume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ----------------------------------------
    // Volume mute / restore
    // ----------------------------------------

    public final void restoreVolume() {
        try {
            // The flag is cleared first, so the saved volume is applied at most once per mute.
            if (volumeMuted) {
                volumeMuted = false;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If music is playing, mute the music stream to avoid interference during recording.
     */
    public final void muteMusicVolume() {
        // Nothing is saved or muted when music isn't playing, so restoreVolume becomes a no-op.
        if (audioManager.isMusicActive()) {
            volumeMuted = true;
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 4);
        }
    }

    // ----------------------------------------
    // Player release / public API
    // ----------------------------------------

    public final void releasePlayer() {
        if (mPlayer != null) {
            try {
                // stop is only valid while playing. The reference is still cleared even if release
                // throws.
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                mPlayer.release();
            } catch (Exception e) {
                Log.e("releasePlayer", "" + e.getMessage());
            }
            mPlayer = null;
        }
        // The state is reset to 0 even when no player existed.
        playbackState = 0;
    }

    /**
     * Release all resources held by the audio engine (recorder and player).
     */
    public void release() {
        // The recorder is released before the player.
        releaseRecorder();
        releasePlayer();
    }
}
