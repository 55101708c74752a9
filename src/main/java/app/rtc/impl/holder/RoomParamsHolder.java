package app.rtc.impl.holder;

import app.rtc.callback.RtcMarker;

public class RoomParamsHolder implements RtcMarker {
    public RoomParams params;
    
    public RoomParamsHolder() {
        ensureParams();
    }
    
    public final void ensureParams() {
        if (this.params == null) {
            this.params = new RoomParams();
        }
    }
}
