package com.quarenor.util.activity;

import android.content.Context;

/**
 * A runnable that holds a context until it has run: afterRun drops the context.
 */
public abstract class ContextRunnable implements Runnable {
    protected Context context;

    public ContextRunnable(Context context) {
        this.context = context;
    }

    protected void afterRun() {
        context = null;
    }
}
