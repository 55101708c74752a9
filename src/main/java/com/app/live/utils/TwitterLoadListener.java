/*
 * Image-load callback for ShareTwitterTask: on success it makes a media file from the loaded
 * bitmap and shares its URI with the video's share URL to Twitter, and on failure it runs cleanup.
 */
package com.app.live.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.ralviria.recordlib.service.util.LogHelper;

import app.config.ThrowableHolder;

public class TwitterLoadListener implements ImageUtils.ImageLoadListener {
    public final ShareTwitterTask task;

    public TwitterLoadListener(ShareTwitterTask task) {
        this.task = task;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (!this.task.shareMgr.isContextValid()) {
            return;
        }

        // The inner builder must be created through the ShareMgr instance; its URI is null when
        // processMedia writes no file.
        ShareMgr.MediaImageBuilder mib = task.shareMgr.new MediaImageBuilder(loadedImage);
        mib.processMedia();
        Uri capUrl = mib.getMediaUri();

        task.shareMgr.shareTwitterImage(this.task.videoInfo.getShareUrl(), capUrl);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
        LogHelper.d("share", "shareTwitterCallTwitterPage onLoadingFailed "
                + (failReason != null && failReason.getThrowable() != null ? failReason.getThrowable().toString() : "")
                + " uriStr = " + imageUri);
        if (!this.task.shareMgr.isContextValid()) {
            return;
        }
        task.shareMgr.cleanupFragment();
    }

}
