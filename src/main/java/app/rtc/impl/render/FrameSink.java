package app.rtc.impl.render;

import app.rtc.callback.RtcMarker;
import app.rtc.impl.frame.YuvFrame;

/** Takes the decoded frames of one stream for display (CaptureRenderProxy hands them over). */
public interface FrameSink {
    void onFrame(YuvFrame frame);

    void setOutputSize(int width, int height, boolean keepRatio);

    void setMarker(RtcMarker marker);
}
