/*
 * Runs on the fragment's handler, ignores results after the activity is gone, and finishes the
 * removal with isDeleteGag true, so failures show the mute toast.
 */
package com.app.letter.view.fragment;

public class MuteResultRunnable implements Runnable {
    public final MuteResultCallback cb;
    public final int code;

    public MuteResultRunnable(MuteResultCallback cb, int code) {
        this.cb = cb;
        this.code = code;
    }

    @Override
    public void run() {
        if (!cb.fragment.isActivityAlive())
            return;
        cb.fragment.handleRemoveResult(code, cb.userId, true);
    }
}
