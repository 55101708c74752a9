/*
 * Lazily created singleton that writes each message to LogHelper at debug level under the
 * GCMlogCustom tag; getInstance uses no locking.
 */
package app.push.util;

import com.ralviria.recordlib.service.util.LogHelper;

public class GcmLogger {
    public static GcmLogger instance = null;

    public static GcmLogger getInstance() {
        if (instance == null) {
            instance = new GcmLogger();
        }
        return instance;
    }

    public GcmLogger() {
        long initTime = System.currentTimeMillis() / 1000;
    }

    public void log(String msg) {
        LogHelper.d("GCMlogCustom", msg);
    }
}
