/*
 * Playback control contract for the guide sequence: attaching a surface, pausing, stepping to the
 * next guide and reading the current index.
 */
package com.app.homepage.guide;

import android.view.SurfaceHolder;

public interface IGuideControl {
    /**
     * 装载Surface，通常由SurfaceHolder.Callback在主线程唤起
     */
    void attachSurface(SurfaceHolder sh);

    /**
     * 获取当前播放的引导索引
     */
    int getCurrentIndex();

    /**
     * 暂停某个逻辑，例如SurfaceHolder.Callback
     */
    void pause();

    /**
     * 播放下一个，没有返回false
     */
    boolean playNext();
}
