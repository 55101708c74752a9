/*
 * Forwards analytics work to a TrackerService: it records a push-notification event on the
 * caller's thread and returns a flush observable wrapped with the threading of the UseCase base
 * class.
 */
package com.quarenor.app;

import com.quarenor.analytics.TrackerService;
import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.interactor.UseCase;

import rx.Observable;

public class AnalyticsUseCase extends UseCase {

    private final TrackerService trackerService;

    public AnalyticsUseCase(final TrackerService trackerService,
                            final ThreadExecutor threadExecutor,
                            final PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);

        this.trackerService = trackerService;
    }

    public void trackReceivedPushNotification(final String typeString) {
        // The event is added with a fixed name, the given type, an empty string and 0,
        // synchronously and without schedulers.
        trackerService.addEvent("pushNotification", typeString, "", 0);
    }

    public Observable<Boolean> flush() {
        // Composed with the base class's applySchedulers, so the subscriber gets the base class's
        // threading.
        return trackerService.flush().compose(applySchedulers());
    }
}
