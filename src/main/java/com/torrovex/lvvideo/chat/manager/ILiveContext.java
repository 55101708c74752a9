package com.torrovex.lvvideo.chat.manager;

/**
 * 直播间内的全局的依赖关系总则
 * <br>例如：业务管理类、业务监听类等等定义在此处
 */
public interface ILiveContext {

    /**
     * 根据Tag获取不同的管理类
     *
     * @param tag 当前管理类的标志
     * @return {@link ILiveManager}
     */
    ILiveManager getManager(String tag);

    /**
     * 设置直播间是否开播状态
     *
     * @param living 开播状态
     */
    void setLiveState(boolean living);

    /**
     * 直播间是否正在进行中
     */
    boolean isLiving();

    /**
     * 停止直播，并通知各监听器
     */
    void stopLive();

    /**
     * 设置当前的观看状态
     */
    void setAudioEnabled(boolean enabled);

    /**
     * In LiveContextImpl, stopLive calls onLiveStopped, setLiveState calls onLiveStateChanged, and
     * setAudioEnabled calls onAudioEnabledChanged.
     */
    interface OnLiveStateListener {

        /**
         * 直播状态变化的监听器
         *
         * @param isLiving 开播状态
         */
        void onLiveStateChanged(boolean isLiving);

        /**
         * 直播间结束状态的监听
         * <br>如果我们的业务监听类有需要在直播间结束时处理的问题，则在该回调中
         */
        void onLiveStopped();

        /**
         * 当前直播间观看状态通知
         */
        void onAudioEnabledChanged(boolean enabled);
    }
}
