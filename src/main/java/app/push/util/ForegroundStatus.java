/*
 * Yields 1 when AppState reports a foreground activity whose status value is 2, and 0 otherwise,
 * including when no foreground activity exists.
 */
package app.push.util;

import android.app.Activity;

import app.context.AppState;

public class ForegroundStatus {
    public static int getForegroundFlag() {
        int retValue = 0;
        Activity act = AppState.getActions().getForegroundAct();
        if (act != null && AppState.getActions().getForegroundActStatus(act) == 2) {
            retValue = 1;
        }
        return retValue;
    }
}
