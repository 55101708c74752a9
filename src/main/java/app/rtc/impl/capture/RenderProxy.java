/*
 * BaseRenderer subclass providing attachListener, which CaptureRenderProxy calls to hand over its
 * RtcCallback.
 */
package app.rtc.impl.capture;

import app.rtc.callback.RtcCallback;
import app.rtc.impl.frame.BaseRenderer;

public class RenderProxy extends BaseRenderer {
    public void attachListener(RtcCallback callback) {
        throw null;
    }
}
