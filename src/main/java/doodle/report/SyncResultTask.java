/*
 * Handles one sync result on the main thread. It logs the result, stops if the pad is gone, and
 * clears syncing. It then draws the returned strokes on success, or puts the requested positions
 * back into syncList on failure, and finally tries the next sync.
 */
package doodle.report;

import app.evnovik.result.DoodleListInfo;

/**
 * 同步结果后的回调逻辑
 */
public class SyncResultTask implements Runnable {

    public final int resultCode;
    public final Object resultObj;
    public final SyncCallback callback;

    public SyncResultTask(SyncCallback callback,
                            int resultCode,
                            Object resultObj) {
        this.callback = callback;
        this.resultCode = resultCode;
        this.resultObj = resultObj;
    }

    @Override
    public void run() {
        callback.reporter.log(
                callback.reporter.getTag() +
                        ", syncData end result = " + resultCode +
                        ", objParam = " + resultObj
        );

        // Returns before syncing is cleared.
        if (!callback.reporter.isDoodlePadAlive()) {
            return;
        }
        callback.reporter.syncing = false;

        // Success needs both code 1 and a DoodleListInfo payload; anything else counts as failure.
        if (resultCode == 1 && (resultObj instanceof DoodleListInfo)) {
            DoodleListInfo doodle = (DoodleListInfo) resultObj;
            callback.reporter.applySyncBatch(doodle);
        } else {
            callback.reporter.putSyncFailedData(callback.syncPositions);
            // Drawing resumes for strokes queued during the sync even on failure, so those strokes
            // are drawn before the missing ones are fetched again.
            callback.reporter.checkNextDraw();
        }

        // Requests the restored or newly found positions, spaced by more than 1000 ms.
        callback.reporter.checkNextSync();
    }
}
