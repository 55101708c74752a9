/*
 * Callback that hands over a list of video items and whether more pages remain.
 */
package com.app.user.follow.listener;

import app.refresh.index.VideoListItem;

import java.util.ArrayList;

public interface DataRequestListener {
    void onDataRequestResult(ArrayList<VideoListItem> dataList, boolean isHasMore);
}
