/*
 * Base for feature managers: each keeps its live context and implements onLiveEnd, which
 * LiveContextImpl calls after every live-state change.
 */
package com.torrovex.lvvideo.chat.manager;

/**
 * 各业务管理类的统一接口
 */
public abstract class ILiveManager {
    public ILiveContext liveContext;

    /**
     * 构造函数
     *
     * @param liveContext 直播间的上下文
     */
    public ILiveManager(ILiveContext liveContext) {
        this.liveContext = liveContext;
    }

    /**
     * 设置直播间状态后调用
     */
    public abstract void onLiveEnd();
}
