/*
 * Callback that receives one video's data together with an integer argument.
 */
package app.search.listener;

import com.app.live.activity.VideoDataInfo;

public interface SearchVideoListener {
    void onVideoResult(VideoDataInfo videoDataInfo, int i);
}
