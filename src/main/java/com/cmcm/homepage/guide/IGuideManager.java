/*
 * Adds an availability check and the release of player resources to the playback controls.
 */
package com.cmcm.homepage.guide;

public interface IGuideManager extends IGuideControl {

    boolean isAvailable();

    void release();
}
