/*
 * Plays one short sound on its own HandlerThread: load starts the thread and a handler there that
 * builds a SoundPool and loads the file (message 1), plays it (message 2) and tears everything
 * down (message 3). Pool work runs on that thread, so the public methods only enqueue messages.
 * Until load creates the handler, playDelayed and release do nothing.
 */
package app.chat.common;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.app.download.Mp3DownloadMgr;

import app.live.config.StringUtils;

public class SoundPlayer {

    public SoundPool soundPool;
    public int soundId = -1;
    private int streamId = 0;

    public HandlerThread handlerThread;

    public Handler handler = null;

    public SoundPlayer(String name){
        // The thread is created here but only started in load.
        handlerThread = new HandlerThread("SoundPool" + name);
    }

    public void release() {
        if (handler != null){
            // Queued loads and plays are dropped so none of them runs ahead of the teardown in
            // message 3.
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.sendEmptyMessage(3);
        }
    }

    public void load(final String soundPath){
        if (handlerThread == null){
            return;
        }
        if (StringUtils.isEmpty(soundPath)){
            return;
        }
        // Thread.start throws if called twice, so load can succeed at most once per instance.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {

            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);

                switch (msg.what){
                    case 1: {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            SoundPool.Builder builder = new SoundPool.Builder();
                            //传入音频数量
                            builder.setMaxStreams(2);
                            //AudioAttributes是一个封装音频各种属性的方法
                            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                            //设置音频流的合适的属性
                            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                            //加载一个AudioAttributes
                            builder.setAudioAttributes(attrBuilder.build());
                            soundPool = builder.build();
                        } else {
                            soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 0);
                        }
                        try {
                            // If load throws, soundId stays -1 and message 2 plays nothing.
                            soundId = soundPool.load(soundPath, 1);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    }

                    case 2 : {
                        if (soundPool != null && soundId != -1){
                            // Full volume on both channels, priority 1, no loop, normal rate; the
                            // stream id is kept for stop in message 3.
                            streamId = soundPool.play(soundId, 1, 1, 1, 0, 1);
                        }
                        break;
                    }

                    case 3: {
                        if (handler != null){
                            handler.removeCallbacksAndMessages(null);
                        }
                        if (soundPool != null){
                            soundPool.stop(streamId);
                            soundPool.unload(soundId);
                            soundPool.release();
                            soundPool = null;
                        }
                        soundId = -1;
                        // Once the looper quits, later playDelayed or release messages are not
                        // handled.
                        handlerThread.quit();
                        break;
                    }

                }
            }
        };
        Mp3DownloadMgr mgr = Mp3DownloadMgr.INSTANCE;
        // When the archive is missing only a download starts and message 1 is not sent, so the
        // pool stays null and playDelayed plays nothing.
        if (!mgr.hasZipSoundsExist("eat_game_mp3.zip")){
            mgr.downloadZipIfNeeded("eat_game_mp3.zip");
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    public void playDelayed(){
        if (handler != null){
            handler.sendEmptyMessageDelayed(2, 300L);
        }
    }

}
