package com.torrovex.lvvideo.chat.manager;

/**
 * 直播间管理类的包装类接口
 * <br>
 * 与直播间Context关联起来
 */
public interface ILiveContextWrapper {
    /**
     * 获取直播间的context
     *
     * @return 直播间的context
     */
    ILiveContext getLiveContext();
}
