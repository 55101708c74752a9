/*
 * Defines the callback that is handed the HeadIcon of a clicked fan.
 */
package com.cmcm.cmlive.activity;

import com.torrovex.cmvideo.chat.recycler.HeadIcon;

public interface FanClickListener {
    void onFanClicked(HeadIcon headIcon);
}
