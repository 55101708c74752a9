package com.lanvitor.rtc.internal.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** The surface a display view (LVDisplayView) draws its stream into. */
public class LVDisplaySurfaceView extends SurfaceView {
    public LVDisplaySurfaceView(Context context) {
        super(context);
    }

    public LVDisplaySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
