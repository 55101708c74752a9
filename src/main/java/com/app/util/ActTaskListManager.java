/*
 * Keeps weak references to registered activities so that clearActs can later finish every one that
 * is still alive and not yet destroyed, then empty the list.
 */
package com.app.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * 记录activity 用于最终清空
 *
 */
public class ActTaskListManager {

    private static ActTaskListManager mSingleInstance;
    private LinkedList<WeakReference> mActSet = new LinkedList<>();

    private ActTaskListManager() {

    }

    public static ActTaskListManager getInstance() {
        if (mSingleInstance == null) {
            mSingleInstance = new ActTaskListManager();
        }
        return mSingleInstance;
    }

    public void addAct(Activity act) {
        WeakReference weakReferenceAct = new WeakReference(act);
        mActSet.add(weakReferenceAct);
    }

    public void clearActs() {
        for (WeakReference weakAct : mActSet) {
            if (weakAct.get() != null) {
                // Entries whose activity was already collected or destroyed are skipped, so finish
                // is only called on live activities.
                if (!((Activity) weakAct.get()).isDestroyed()) {
                    ((Activity) weakAct.get()).finish();
                }
            }
        }
        mActSet.clear();
    }
}
