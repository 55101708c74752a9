package com.torrovex.video.chat.presenter.common;

/**
 * 直播类型.
 */
public enum LiveType {
    /**
     * SHORT is the only type for which bindDiamondView hides the diamond view.
     */
    SHORT, // 短视频
    REPLAY, // 回放
    WATCH_LIVE, // 看直播
    UP_LIVE,// 自己开直播
    AUDIO_WATCH_LIVE,//看音频直播
    AUDIO_UP_LIVE//自己开音频直播
}
