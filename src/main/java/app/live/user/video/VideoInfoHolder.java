/*
 * Wraps one VideoDataInfo reference, set at construction and readable through the field or getter.
 */
package app.live.user.video;

import com.app.live.activity.VideoDataInfo;

public class VideoInfoHolder {
    public VideoDataInfo videoInfo;

    public VideoInfoHolder(VideoDataInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public VideoDataInfo getVideoInfo() {
        return videoInfo;
    }
}
