/*
 * Callback that receives a tapped video item and its position.
 */
package com.app.search.impl;

import com.app.live.activity.VideoDataInfo;

public interface OnVideoClickListener {

    void onVideoClick(VideoDataInfo item, int pos);
}
