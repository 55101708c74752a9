/*
 * Turns Bluetooth headset connection changes, wired headset plug events and audio-becoming-noisy
 * broadcasts into calls on the SqlDatabaseHelper instance for the receiving context. Only
 * Bluetooth connected or disconnected states and wired plug states 1 or 0 lead to a call. Other
 * states are only logged.
 */
package com.lanvitor.rtc.internal.receiver;

import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;

import com.lanvitor.rtc.internal.src.Logging;

import app.rtc.core.audio.device.SqlDatabaseHelper;

public class LVHeadsetReceiver extends BroadcastReceiver {
  private static final String TAG = "LVHeadsetReceiver";

  @Override public void onReceive(Context context, Intent intent) {
    // A null intent or empty action is ignored, so the equals checks below never compare against
    // null.
    if (intent == null || TextUtils.isEmpty(intent.getAction())) {
      return;
    }

    String action = intent.getAction();
    //action为bluetooth广播类型
    if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
      // A missing extra defaults to 0, which is STATE_DISCONNECTED, so it is handled as a
      // disconnect. Connecting or disconnecting states match neither branch.
      int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, 0);
      Logging.d(TAG, "Bluetooth state changed. state: " + state);
      //BluetoothHeadset.STATE_CONNECTED ==2 已连接
      if (BluetoothHeadset.STATE_CONNECTED == state) {
        //连接蓝牙
        SqlDatabaseHelper.getInstance(context).onBluetoothConnected();
      //BluetoothHeadset.STATE_DISCONNECTED ==0 未连接
      } else if (state == BluetoothHeadset.STATE_DISCONNECTED) {
        //断开蓝牙
        SqlDatabaseHelper.getInstance(context).onBluetoothDisconnected();
        // A Bluetooth disconnect reports two things in order: first the Bluetooth-specific
        // disconnect, then the generic device removal.
        SqlDatabaseHelper.getInstance(context).onAudioDeviceRemoved();
      }
      //action为有线耳机广播类型
    } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
      // A missing "state" extra defaults to 0 and is treated as an unplug.
      int state = intent.getIntExtra("state", 0);
      Logging.d(TAG, "HeadSet state changed. state: " + state);
      //1 插入耳机 0 拔出耳机
      if (state == 1) {
        //插入有线耳机
        SqlDatabaseHelper.getInstance(context).onWiredHeadsetConnected();
      } else if (state == 0) {
        // Unplugging has no wired-specific call and only reports the generic removal.
        SqlDatabaseHelper.getInstance(context).onAudioDeviceRemoved();
      }
    }else if(AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)){
      //断开耳机
      Logging.d(TAG , " ACTION_AUDIO_BECOMING_NOISY ");
      // No extra is read here, because the action alone signals that output is leaving the
      // headset.
      SqlDatabaseHelper.getInstance(context).onAudioDeviceRemoved();
    }
  }

}
