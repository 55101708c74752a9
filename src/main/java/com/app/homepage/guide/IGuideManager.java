/*
 * Extends guide playback control with a manual-callback flag and resource release.
 */
package com.app.homepage.guide;

public interface IGuideManager extends IGuideControl{
    /**
     * 是否使用手动回调
     */
    boolean useManualCallbackOnly();

    /**
     * 释放
     */
    void release();

}
