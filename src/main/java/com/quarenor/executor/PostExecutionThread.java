package com.quarenor.executor;

import rx.Scheduler;

/**
 * The thread the use cases hand their results to.
 */
public interface PostExecutionThread {
    Scheduler getScheduler();
}
