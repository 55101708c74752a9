/*
 * Plays trivia sound clips through one lazily created MediaPlayer, choosing each clip by its
 * position in soundNames. play passes through to startPlay unless CommonsSDK.isCloseSomeFunc
 * returns true. startPlay first checks for the sound archive; if it is missing, it asks for a
 * download and returns. Otherwise it resets and starts the player. release frees both players and
 * clears the playing state, so the next play builds a new MediaPlayer.
 */
package com.app.game.trivia.controller;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.text.TextUtils;
import android.util.Log;

import com.app.download.Mp3DownloadMgr;
import com.app.live.utils.CommonsSDK;

public class TriviaSoundPlay {
  public String[] soundNames =  Mp3DownloadMgr.INSTANCE.getTriviaSounds();
  /**
   * One more than the index of the clip last started, so 0 means nothing is playing; startPlay
   * uses it to skip repeat requests.
   */
  public int playingIndex = 0;
  public SoundPool soundPool = null;
  public int[] loadedFlags = null;
  public MediaPlayer mediaPlayer = null;
  public boolean playRequested = false;

  public TriviaSoundPlay() {
    this(null);
  }

  /**
   * A null array keeps the list from the download manager; any other array replaces it.
   */
  public TriviaSoundPlay(String[] soundNames) {
    if (soundNames != null) {
      this.soundNames = soundNames;
    }
    loadedFlags = new int[this.soundNames.length];
    for (int i = 0; i < this.soundNames.length; i++) {
      loadedFlags[i] = 0;
    }
  }

  /**
   * init Media player
   */
  public final void initMediaPlayer() {
    if (mediaPlayer != null) return;
    mediaPlayer = new MediaPlayer();
  }

  public void release() {
    playRequested = false;
    playingIndex = 0;
    if (soundPool != null) {
      soundPool.release();
      soundPool = null;
      playingIndex = 0;
    }
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  public void play(int index, boolean reStart) {
    if ((CommonsSDK.isCloseSomeFunc()))
      return;
    startPlay(index, reStart);
  }

  public final void startPlay(int index, boolean reStart) {
    // Example: after index 2 starts, playingIndex is 3, so play(2, false) returns at once while
    // play(2, true) starts the clip again.
    if (playingIndex == index + 1 && playingIndex != 0 && !reStart) return;
    playRequested = true;
    if (mediaPlayer == null) initMediaPlayer();
    // When the archive is absent, the download is requested and nothing plays; playRequested stays
    // true, and a later call must be made to hear the clip.
    if (!Mp3DownloadMgr.INSTANCE.hasZipSoundsExist("trivia_mp3.zip")) {
      Mp3DownloadMgr.INSTANCE.downloadZipIfNeeded("trivia_mp3.zip");
      return;
    }
    // index must lie within soundNames, because this read sits outside the try.
    if (!TextUtils.isEmpty(soundNames[index])) {
      playingIndex = index + 1;
      try {
        if (mediaPlayer.isPlaying()) {
          mediaPlayer.stop();
        }
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDataSource(Mp3DownloadMgr.INSTANCE.prepareSoundFile(soundNames[index]).getAbsolutePath());
        // Only the clip at index 1 repeats until it is stopped.
        if (index == 1) {
          mediaPlayer.setLooping(true);
        }
        mediaPlayer.prepare();
        mediaPlayer.start();
        Log.e("startMedia", "play:" + soundNames[index]);
      } catch (Exception e) {
        // Clearing the marker lets the same index be tried again without reStart.
        playingIndex = 0;
        e.printStackTrace();
      }
    }
  }
}
