/*
 * Serves user data by asking UserDataStoreFactory for a data store on every call. getConfig,
 * getSelf and getSettings use the store the factory picks for that data; on a CacheMissException
 * they retry once against the cloud store and pass any other error through. Config is mapped
 * through StructureModelMapper.transformConfigVO on both the first and the fallback path. Payment
 * details, evictions and the push token always go to the disk store, and a cache miss on payment
 * details becomes an empty list.
 */
package com.quarenor.user;

import com.quarenor.exception.CacheMissException;
import com.quarenor.mapping.StructureModelMapper;
import com.quarenor.payment.PaymentDetail;
import com.quarenor.proto.SettingsModel;
import com.quarenor.proto.UserModel;
import com.quarenor.user.datasource.UserCacheDataStore;
import com.quarenor.user.datasource.UserDataStore;
import com.quarenor.user.datasource.UserDataStoreFactory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * {@link UserProxy} for retrieving user data from the data stores (disk / cloud).
 */
@Singleton
public class UserDataProxy implements UserProxy {

    /**
     * No store is kept in a field; each method asks this factory for a fresh one.
     */
    private final UserDataStoreFactory userDataStoreFactory;
    /**
     * Supplies transformConfigVO, the function that turns the store's config object into Config.
     */
    private final StructureModelMapper structureModelMapper;

    /**
     * Constructs a {@link UserProxy}.
     *
     * @param userDataStoreFactory A factory to retrieve different data stores.
     * @param structureModelMapper {@link StructureModelMapper} to transform structure objects into models
     */
    @Inject
    public UserDataProxy(UserDataStoreFactory userDataStoreFactory, StructureModelMapper structureModelMapper) {
        this.userDataStoreFactory = userDataStoreFactory;
        this.structureModelMapper = structureModelMapper;
    }

    @Override
    public Observable<Config> getConfig() {
        // The factory decides which store serves config; the class name is logged so the chosen
        // source can be seen.
        final UserDataStore userDataStore = this.userDataStoreFactory.createForConfig();
        Timber.i("Get Config from " + userDataStore.getClass().getSimpleName());

        // map comes before onErrorResumeNext, so a CacheMissException from either the first store
        // or the mapping triggers the fallback. The fallback maps too, so both paths emit Config.
        return userDataStore.getConfig().map(structureModelMapper.transformConfigVO)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Config>>() {
                    @Override
                    public Observable<? extends Config> call(Throwable throwable) {
                        // Only a cache miss is retried against the cloud store. Other errors stay
                        // errors, and an error from the cloud fallback is not caught again.
                        if (throwable instanceof CacheMissException) {
                            UserDataStore userDataStore = UserDataProxy.this.userDataStoreFactory.createCloudDataStore();
                            Timber.i("Get Config from " + userDataStore.getClass().getSimpleName() + " as fallback");
                            return userDataStore.getConfig().map(structureModelMapper.transformConfigVO);
                        } else {
                            return Observable.error(throwable);
                        }
                    }
                });
    }

    @Override
    public Observable<UserModel> getSelf() {
        // Same disk-or-cloud fallback as getConfig but without mapping, since the store already
        // emits UserModel.
        final UserDataStore userDataStore = this.userDataStoreFactory.createForSelf();
        Timber.i("Get self from " + userDataStore.getClass().getSimpleName());


        return userDataStore.getSelf()
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends UserModel>>() {
                    @Override
                    public Observable<? extends UserModel> call(Throwable throwable) {
                        if (throwable instanceof CacheMissException) {
                            UserDataStore userDataStore = UserDataProxy.this.userDataStoreFactory.createCloudDataStore();
                            Timber.i("Get self from " + userDataStore.getClass().getSimpleName() + " as fallback");
                            return userDataStore.getSelf();
                        } else {
                            return Observable.error(throwable);
                        }
                    }
                });
    }

    @Override
    public Observable<SettingsModel> getSettings() {
        // Settings follow the same single cloud retry on CacheMissException; SettingsUseCase and
        // UserUseCase both reach the stores through here.
        final UserDataStore userDataStore = this.userDataStoreFactory.createForSettings();
        Timber.i("Get settings from " + userDataStore.getClass().getSimpleName());


        return userDataStore.getSettings()
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SettingsModel>>() {
                    @Override
                    public Observable<? extends SettingsModel> call(Throwable throwable) {
                        if (throwable instanceof CacheMissException) {
                            UserDataStore userDataStore = UserDataProxy.this.userDataStoreFactory.createCloudDataStore();
                            Timber.i("Get settings from " + userDataStore.getClass().getSimpleName() + " as fallback");
                            return userDataStore.getSettings();
                        } else {
                            return Observable.error(throwable);
                        }
                    }
                });
    }


    /**
     * Payment details are only written to the disk store; nothing here sends them to the cloud.
     */
    @Override
    public Observable<Boolean> putPaymentDetail(PaymentDetail paymentDetail) {
        final UserCacheDataStore diskUserDataStore = userDataStoreFactory.createDiskDataStore();

        return diskUserDataStore.putPaymentDetail(paymentDetail);
    }

    @Override
    public Observable<List<PaymentDetail>> getPaymentDetails() {
        final UserCacheDataStore userDataStore = userDataStoreFactory.createDiskDataStore();

        // If the disk store signals a CacheMissException, subscribers receive an empty ArrayList
        // instead of an error; other errors pass through.
        return userDataStore.getPaymentDetails()
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends List<PaymentDetail>>>() {
                    @Override
                    public Observable<? extends List<PaymentDetail>> call(Throwable throwable) {
                        // Unlike config, self and settings, there is no cloud fallback here; a
                        // miss simply means no stored payment details.
                        if (throwable instanceof CacheMissException) {
                            return Observable.just(new ArrayList<PaymentDetail>());
                        } else {
                            return Observable.error(throwable);
                        }
                    }
                });
    }

    @Override
    public Observable<Boolean> removePaymentDetail(PaymentDetail paymentDetail) {
        final UserCacheDataStore userDataStore = userDataStoreFactory.createDiskDataStore();

        return userDataStore.evictPaymentDetail(paymentDetail);
    }

    @Override
    public Observable<Boolean> removePaymentDetails(List<PaymentDetail> paymentDetailList) {
        final UserCacheDataStore userDataStore = userDataStoreFactory.createDiskDataStore();

        return userDataStore.evictPaymentDetails(paymentDetailList);
    }

    @Override
    public Observable<Boolean> evictAllUserRelated() {
        // Delegates to the disk store; which entries count as user-related is decided there.
        final UserCacheDataStore userDataStore = userDataStoreFactory.createDiskDataStore();

        return userDataStore.evictAllUserRelated();
    }

    @Override
    public Observable<Boolean> evictAll() {
        final UserDataStore userDataStore = userDataStoreFactory.createDiskDataStore();

        return userDataStore.evictAll();
    }

    @Override
    public Observable<Boolean> putGcmToken(String pushToken) {
        // The push token is kept only on disk.
        UserCacheDataStore userCacheDataStore = userDataStoreFactory.createDiskDataStore();
        return userCacheDataStore.putGcmToken(pushToken);
    }
}
