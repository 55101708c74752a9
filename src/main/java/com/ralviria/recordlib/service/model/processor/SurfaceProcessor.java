package com.ralviria.recordlib.service.model.processor;

import android.view.Surface;

/**
 * A processor that takes its pictures through a Surface (a decoder renders into it) rather than
 * as frames.
 */
public abstract class SurfaceProcessor extends BaseProcessor {

    public SurfaceProcessor(int maxListeners) {
        super(maxListeners);
    }

    /** The surface the producer renders into. */
    public abstract Surface getSurface();
}
