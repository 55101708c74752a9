/*
 * Lazily created singleton that forwards Logger2 messages to a recording-library logger.
 */
package com.app.util;

import app.live.config.Logger2;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

public class KewlLoggerImpl implements Logger2 {

    private static KewlLoggerImpl instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized KewlLoggerImpl getInstance() {
        if (instance == null) {
            instance = new KewlLoggerImpl();
        }
        return instance;
    }

    @Override
    public void log(String message) {
        try {
            // Any exception from the underlying logger is swallowed, so logging never fails the
            // caller.
            KewlLiveLogger.log(message);
        } catch (Exception ignored) {

        }
    }
}
