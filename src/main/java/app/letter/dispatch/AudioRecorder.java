/*
 * Records microphone audio to AMR files and reports the outcome through one RecorderListener.
 * startRecording mutes active music, configures and starts the recorder, and stores the start
 * time; stopRecording or the max-duration event then reports a length in milliseconds and restores
 * the music volume. wasMusicActive and savedVolume carry the muted state from muteMusic to
 * restoreVolume, and the recorder object is reused until releaseRecorder drops it.
 */
package app.letter.dispatch;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;

import app.context.AppState;
import app.net.callback.BaseUtils;

import java.io.File;

public class AudioRecorder {

    public RecorderListener callback;
    public MediaRecorder recorder;
    public MediaPlayer player;
    public long startTime;
    public AudioManager audioManager = (AudioManager) AppState.getApplication().getSystemService(Context.AUDIO_SERVICE);
    public boolean wasMusicActive = false;
    public int savedVolume = 0;

    /**
     * Names the file recoder_ plus the current millisecond time with an .amr suffix inside
     * getRecordDir; the file itself is not created here.
     */
    public static File createRecordFile() {
        File recordFile = null;
        try {
            recordFile = new File(getRecordDir(), "recoder_" + System.currentTimeMillis() + ".amr");
        } catch (Exception e) {
            String str = "" + e.getMessage();
        }
        return recordFile;
    }

    /**
     * Prefers the directory from BaseUtils.getPreferredFilesDir and falls back to the app's data
     * directory, ending in a separator either way; it returns null only when there is no
     * application context.
     */
    public static String getRecordDir() {
        Context context = AppState.getApplication();
        if (context == null) {
            return null;
        }
        String recordDir = null;
        File filesDir = BaseUtils.getPreferredFilesDir(null);
        if (filesDir != null) {
            recordDir = ensureTrailingSeparator(filesDir.getPath());
        }
        if (recordDir == null) {
            recordDir = ensureTrailingSeparator(context.getApplicationInfo().dataDir);
        }
        return recordDir;
    }

    /**
     * For example "/data/files" becomes "/data/files/"; an already terminated path comes back
     * unchanged, and null or empty input yields the separator alone.
     */
    public static String ensureTrailingSeparator(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return File.separator;
        }

        if (dir.charAt(dir.length() - 1) != File.separatorChar) {
            dir += File.separatorChar;
        }
        return dir;
    }

    /**
     * getMaxAmplitude reports the peak since its previous call, so each call measures the interval
     * since the last one. A peak of 1000 gives 20 × log10(1000) = 60; peaks of 1 or less give 0,
     * and -1 means there is no recorder or the read failed.
     */
    public double getAmplitudeDb() {
        if (recorder != null) {
            try {
                double y = recorder.getMaxAmplitude() / 1.0;
                if (y > 1) {
                    return 20 * Math.log10(y);
                }
                return 0;
            } catch (Exception e) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    public void startRecording(File recFile) {
        try {
            // An older file at the same path is removed before recording over it.
            if (recFile.exists() && recFile.isFile()) {
                recFile.delete();
            }
            if (null == recorder) {
                recorder = new MediaRecorder();
            }
            // Muting happens before setup, and each failure path below calls restoreVolume to undo
            // it.
            muteMusic();
            recorder.reset();
            // MediaRecorder requires this order: source, output format, encoder settings, output
            // file, then prepare and start; here it records mono at 8 kHz in AMR narrowband.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recFile.getPath());
            // Recording is capped at 60500 ms; when the cap is hit, the info listener stops the
            // recorder itself and reports a fixed 60000 ms.
            recorder.setMaxDuration(60500);
            recorder.prepare();
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        try {
                            mediaRecorder.stop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (null != callback) {
                            callback.onRecordFinished(60000);
                        }
                        restoreVolume();
                    }
                }
            });
            recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mediaRecorder, int i, int i1) {
                    if (null != callback) {
                        callback.onError(-1);
                    }
                    restoreVolume();
                }
            });
            recorder.start();
            // Set only after start succeeds, so stopRecording measures from the moment capture
            // began.
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            // On any setup failure the volume is restored, the listener gets -1, the partial file
            // is deleted and the recorder is released so the next attempt builds a new one.
            restoreVolume();

            if (null != callback) {
                callback.onError(-1);
            }
            if (recFile.exists()) {
                recFile.delete();
            }
            releaseRecorder();
        }
    }

    public void stopRecording() {
        stopRecording(true);
    }

    /**
     * Pass false to stop without reporting. Listeners are cleared first so a late max-duration
     * event cannot report a second time. The reported duration is wall time since start. If stop
     * throws, the recorder is released and the volume restored.
     */
    public void stopRecording(boolean isNeedRecord) {
        try {
            if (null != recorder) {
                recorder.setOnInfoListener(null);
                recorder.setOnErrorListener(null);
                recorder.stop();

                if (null != callback && isNeedRecord) {
                    callback.onRecordFinished(System.currentTimeMillis() - startTime);
                }
            }
            // Runs even when no recorder exists, so a stop without a start still restores muted
            // music.
            restoreVolume();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
        }
    }


    public void release() {
        releaseRecorder();
        releasePlayer();
    }

    public final void releasePlayer() {
        if (null != player) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
            } catch (Exception e) {
                String str = "" + e.getMessage();
            }
            player = null;
        }
    }

    /**
     * Nulling the field makes startRecording build a new recorder next time; restoreVolume here
     * covers releases that skip stopRecording.
     */
    public final void releaseRecorder() {
        try {
            if (null != recorder) {
                recorder.release();
                recorder = null;
            }
            restoreVolume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCallback(RecorderListener callback) {
        this.callback = callback;
    }

    /**
     * The flag is cleared before restoring, so repeated calls from the stop, error and release
     * paths set the volume back only once.
     */
    public final void restoreVolume() {
        try {
            if (wasMusicActive) {
                wasMusicActive = false;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_PLAY_SOUND);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Silences playing music while recording; restoreVolume() puts the saved volume back.
    public final void muteMusic() {
        // When no music is playing nothing is saved, and the later restoreVolume leaves the volume
        // alone.
        if (audioManager.isMusicActive()) {
            wasMusicActive = true;
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
        }
    }

    public interface RecorderListener {
        void onError(int error);

        void onRecordFinished(long time);
    }
}
