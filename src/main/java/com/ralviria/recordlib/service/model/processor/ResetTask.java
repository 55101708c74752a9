package com.ralviria.recordlib.service.model.processor;

/**
 * Ends a cover run once its snapshots are saved: the generator releases its player and tells the
 * caller it is done.
 */
public class ResetTask implements Runnable {
    private final SnapshotSaver saver;

    public ResetTask(SnapshotSaver saver) {
        this.saver = saver;
    }

    @Override
    public void run() {
        saver.generator.generateScreenshotsFinish(true, saver.callback);
    }
}
