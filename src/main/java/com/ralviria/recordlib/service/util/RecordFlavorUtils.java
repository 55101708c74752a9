package com.ralviria.recordlib.service.util;

import com.ralviria.recordlib.service.glrecoder.gles.Drawable2d;

/**
 * The record library's flavor hooks: what differs per app flavor (com.app.live.RecordFlavorImpl).
 */
public class RecordFlavorUtils {

    public interface FlavorDelegate {
        /**
         * The quad that shows the host's camera in its seat of the beam layout (beamMode: the
         * mode's seat count), in GL units of the view, sampling the preview as the encoder frames it.
         */
        Drawable2d getNineBeamShowRect1(int mViewWidth, int mViewHeight,
                                        int mPreviewWidth, int mPreviewHeight,
                                        int x, int y,
                                        int encodeWidth, int encodeHeight,
                                        boolean needFlip, boolean isFront, int beamMode);
    }
}
