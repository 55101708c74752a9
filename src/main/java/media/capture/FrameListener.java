package media.capture;

import com.live.oxen.config.OxenConfig;
import com.live.oxen.frame.OxenFrame;

public interface FrameListener {

    /**
     * Called on the capture thread; the frame object is reused and reset after this returns.
     * (Named apart from the encoder listener's onFrame: the recorder's relay is both, and sends
     * captured frames to the encoder, encoded ones to the pusher.)
     */
    void onCapturedFrame(OxenFrame frame, OxenConfig config);

    default void onStart() {
    }

    default void onStop() {
    }

    default void onResolution(int width, int height) {
    }
}
