package com.ralviria.recordlib.service.core;

/**
 * The push sender's counters for a live session: video and audio packets/bytes added, sent and
 * dropped, and its connection and total times (ms). The broadcast screen reads them at the end.
 */
public class StatSender2 {
    public int v_add_pack;
    public int v_add_size;
    public int v_sent_pack;
    public int v_sent_size;
    public int v_drop_pack;
    public int v_drop_size;
    public int a_add_pack;
    public int a_add_size;
    public int a_sent_pack;
    public int a_sent_size;
    public int a_drop_pack;
    public int a_drop_size;

    private long mStartTime;
    private long mConnectedTime;
    private long mStopTime;

    public void onStart() {
        mStartTime = System.currentTimeMillis();
        mConnectedTime = 0L;
        mStopTime = 0L;
    }

    public void onConnected() {
        if (mStartTime > 0L && mConnectedTime == 0L) {
            mConnectedTime = System.currentTimeMillis();
        }
    }

    public void onStop() {
        mStopTime = System.currentTimeMillis();
    }

    /** Time from start until the sender connected; 0 when it never did. */
    public long getConnTime() {
        return mConnectedTime > 0L ? mConnectedTime - mStartTime : 0L;
    }

    /** Time from start until stop (or until now while running). */
    public long getAllTime() {
        if (mStartTime == 0L) {
            return 0L;
        }
        return (mStopTime > 0L ? mStopTime : System.currentTimeMillis()) - mStartTime;
    }
}
