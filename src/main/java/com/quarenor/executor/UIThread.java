package com.quarenor.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Hands the use cases' results to the main thread.
 */
public class UIThread implements PostExecutionThread {
    private final Scheduler scheduler;

    public UIThread() {
        final Handler handler = new Handler(Looper.getMainLooper());
        scheduler = Schedulers.from(new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        });
    }

    @Override
    public Scheduler getScheduler() {
        return scheduler;
    }
}
