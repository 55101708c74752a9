package com.app.livesdk;

/**
 * 第三方直播间渠道：目前有 FB 和 YouTube
 * LMChannelFB：FaceBook渠道
 * LMChannelYouTube：YouTube 渠道
 */
public enum LMChannel {
    LMChannelFB,
    LMChannelYouTube
}
