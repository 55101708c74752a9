/*
 * Plain mutable holder that pairs a render surface view with mirrored and enabled flags. The
 * defaults are not mirrored and enabled.
 */
package com.lanvitor.rtc.render;

import com.lanvitor.rtc.internal.render.LVDisplaySurfaceView;

public class LVDisplayView {

    public boolean mirrored = false;
    public LVDisplaySurfaceView surfaceView;
    public boolean enabled = true;

    public LVDisplaySurfaceView getSurfaceView() {
        return surfaceView;
    }
}
