/*
 * Callback fired when a fan's head icon is clicked.
 */
package com.app.live.activity;

import com.torrovex.video.chat.recycler.HeadIcon;

public interface FanClickListener {

    public void onFanClick(HeadIcon headIcon);
}
