/*
 * Turns every broadcast into a bare onReceived call: the context and intent are not passed on, and
 * broadcasts that arrive while listener is null are dropped.
 */
package com.torrovex.money.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Forwards received broadcasts to the registered listener.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface ReceiverListener{
        void onReceived();
    }

    public ReceiverListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(listener != null)
            listener.onReceived();
    }

}
