/*
 * Runs on the UI thread for GoodsTimerTask, showing that task's goods card on the task's fragment.
 */
package com.torrovex.video.chat.activity;

public class GoodsShowRunnable implements Runnable {

    public final GoodsTimerTask task;

    public GoodsShowRunnable(GoodsTimerTask task) {
        this.task = task;
    }

    @Override public void run() {
        task.replay.showGoodsCard(task.bean);
    }
}
