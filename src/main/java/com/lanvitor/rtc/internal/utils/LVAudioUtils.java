/*
 * Routes Android audio output to a wired headset, Bluetooth, or the default path, and restores a
 * speakerphone default. The static audioMode is shared state: changeAudioMode stores it first, and
 * then every routing helper reapplies it through AudioManager.setMode. Every method looks up the
 * AudioManager again from the given Context. Most methods return quietly or report false when that
 * service is null.
 */
package com.lanvitor.rtc.internal.utils;

import android.content.Context;
import android.media.AudioManager;

import com.lanvitor.rtc.internal.src.Logging;

public class LVAudioUtils {
    // Audio mode applied whenever the output route changes
    public static int audioMode = AudioManager.MODE_NORMAL;

    public LVAudioUtils() {

    }

    /**
     * see changeAudioMode
     */
    public static void changeToBluetoothA2DP(Context context) {
        Logging.d("LVAudioUtils", "changeToBluetoothA2DP "
            + " mode: " + audioMode);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            Logging.d("LVAudioUtils", "changeToBluetoothA2DP "
                + " audioManager is null.");
            return;
        }

        // The whole sequence is in one try block, so a failure partway through is logged and the
        // remaining route changes are skipped.
        try {
            audioManager.setMode(audioMode);

            // Reset SCO before starting it again
            if (LVAudioUtils.isBluetoothA2DPOn(context)) {
                LVAudioUtils.stopBluetoothSco(context);
            }
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);

            // The speakerphone goes off last so that audio is not left on both the speaker and
            // Bluetooth.
            audioManager.setSpeakerphoneOn(false);
        } catch (Exception e) {
            Logging.d("LVAudioUtils", "changeToBluetoothA2DP "
                + " 打开蓝牙设备失败！" + " e:" + e.getMessage());
        }
    }

    /**
     * see changeAudioMode
     */
    public static void changeToWiredHeadSet(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            Logging.d("LVAudioUtils", "changeToWiredHeadSet "
                + " audioManager is null.");
            return;
        }
        // The speakerphone goes off before the mode is reapplied, so output follows the plugged-in
        // headset.
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(audioMode);
        Logging.d("LVAudioUtils", "changeToWiredHeadSet "
            + " mode: " + audioMode);
    }

    /**
     * see changeAudioMode
     */
    public static void dispose(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            Logging.d("LVAudioUtils", "dispose "
                + " audioManager is null.");
            return;
        }

        // The stored mode is reapplied, not reset. The speakerphone is then enabled only when
        // neither a wired headset nor a Bluetooth SCO route is active.
        audioManager.setMode(audioMode);
        Logging.d("LVAudioUtils", "dispose "
            + " lastModel: " + audioMode);
        if (!audioManager.isWiredHeadsetOn() && !audioManager.isBluetoothScoOn()) {
            audioManager.setSpeakerphoneOn(true);
        }
    }

    public static boolean isBluetoothA2DPOn(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            Logging.d("LVAudioUtils", "isBluetoothA2DPsetOn "
                + " audioManager is null.");
            return false;
        }
        return audioManager.isBluetoothA2dpOn();
    }

    public static boolean isSpeakerphoneOn(Context context) {
        if (context == null){
            return false;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            Logging.d("LVAudioUtils", "isSpeakerphoneOn  audioManager is null.");
            return false;
        }
        return audioManager.isSpeakerphoneOn();
    }
    public static void setSpeakerphoneOn(Context context, boolean on){
        if (context == null){
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            Logging.d("LVAudioUtils", "isSpeakerphoneOn  audioManager is null.");
            return;
        }
        // Turning on is skipped if the speaker is already on, or if A2DP or a wired headset is
        // active, so an external route is never overridden. Turning off acts only when the speaker
        // is currently on.
        if (on){
            if (!audioManager.isSpeakerphoneOn() && !audioManager.isBluetoothA2dpOn() && !audioManager.isWiredHeadsetOn()){
                audioManager.setSpeakerphoneOn(true);
            }
        }else{
            if (audioManager.isSpeakerphoneOn()){
                audioManager.setSpeakerphoneOn(false);
            }
        }
    }
    public static boolean isWiredHeadsetOn(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            return audioManager.isWiredHeadsetOn();
        }
        return false;
    }

    public static void stopBluetoothSco(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            Logging.d("LVAudioUtils", "stopBluetoothSco "
                + " audioManager is null.");
            return;
        }
        // The stored mode is reapplied before SCO stops, so the mode stays in line with the rest
        // of this class.
        audioManager.setMode(audioMode);
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
    }

    /**
     * A null context returns before the mode is stored, so audioMode keeps its old value.
     */
    public static void changeAudioMode(Context context, int mode) {
        Logging.d("LVAudioUtils", "changeAudioMode "
            + " mode: " + mode);
        if (context == null) {
            return;
        }
        audioMode = mode;

        // Routing priority is wired headset first, then A2DP, then a plain mode change. For
        // example, with both a headset plugged in and A2DP on, only changeToWiredHeadSet runs.
        if (isWiredHeadsetOn(context)) {
            changeToWiredHeadSet(context);
            return;
        }

        if (isBluetoothA2DPOn(context)) {
            changeToBluetoothA2DP(context);
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            Logging.d("LVAudioUtils", "changeAudioMode "
                + " audioManager is null.");
            return;
        }
        audioManager.setMode(mode);
    }
}
