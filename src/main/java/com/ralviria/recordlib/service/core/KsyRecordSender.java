package com.ralviria.recordlib.service.core;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Plain stand-in for the push library's sender (its RTMP connection is native code that is not in
 * the tree): it queues the FLV tags the sources hand it, up to a bound, and counts what was added
 * and dropped in the session's StatSender2. Nothing leaves the device.
 */
public class KsyRecordSender {
    private static final int MAX_QUEUED = 512;

    private final LinkedBlockingQueue<KSYFlvData> mQueue = new LinkedBlockingQueue<>(MAX_QUEUED);
    private final StatSender2 mStat;

    public KsyRecordSender(StatSender2 stat) {
        mStat = stat != null ? stat : new StatSender2();
    }

    /**
     * Queues a tag. priority is the sources' mark (6 video, 8 audio); a config tag (codec headers)
     * is never dropped: the oldest tag makes room for it.
     */
    public void addToQueue(KSYFlvData data, int priority, boolean isConfig) {
        if (data == null) {
            return;
        }
        boolean video = data.type == 9 || data.type == 11;
        if (video) {
            mStat.v_add_pack++;
            mStat.v_add_size += data.size;
        } else {
            mStat.a_add_pack++;
            mStat.a_add_size += data.size;
        }
        while (!mQueue.offer(data)) {
            if (!isConfig) {
                countDrop(data, video);
                return;
            }
            KSYFlvData oldest = mQueue.poll();
            if (oldest != null) {
                countDrop(oldest, oldest.type == 9 || oldest.type == 11);
            }
        }
    }

    private void countDrop(KSYFlvData data, boolean video) {
        if (video) {
            mStat.v_drop_pack++;
            mStat.v_drop_size += data.size;
        } else {
            mStat.a_drop_pack++;
            mStat.a_drop_size += data.size;
        }
    }

    public int getQueuedCount() {
        return mQueue.size();
    }

    public void clear() {
        mQueue.clear();
    }
}
