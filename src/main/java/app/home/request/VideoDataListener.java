/*
 * Declares one callback that receives a VideoDataInfo through onVideoData.
 */
package app.home.request;

import com.app.live.activity.VideoDataInfo;

public interface VideoDataListener {
    void onVideoData(VideoDataInfo videoDataInfo);
}
