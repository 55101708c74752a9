package com.quarenor.system.media;

/**
 * A view showing camera or video frames that fits itself to the frames' size.
 */
public interface AdaptiveSurfaceView {

    /**
     * Fits the shown frames of sourceWidth x sourceHeight: letterboxed inside the view, or filling
     * it; invertDimensions swaps the frame's sides.
     */
    void setVideoSize(int sourceWidth, int sourceHeight, boolean letterboxing, boolean invertDimensions);
}
