/*
 * Adds, lists and removes stored notifications by type through FcmRepository. Each public method
 * takes the repository's Observable and passes it through the base class's applySchedulers
 * transformer before returning it.
 */
package com.quarenor.gcm;

import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.interactor.UseCase;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class FcmUseCase extends UseCase {

    private final FcmRepository fcmRepository;

    public FcmUseCase(FcmRepository fcmRepository,
            ThreadExecutor executor,
            PostExecutionThread thread) {
        super(executor,thread);
        this.fcmRepository = fcmRepository;
    }

    public Observable<Boolean> addNewNotification(FcmNotification notification)
    {
        return fcmRepository
                .addNotification(notification)
                .compose(applySchedulers());
    }

    /**
     * The add's Boolean is ignored: the list is fetched after each emitted value even when the add
     * reports false, and an error from the add skips the fetch.
     */
    public Observable<List<Notification>> addNewNotificationAndGetList(final FcmNotification notification)
    {
        return fcmRepository
                .addNotification(notification)
                .flatMap(new Func1<Boolean, Observable<List<Notification>>>()
                {
                    @Override
                    public Observable<List<Notification>> call(Boolean aBoolean)
                    {
                        // The type comes from the notification just added, so the list is for that
                        // same type.
                        return fcmRepository.getNotificationsByType(notification.getTypeString());
                    }
                })
                .compose(applySchedulers());
    }

    public Observable<Boolean> removeByType(String type)
    {
        return fcmRepository
                .removeNotificationsByType(type)
                .compose(applySchedulers());
    }

    public Observable<List<Notification>> getAllByType(String type)
    {
        return fcmRepository
                .getNotificationsByType(type)
                .compose(applySchedulers());
    }

}
