/*
 * A java.util.Timer task that, when it fires on the timer's thread, posts GoodsShowRunnable to the
 * fragment's activity so showGoodsCard runs on the UI thread; nothing happens once the fragment
 * has no activity.
 */
package com.torrovex.video.chat.activity;

import android.app.Activity;

import com.torrovex.video.chat.bean.CommodityBean;

import java.util.TimerTask;

public class GoodsTimerTask extends TimerTask {

    public final ChatFraReplay replay;
    public final CommodityBean bean;

    public GoodsTimerTask(ChatFraReplay replay, CommodityBean bean) {
        this.replay = replay;
        this.bean = bean;
    }

    @Override public void run() {
        Activity activity;
        if ((activity = replay.getActivity()) != null) {
            activity.runOnUiThread(new GoodsShowRunnable(this));
        }
    }
}
