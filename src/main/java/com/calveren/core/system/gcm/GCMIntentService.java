package com.calveren.core.system.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

/**
 * Handles the pushed messages that GCMBroadcastReceiver hands on, one at a time off the main
 * thread: each message's extras go to onMessage.
 */
public abstract class GCMIntentService extends IntentService {

    public GCMIntentService() {
        super("GCMIntentService");
    }

    protected abstract void onMessage(Bundle extras);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(intent.getExtras());
        }
    }
}
