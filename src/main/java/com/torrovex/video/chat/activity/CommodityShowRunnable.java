/*
 * Runs on the UI thread after CommodityTimerTask posts it, and shows the task's commodity bean on
 * its fragment through ChatFraUplive.showCommodity.
 */
package com.torrovex.video.chat.activity;

public class CommodityShowRunnable implements Runnable {
    public final CommodityTimerTask timerTask;

    public CommodityShowRunnable(CommodityTimerTask commodityTimerTask) {
        this.timerTask = commodityTimerTask;
    }

    @Override
    public void run() {
        ChatFraUplive.showCommodity(this.timerTask.uplive, this.timerTask.bean);
    }
}
