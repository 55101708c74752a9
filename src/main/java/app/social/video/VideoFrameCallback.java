/*
 * Callback that receives a video frame bitmap together with its VideoDataInfo and a position.
 */
package app.social.video;

import android.graphics.Bitmap;

import com.app.live.activity.VideoDataInfo;

public interface VideoFrameCallback {
    void onVideoFrame(VideoDataInfo videoDataInfo, Bitmap bitmap , int position);
}
