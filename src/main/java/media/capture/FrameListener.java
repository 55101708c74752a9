package media.capture;

import com.live.oxen.config.OxenConfig;
import com.live.oxen.frame.OxenFrame;

public interface FrameListener {

    /**
     * Called on the capture thread; the frame object is reused and reset after this returns.
     */
    void onFrame(OxenFrame frame, OxenConfig config);
}
