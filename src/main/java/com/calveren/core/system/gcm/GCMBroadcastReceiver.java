package com.calveren.core.system.gcm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the pushed messages and hands each one, with its extras, to the intent service that
 * the subclass names.
 */
public abstract class GCMBroadcastReceiver extends BroadcastReceiver {

    /** The class name of the service that handles the messages. */
    public abstract String getIntentServiceClassName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setComponent(new ComponentName(context.getPackageName(), getIntentServiceClassName()));
        context.startService(service);
    }
}
