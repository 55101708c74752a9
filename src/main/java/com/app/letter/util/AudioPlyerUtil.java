/*
 * Plays one audio file at a time through a lazily created, shared MediaPlayer. It reports
 * prepared, completed, stopped and error events to the listener given with the latest play call.
 * play prepares asynchronously and starts playback in onPrepared. Completion and errors call
 * release, which frees the player and clears the singleton, so the next getInstance builds a fresh
 * object. The current path, listener and player are fields of that shared object.
 */
package com.app.letter.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * 单例 using MediaPlayer to play voice
 */
public class AudioPlyerUtil{

    /**
     * Set back to null by release, after which getInstance creates a new object.
     */
    public static AudioPlyerUtil instance;
    public MediaPlayer mediaPlayer;
    public AudioPlayListener listener;
    public String audioPath;

    public interface AudioPlayListener {
        void onPlayPrepared(String path, MediaPlayer mediaPlayer);
        void onPlayCompletion(String path, MediaPlayer mediaPlayer);
        void onPlayStopped(String path, MediaPlayer mediaPlayer);
        void onPlayError(String path, MediaPlayer mediaPlayer, int what, int extra);
    }

    public static AudioPlyerUtil getInstance() {
        if (null == instance) {
            synchronized (AudioPlyerUtil.class) {
                if (null == instance) {
                    instance = new AudioPlyerUtil();
                }
            }
        }
        return instance;
    }


   /**
     * 释放播放器，播放完成后、发生错误后
     */
    public void release(){
        // onPlayStopped fires only if release interrupts playback. After completion or an error,
        // isPlaying is false, so no stop event is sent.
        if(mediaPlayer!=null){
            if(mediaPlayer.isPlaying()){
                if (listener != null) listener.onPlayStopped(audioPath, mediaPlayer);
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        listener = null;
        instance = null;
    }


    /**
     * 停止播放
     */
    public void stop(){
        if(mediaPlayer!=null){
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
                if (listener != null) listener.onPlayStopped(audioPath, mediaPlayer);

            }
        }
    }

    /**
     * 是否正在播放某个路径
     *
     */
    public boolean isPlayingPath(String path){
        if(mediaPlayer!=null){
            if(mediaPlayer.isPlaying() && this.audioPath != null && this.audioPath.equals(path)){
                return true;
            }
        }
        return false;
    }

    /**
     * Checks only the current instance. It returns false right after release because instance is
     * null.
     */
    public static boolean isPlaying() {
        if (instance != null && instance.mediaPlayer != null && instance.mediaPlayer.isPlaying()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 播放
     */
    public void play(String filePath, AudioPlayListener listener) {
        // 重复点击
        if (filePath != null && filePath.equals(audioPath)) {
            // Playing the file that is already playing is ignored. The same path, once finished or
            // not yet playing, is prepared and played again from the start.
            if(mediaPlayer!= null && mediaPlayer.isPlaying()){
                return;
            }
        }
        // A different file that is playing is stopped without calling onPlayStopped on the old
        // listener, which is replaced next.
        if(mediaPlayer!=null && mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
        this.listener = listener;
        this.audioPath = filePath;
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
            // Listeners are attached only when the player is created. They read audioPath and
            // listener from the fields, so they always report on the latest play call.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (AudioPlyerUtil.this.listener != null) AudioPlyerUtil.this.listener.onPlayError(audioPath, mediaPlayer, what, extra);
                    release();
                    // Returning true marks the error handled, so MediaPlayer does not follow it
                    // with a completion callback.
                    return true;
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (AudioPlyerUtil.this.listener != null) AudioPlyerUtil.this.listener.onPlayPrepared(audioPath, mediaPlayer);

                    //播放
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (AudioPlyerUtil.this.listener != null) AudioPlyerUtil.this.listener.onPlayCompletion(audioPath, mediaPlayer);

                    //播放器释放
                    release();
                }
            });
        }else{
            // reset returns an existing player to idle so that setDataSource is allowed again.
            mediaPlayer.reset();
        }

        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(filePath);
            // prepareAsync returns at once, and playback starts later in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("TAG", String.valueOf(e.getMessage()));
            // A bad path or player state is reported with what and extra set to 0, and the player
            // is kept for the next call.
            if (this.listener != null) this.listener.onPlayError(audioPath, mediaPlayer, 0, 0);
        }
    }


}
