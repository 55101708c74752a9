package com.app.util;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds back runnables until a signal is raised, then runs them on the given Handler's thread;
 * once the flag is set, each new runnable runs as soon as its posted check executes.
 */
public class UIInitPendingAction {
    private List<Runnable> mPendingRunnable = new ArrayList<Runnable>();
    private Handler mBaseHandler;
    private boolean mHasSignal = false;

    public UIInitPendingAction(Handler h) {
        mBaseHandler = h;
    }

    private void addOnUiThread(final Runnable runnable) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                String message = "======add mHasSignal : " + mHasSignal;
                // The flag is read inside the posted task, so buffering depends on the flag at the
                // time the handler runs it, not at the time add was called.
                if (!mHasSignal) {
                    mPendingRunnable.add(runnable);
                } else {
                    runnable.run();
                }
            }
        });
    }

    private void executeAll() {
        String message = "======add executeAll mPendingRunnable.size() " + mPendingRunnable.size();
        for (int i = 0; i < mPendingRunnable.size(); i++) {
            mBaseHandler.post(mPendingRunnable.get(i));
        }
        mPendingRunnable.clear();
    }

    public void add(Runnable runnable) {
        addOnUiThread(runnable);
    }

    public void clear() {
        mPendingRunnable.clear();
    }

    public void raiseUpSignal(boolean hasSignal) {
        // Pending runnables are reposted and cleared on every call, even with false; the flag
        // decides only what later adds do.
        mHasSignal = hasSignal;
        executeAll();
    }
}
