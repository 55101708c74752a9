/*
 * Runnable that shareTwitterPage runs on its own thread to turn the video capture into an image
 * URI and pass it to ShareMgr.shareTwitterImage.
 */
package com.app.live.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.app.live.activity.VideoDataInfo;

import app.config.FileUriUtils;

public class ShareTwitterTask implements Runnable {
    public final ShareMgr shareMgr;
    public final VideoDataInfo videoInfo;

    public ShareTwitterTask(ShareMgr shareMgr, VideoDataInfo videoDataInfo) {
        this.shareMgr = shareMgr;
        this.videoInfo = videoDataInfo;
    }

    @Override
    public void run() {
        // An empty capture ends the task with no share and no cleanup; mode 0 hands the rest to
        // TwitterLoadListener.
        if (!TextUtils.isEmpty(this.videoInfo.getVideoCapture())) {
            if (this.shareMgr.shareMode == 0) {
                CommonsSDK.loadImage(this.videoInfo.getVideoCapture(), new TwitterLoadListener(this));
                return;
            }
            if (!this.shareMgr.isContextValid()) return;
            Uri bmpUri = FileUriUtils.getUriForPath(this.videoInfo.getVideoCapture());
            this.shareMgr.shareTwitterImage(this.videoInfo.getShareUrl(), bmpUri);
        }
    }
}
