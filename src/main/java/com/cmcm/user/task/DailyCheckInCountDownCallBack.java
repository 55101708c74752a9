/*
 * Single callback fired when a daily check-in countdown finishes.
 */
package com.cmcm.user.task;

public interface DailyCheckInCountDownCallBack {
    void onCountDownFinish();
}
