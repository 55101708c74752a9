/*
 * Receives phone-state broadcasts and forwards the current call state to a CallStateListener. The
 * state is read from TelephonyManager rather than from the intent's extras.
 */
package com.lanvitor.rtc.internal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

// 接听、拨打电话监听receiver
public class LVTelephoneReceiver extends BroadcastReceiver {

    public interface CallStateListener {
        // 通话状态回调方法
        void onCallStateChanged(int callState);
    }

    public CallStateListener listener;
    public TelephonyManager telephonyManager;

    public LVTelephoneReceiver(Context context, CallStateListener listener) {
        this.listener = listener;
        // A null context leaves telephonyManager null, and every phone-state broadcast is then
        // ignored.
        if (context != null) {
            this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or empty action returns before any lookup.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        String action = intent.getAction();
        String actionLog = " action: " + action;
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            // 通话状态
            if (telephonyManager != null) {
                // getCallState returns one of the TelephonyManager CALL_STATE constants (idle,
                // ringing or off-hook), and that value is passed to the listener unchanged.
                int phoneState = telephonyManager.getCallState();
                String phoneStateLog = " phone state: " + phoneState;
                if (listener != null) {
                    listener.onCallStateChanged(phoneState);
                }
            }
        }
    }
}
