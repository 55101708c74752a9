package app.rtc.core.audio.device;

import android.content.Context;
import android.media.AudioManager;

/**
 * The RTC engine's audio route: the speakerphone is on only while the engine asks for it and no
 * wired or Bluetooth headset is connected. The headset receiver reports devices coming and going;
 * the engine sets the audio mode and its speaker wish.
 */
public class SqlDatabaseHelper {
    private static SqlDatabaseHelper instance;

    private final AudioManager audioManager;
    private boolean speakerOn;
    private boolean wiredHeadset;
    private boolean bluetooth;

    private SqlDatabaseHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized SqlDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SqlDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void setAudioMode(int mode) {
        if (audioManager == null) return;
        audioManager.setMode(mode);
        updateRoute();
    }

    public synchronized void setSpeakerphoneOn(boolean on) {
        speakerOn = on;
        updateRoute();
    }

    public synchronized void onWiredHeadsetConnected() {
        wiredHeadset = true;
        updateRoute();
    }

    public synchronized void onBluetoothConnected() {
        bluetooth = true;
        if (audioManager != null) {
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        }
        updateRoute();
    }

    public synchronized void onBluetoothDisconnected() {
        bluetooth = false;
        if (audioManager != null) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
        updateRoute();
    }

    /** A wired headset was unplugged or the output became noisy: back to the speaker wish. */
    public synchronized void onAudioDeviceRemoved() {
        wiredHeadset = false;
        updateRoute();
    }

    private void updateRoute() {
        if (audioManager == null) return;
        audioManager.setSpeakerphoneOn(speakerOn && !wiredHeadset && !bluetooth);
    }
}
