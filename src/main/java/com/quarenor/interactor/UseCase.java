package com.quarenor.interactor;

import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Base of the use cases: their work runs on the thread executor and its results arrive on the
 * post-execution thread.
 */
public abstract class UseCase {

    protected final ThreadExecutor threadExecutor;
    protected final PostExecutionThread postExecutionThread;

    protected UseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        this.threadExecutor = threadExecutor;
        this.postExecutionThread = postExecutionThread;
    }

    protected <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.from(threadExecutor))
                        .observeOn(postExecutionThread.getScheduler());
            }
        };
    }
}
