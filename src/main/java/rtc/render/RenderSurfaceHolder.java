/*
 * Holds a display surface and a plain SurfaceView in public fields, with getters returning them as
 * assigned; the constructor sets neither.
 */
package rtc.render;

import android.view.SurfaceView;

import com.lanvitor.rtc.LVConstants.LVViewContentMode;
import com.lanvitor.rtc.internal.render.LVDisplaySurfaceView;

public class RenderSurfaceHolder {
    public LVDisplaySurfaceView displaySurface;
    public SurfaceView surfaceView;

    public RenderSurfaceHolder() {
        LVViewContentMode contentMode = LVViewContentMode.SCALE_ASPECT_FILL;
    }

    public LVDisplaySurfaceView getDisplaySurface() {
        return displaySurface;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }
}
