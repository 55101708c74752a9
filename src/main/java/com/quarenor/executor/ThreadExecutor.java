package com.quarenor.executor;

import java.util.concurrent.Executor;

/**
 * The executor the use cases run their work on.
 */
public interface ThreadExecutor extends Executor {
}
