/*
 * Plays queued items one at a time by holding them until the current animation reports that it has
 * ended. enqueue adds an item and posts a check to the given Handler. That check hands the head
 * item to the listener and sets animRunning. stopAnim clears the flag and posts the next check, so
 * callers must call stopAnim after each animation or the queue stalls.
 */
package com.torrovex.lvvideo.chat.util;

import android.os.Handler;

import java.util.concurrent.LinkedBlockingQueue;

public class TopFansMgr {

    public interface OnTriggerAnimListener {
        void onTrigger(Object data);
    }

    public boolean animRunning = false;
    public LinkedBlockingQueue<Object> mQueue = new LinkedBlockingQueue<Object>();
    public Object lock = new Object();
    public Handler mBaseHandler;
    public OnTriggerAnimListener mListener;

    public TopFansMgr(Handler baseHandler) {
        mBaseHandler = baseHandler;
    }

    /**
     * Runs on the Handler's thread and skips if an animation is running; an item is polled only
     * when a listener is set, otherwise it stays queued until a later check.
     */
    public final void scheduleDisplay() {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (animRunning) {
                    return;
                }
                synchronized (lock) {
                    if (mQueue.isEmpty()) {
                        return;
                    }
                    if (mListener != null) {
                        Object obj = mQueue.poll();
                        mListener.onTrigger(obj);
                        animRunning = true;
                    }
                }
            }
        });
    }

    /**
     * The offer happens under the lock before the check is posted, so the posted check sees the
     * new item.
     */
    public void enqueue(Object obj) {
        synchronized (lock) {
            mQueue.offer(obj);
        }
        scheduleDisplay();
    }

    /**
     * Drops only pending items; an animation already handed to the listener keeps animRunning set
     * until stopAnim.
     */
    public void clearQueue() {
        synchronized (lock) {
            if (mQueue != null) {
                mQueue.clear();
            }
        }
    }

    public void stopAnim() {
        animRunning = false;
        scheduleDisplay();
    }

    public void setListener(OnTriggerAnimListener listener) {
        mListener = listener;
    }
}
