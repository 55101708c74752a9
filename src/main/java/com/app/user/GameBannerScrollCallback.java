/*
 * Declares one callback that receives the VideoDataInfo item a header banner has scrolled to.
 */
package com.app.user;

import com.app.live.activity.VideoDataInfo;

public interface GameBannerScrollCallback {

    /**
     * 头部数据滚动回调
     * @param videoDataInfo 当前滚动到的数据
     */
    void onBannerScrolled(VideoDataInfo videoDataInfo);
}
