/*
 * Single-method callback, onCountDown, with no arguments or result.
 */
package com.app.user.task;

public interface DailyCheckInCountDownCallBack {
    public void onCountDown();
}
