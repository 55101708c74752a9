/*
 * Base type for capture clients. Each subclass names itself through getClientName, which tags
 * every line that log writes, and it reports failures by calling the public errorCallback field
 * when that field is set.
 */
package com.lanvitor.rtc.internal.capture;

import com.lanvitor.rtc.internal.utils.LMEngineLogger;

public abstract class CaptureClient {

    public interface CaptureErrorCallback {
        void onCaptureError(int code);
    }
    public interface CaptureParamsUpdateCallback {

    }

    public CaptureErrorCallback errorCallback;

    public void log(String msg){
        LMEngineLogger.log(getClientName(), msg);
    }
    public abstract String getClientName();
}
