/*
 * Runs a countdown on the main thread, calling onTick at roughly fixed intervals and onFinish once
 * the deadline passes. start fixes a deadline on the elapsed-realtime clock and posts the first
 * message. Each handled message recomputes the time left and schedules the next one. cancel sets a
 * flag and drops pending messages, and start clears that flag so the timer can run again.
 */
package com.app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountDownTimerUtil {
	
	private static final int MSG = 1;
	private final long mMillisInFuture;
    private final long mCountdownInterval;

    private long mStopTimeInFuture;
    private boolean mCancelled = false;

    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }
    
    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    public abstract void onTick(long millisUntilFinished);
    
    public abstract void onFinish();
    
    public long getLeftTimeMillion(){
    	// Returns 0 when the timer is cancelled, when the duration is not positive, or once the
    	// deadline has passed, including before start has set a deadline.
    	if(mCancelled || mMillisInFuture <= 0){
    		return 0;
    	}
    	long leftTime = mStopTimeInFuture - SystemClock.elapsedRealtime();
        if(leftTime <= 0){
        	return 0;
        }
        return leftTime;
    }

    public final synchronized CountDownTimerUtil start() {
        mCancelled = false;
        if (mMillisInFuture <= 0) {
            // A non-positive duration finishes at once on the calling thread, with no ticks.
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }


    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            // Holding the timer's lock keeps cancel and start from interleaving with a tick, so no
            // tick or finish runs after cancel returns.
            synchronized (CountDownTimerUtil.this) {
                if (mCancelled) {
                    return;
                }

                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += mCountdownInterval;

                    // For example, an onTick taking 2300 first gives -1300, which the loop raises
                    // to 700 before posting.
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };

}
