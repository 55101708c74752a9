/*
 * Records mono AMR-NB voice clips from the microphone into files and tears down the recorder and
 * player. startRecording resets and configures one reused MediaRecorder, mutes music playback
 * while recording, and stops by itself at the 60.5-second limit. stopRecording or releaseRecorder
 * then restore the saved music volume. Results go to an OnAmrAudioListener: elapsed milliseconds
 * on success, -1 on error. Static helpers pick a save directory and name a timestamped .amr file
 * in it.
 */
package com.app.letter.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.app.common.runtime.ApplicationDelegate;

import java.io.File;

public class AmrAudioEngine {
	public OnAmrAudioListener audioListener;
	public MediaRecorder mRecorder;
	public MediaPlayer mediaPlayer;
	/**
	 * Reset to 0 by releasePlayer. No other value is set in the code shown.
	 */
	public int playState = 0;
	
	/**
	 * Works with savedMusicVolume. The flag is set only when muteMusicVolume has zeroed the
	 * stream, so restoreMusicVolume puts the saved level back at most once per mute.
	 */
	public boolean musicVolumeMuted = false;
    public int savedMusicVolume = 0;
    public AudioManager audioManager = (AudioManager) ApplicationDelegate.getApplication().getSystemService(Context.AUDIO_SERVICE);

	public interface OnAmrAudioListener {
		public void onRecordSuccess(long duration);

		public void onError(int id);
	}

	/**
	 * Ensures a trailing separator. Null or empty input yields File.separator alone, "a/b" yields
	 * "a/b/", and "a/b/" is returned unchanged.
	 */
	public static String addSlash(String storageDir) {
		if (TextUtils.isEmpty(storageDir)) {
			storageDir = File.separator;
		} else if (storageDir.charAt(storageDir.length() - 1) != File.separatorChar) {
			storageDir = storageDir + File.separatorChar;
		}
		
		return storageDir;
		
	}

	
	/**
	 * Wall-clock start of the current recording, set right after start. stopRecording subtracts it
	 * to report the duration.
	 */
	public long recordStartTime;

