/*
 * Runs on the fragment's handler, drops the result once the activity is gone, and otherwise
 * finishes the removal with isDeleteGag false, which picks the block toast.
 */
package com.app.letter.view.fragment;

public class BlockResultRunnable implements Runnable {
    public final BlockResultCallback cb;
    public final int code;

    public BlockResultRunnable(BlockResultCallback cb, int code) {
        this.cb = cb;
        this.code = code;
    }

    @Override
    public void run() {
        if (!cb.fragment.isActivityAlive())
            return;
        cb.fragment.handleRemoveResult(code, cb.userId, false);
    }
}
