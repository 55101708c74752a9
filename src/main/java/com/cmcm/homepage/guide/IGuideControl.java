/*
 * Playback controls of a guide player: move through the list, read the position, pause, and bind a
 * surface to start playing.
 */
package com.cmcm.homepage.guide;

import android.view.SurfaceHolder;

public interface IGuideControl {
    //播放列表
    boolean playNext();

    int getCurrentIndex();

    void pause();

    //绑定显示界面并开始播放
    void attachSurface(SurfaceHolder holder);
}
