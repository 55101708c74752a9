/*
 * Moves the commodity display from the timer's background thread onto the UI thread with
 * runOnUiThread, and drops it when the fragment has no activity.
 */
package com.torrovex.video.chat.activity;

import android.app.Activity;

import com.torrovex.video.chat.bean.CommodityBean;

import java.util.TimerTask;

public class CommodityTimerTask extends TimerTask {
    public final ChatFraUplive uplive;
    public final CommodityBean bean;

    public CommodityTimerTask(ChatFraUplive chatFraUplive, CommodityBean commodityBean) {
        this.uplive = chatFraUplive;
        this.bean = commodityBean;
    }

    @Override
    public void run() {
        Activity activity = this.uplive.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new CommodityShowRunnable(this));
        }
    }
}
