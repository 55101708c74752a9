/*
 * Keep-running service whose callbacks only write debug log lines: it offers no binding, never
 * asks to be stopped, and logs when work starts, stops or the service is killed.
 */
package com.app.util;

import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.joyme.keeprun.AbstractKeepRunService;

import app.debug.log.DebugLog;

public class KeepRunService extends AbstractKeepRunService {
    private static final String TAG = KeepRunService.class.getSimpleName();

    @Nullable
    @Override
    public IBinder onBind(Intent intent, Void alwaysNull) {
        // Returning null from onBind means clients cannot bind to this service.
        return null;
    }

    @Override
    public Boolean shouldStopService(Intent arg0, int arg1, int arg2) {
        // Always false, so this check never asks the base service to stop.
        return false;
    }

    @Override
    public void startWork(Intent arg0, int arg1, int arg2) {
        DebugLog.log(TAG + "___startWork");
    }

    @Override
    public void stopWork(Intent arg0, int arg1, int arg2) {
        DebugLog.log(TAG + "___stopWork");
    }

    @Override
    public void onServiceKilled(Intent rootIntent) {
        DebugLog.log(TAG + "___onServiceKilled");
    }
}
