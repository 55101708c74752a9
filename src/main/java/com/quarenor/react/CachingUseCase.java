package com.quarenor.react;

import com.quarenor.cache.StringCache;
import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.interactor.UseCase;

/**
 * The device cache that React's caching module reads and writes.
 */
public class CachingUseCase extends UseCase {
    private final StringCache cache;

    public CachingUseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, StringCache cache) {
        super(threadExecutor, postExecutionThread);
        this.cache = cache;
    }
}