	public final void releaseRecorder() {
		try {
			if (mRecorder != null) {
				mRecorder.release();
				mRecorder = null;
			}
			
			restoreMusicVolume();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    public final void restoreMusicVolume() {
        try {
            if (musicVolumeMuted) {
                musicVolumeMuted = false;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedMusicVolume, AudioManager.FLAG_PLAY_SOUND);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Does nothing when no music is playing, which leaves the flag false so a later restore
     * changes nothing.
     */
    public final void muteMusicVolume() {
        if (audioManager.isMusicActive()) {
            musicVolumeMuted = true;
            savedMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
        }
    }

	public void setOnAmrAudioListener(OnAmrAudioListener l) {
		audioListener = l;
	}
	/**
	 * Converts the peak amplitude since the last call to decibels as 20*log10(amp): 100 gives 40.0
	 * and 32767 about 90.3. Peaks of 1 or less give 0, and -1 means there is no recorder or the
	 * read failed.
	 */
	public double getMaxAmplitude() {
		if (null != mRecorder) {
			try {
				int maxAmp = mRecorder.getMaxAmplitude();
				double db = maxAmp / (double) 1;
				if (db > 1) {
					db = 20.0D * Math.log10(db);
					return db;
				}
				return 0;
			} catch (Exception ex) {
				return -1;
			}
		}
		return -1;
		
	}
	
	public void startRecording(File file) {
		try {
			// A stale file at the path is deleted first so the new clip starts from an empty file.
			if (file.exists() && file.isFile()) {
				file.delete();
			}
			if (mRecorder == null) {
				mRecorder = new MediaRecorder();
			}
			// Muting happens before prepare, so every failure path below has to call
			// restoreMusicVolume, which the catch does.
			muteMusicVolume();
			
			// reset returns a reused recorder to its initial state. The setters must keep this
			// order: source, then output format, then encoder settings and output file, all before
			// prepare.
			mRecorder.reset();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioChannels(1);
			mRecorder.setAudioSamplingRate(8000);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(file.getPath());
			// Limit of 60500 ms. Reaching it raises info code 800, which is handled below.
			mRecorder.setMaxDuration(60500);

			mRecorder.prepare();
			mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener()
			{
				public void onInfo(MediaRecorder arg0, int arg1, int arg2) {
					// 800 is MediaRecorder's max-duration-reached code. Stopping with true reports
					// the clip as a success to the listener.
					if ((arg1 == 800) && (AmrAudioEngine.this.mRecorder != null)) {
						AmrAudioEngine.this.stopRecording(true);
					}
				}
			});
			mRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
				public void onError(MediaRecorder arg0, int arg1, int arg2) {
					// 100 is MediaRecorder's server-died error. The listener gets -1 and the music
					// volume comes back.
					if ((arg1 == 100) && (AmrAudioEngine.this.mRecorder != null)) {
						if (AmrAudioEngine.this.audioListener != null) {
							AmrAudioEngine.this.audioListener.onError(-1);
						}
						AmrAudioEngine.this.restoreMusicVolume();
					}
				}
			});
			mRecorder.start();
			recordStartTime = System.currentTimeMillis();
			

		} catch (Exception e) {
			// Any setup or start failure restores the volume, reports -1, removes the partial file
			// and frees the recorder, so the next call builds a new one.
			restoreMusicVolume();
			if (audioListener != null) {
				audioListener.onError(-1);
			}
			if (file.exists()) {
				file.delete();
			}
			releaseRecorder();
		}
	}

    /**
     * The listener gets the elapsed time only when the argument is true. If stop throws, the
     * recorder is released and the volume restored.
     */
    public void stopRecording(boolean removeFile) {
    	try {
			if (mRecorder != null) {
				// stop throws if the recorder is not recording or captured no data. The catch then
				// releases the recorder, which leaves mRecorder null.
				mRecorder.stop();
				if ((audioListener != null) && (removeFile)) {
					audioListener.onRecordSuccess(System.currentTimeMillis() - recordStartTime);
				}
			}
			restoreMusicVolume();
		} catch (Exception e) {
			e.printStackTrace();
			releaseRecorder();
		}
	}

	public void stopRecordingWithSuccess() {
		stopRecording(true);
	}
	
	/**
	 * Frees both the recorder and the player. The next startRecording creates a new recorder.
	 */
	public void release() {
		releaseRecorder();
		releasePlayer();
	}

	public static File getExternalFilesRootDir() {
		try {
			return ApplicationDelegate.getApplication().getExternalFilesDir(null);
		} catch (Exception e) {
		} 
		return null;
	}
	
	/**
	 * Picks the app's external files directory when storage is mounted, or a live_me/audio path on
	 * shared storage if that directory is null. It uses the internal files directory when storage
	 * is not mounted, and the app data directory if the external choice could not be created.
	 * Returns null only when there is no application context.
	 */
	public static String getAudioSaveDir() {
		String dir = null;

		Context appContext = ApplicationDelegate.getApplication();
		if (appContext == null) {
			return dir;
		}

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			dir = Environment.getExternalStorageDirectory().getPath() + "/live_me/audio/";
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				File rootDir = getExternalFilesRootDir();
				if (rootDir != null) {
					if (!rootDir.exists())
						rootDir.mkdirs();
					dir = addSlash(rootDir.getPath()); 
				}
			}
			File file1 = new File(dir);
			// mkdir creates only the last level. If the folder still does not exist, the path is
			// dropped and the data directory is used instead.
			file1.mkdir();
			if (!file1.exists()) {
				dir = null;
			}
		} else {
			dir = addSlash(appContext.getFilesDir().toString());
		}
		if (dir == null) {
			dir = addSlash(appContext.getApplicationInfo().dataDir);
		}
		return dir;
		
	}
	
	/**
	 * Names the file recoder_<millis>.amr. If getAudioSaveDir returns null, the File is built from
	 * the name alone, relative to the working directory.
	 */
	public static File createAudioSaveFile() {
		File file = null;
		try {
			file = new File(getAudioSaveDir(), "recoder_" + System.currentTimeMillis()+ ".amr");
		} catch (Exception exception) {
			Log.e("getAudioSaveFile", exception.getMessage() + "");
		}

		return file;
	}
	
	/**
	 * Stops playback if it is running, then releases the player. The field is cleared even when
	 * release throws, and playState goes back to 0 in every case.
	 */
	public final void releasePlayer() {
		if (mediaPlayer != null) {
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.release();
			} catch (Exception ex) {
				Log.e("releasePlayer", ex.getMessage() + "");
			}
			mediaPlayer = null;
		}
		playState = 0;
	}
	
}
