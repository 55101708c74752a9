/*
 * Reuses the feature card's layout and binding. After the parent configView, it stores the item,
 * binds the item's first video through bindCardData and sets a click listener. The listener sends
 * the video, the cover bitmap read at tap time and the position to the adapter listener.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.app.live.activity.VideoDataInfo;

import app.refresh.index.VideoListItem;

public class VideoPlaygroundCard extends VideoFeatureCard {
    @Override
    public void configView(View view, VideoListItem videoListRet, final int position, Context context) {
        super.configView(view, videoListRet, position, context);
        Object tag = view.getTag();
        if ((tag != null) && (tag instanceof VideoFeatureCardHolder)) {
            final VideoFeatureCardHolder holder = (VideoFeatureCardHolder) tag;
            // The item is stored before the empty check, so mCardDataBO follows the latest bind
            // even when there is no video to show.
            this.mCardDataBO = videoListRet;

            if ((videoListRet.videos == null) || (videoListRet.videos.size() <= 0)) {
                return;
            }

            final VideoDataInfo videoInfo = videoListRet.videos.get(0);
            bindCardData(holder, videoInfo, position, context);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bitmap bitmap = holder.videoShot.getCapture();
                    if (null != mAdapterListener) {
                        mAdapterListener.onVideoCover(videoInfo, bitmap, position);
                    }
                }
            });
        }
    }
}
