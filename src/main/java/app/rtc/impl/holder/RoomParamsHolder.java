/*
 * Marker object that owns one EnterRoomParams, created on construction; ensureParams creates it
 * only while the field is null, so repeat calls keep the same instance.
 */
package app.rtc.impl.holder;

import app.rtc.callback.RtcMarker;
import app.rtc.impl.params.EnterRoomParams;

public class RoomParamsHolder implements RtcMarker {
    public EnterRoomParams params;
    
    public RoomParamsHolder() {
        ensureParams();
    }
    
    public final void ensureParams() {
        if (this.params == null) {
            this.params = new EnterRoomParams();
        }
    }
}
