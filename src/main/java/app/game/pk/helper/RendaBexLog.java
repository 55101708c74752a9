package app.game.pk.helper;

import com.ralviria.recordlib.service.util.KewlLiveLogger;

/**
 * Log of the team PK controls, written through the live logger under one tag.
 */
public class RendaBexLog {

    public static final String TAG = "RendaBexLog";

    public static void logDebug(String msg) {
        KewlLiveLogger.log(TAG, msg);
    }
}
