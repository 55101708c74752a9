/*
 * A capture client marked for API 21 and later, whose one member supplies its log tag.
 */
package com.lanvitor.rtc.internal.capture;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2Capture extends CaptureClient {
    @Override
    public String getClientName() {
        return "Camera2Capture";
    }
}
