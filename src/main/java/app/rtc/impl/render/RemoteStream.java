package app.rtc.impl.render;

import android.view.View;

/** A remote user's stream: the views it shows in and the sink its frames go to. */
public class RemoteStream {
    public View primaryView;
    public View secondaryView;
    public FrameSink frameSink;

    public View getPrimaryView() {
        return primaryView;
    }

    public View getSecondaryView() {
        return secondaryView;
    }

    public FrameSink getFrameSink() {
        return frameSink;
    }
}
