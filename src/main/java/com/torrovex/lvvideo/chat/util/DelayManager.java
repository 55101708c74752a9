/*
 * Main-thread singleton that keeps at most one pending DelayUpdateRunnable: scheduleUpdate
 * replaces any pending one and cancelUpdate removes it.
 */
package com.torrovex.lvvideo.chat.util;

import android.os.Handler;
import android.os.Looper;

import live.video.chat.util.callback.DelayUpdateRunnable;

public class DelayManager {
  public Handler mHandler;
  public Runnable mUpdateRunnable;
  public static DelayManager instance;

  public DelayManager() {
    if (this.mHandler == null) {
      this.mHandler = new Handler(Looper.getMainLooper());
    }

  }

  public static DelayManager getInstance() {
    if (instance == null) {
      instance = new DelayManager();
    }

    return instance;
  }

  public void scheduleUpdate(int time) {
    if (this.mUpdateRunnable != null) {
      this.mHandler.removeCallbacks(this.mUpdateRunnable);
    }

    this.mUpdateRunnable = new DelayUpdateRunnable(this);
      // The time is in seconds, e.g. 5 becomes 5000 ms.
      this.mHandler.postDelayed(this.mUpdateRunnable, (long)(time * 1000));
  }

    /**
     * Removes the pending runnable but keeps the reference.
     */
    public void cancelUpdate() {
        if (this.mUpdateRunnable != null) {
            this.mHandler.removeCallbacks(this.mUpdateRunnable);
        }
    }
}
