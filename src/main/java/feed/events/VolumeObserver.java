/*
 * Relays system volume-change broadcasts for the music and accessibility streams to one listener,
 * always passing the current music stream volume. Nothing is delivered until register is called.
 * On each broadcast the receiver, which holds the observer only weakly, reads the listener and the
 * volume from it. unregister detaches the receiver and drops the listener.
 */
package feed.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

/**
 * <全局声音观察者>
 */
public class VolumeObserver {

    public VolumeListener volumeListener;
    public VolumeReceiver volumeReceiver;
    public boolean registered = false;
    public Context context;
    public AudioManager audioManager;

    public VolumeObserver(Context context) {
        this.context = context;
        // The AudioManager comes from the application context, while the receiver is registered on
        // the context passed in.
        audioManager = (AudioManager) this.context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Each call creates and registers a new receiver; unregister only removes the latest one.
     */
    public void register() {
        volumeReceiver = new VolumeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(volumeReceiver, intentFilter);
        registered = true;
    }

    public void unregister() {
        if (registered) {
            try {
                // If unregistering throws, the exception is printed and the listener and
                // registered flag stay as they were.
                context.unregisterReceiver(volumeReceiver);
                volumeListener = null;
                registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setListener(VolumeListener listener) {
        volumeListener = listener;
    }

    public VolumeListener getListener() {
        return volumeListener;
    }

    public int getCurrentVolume() {
        // -1 signals a missing AudioManager; onReceive skips the listener for negative values.
        return (audioManager != null) ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : -1;
    }

    /**
     * 系统音量改变广播的接收器.
     */
    public static class VolumeReceiver extends BroadcastReceiver {
        /**
         * Weak so the registered receiver does not keep the observer reachable; once the observer
         * is collected, broadcasts are ignored.
         */
        public WeakReference<VolumeObserver> ownerRef;

        public VolumeReceiver(VolumeObserver owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction()) && (streamType == AudioManager.STREAM_MUSIC || streamType == AudioManager.STREAM_ACCESSIBILITY)) {
                VolumeObserver owner = ownerRef.get();
                if (owner != null) {
                    VolumeListener volumeListener = owner.getListener();
                    if (volumeListener != null) {
                        int volume = owner.getCurrentVolume();
                        if (volume >= 0)
                            volumeListener.onVolumeChanged(volume);
                    }
                }
            }
        }
    }

    /**
     * 音量改变通知的监听器接口.
     */
    public interface VolumeListener {
        void onVolumeChanged(int volume);
    }

}
