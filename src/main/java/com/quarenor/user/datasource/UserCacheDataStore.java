package com.quarenor.user.datasource;

import com.quarenor.exception.CacheMissException;
import com.quarenor.net.api.structure.ConfigVO;
import com.quarenor.payment.PaymentDetail;
import com.quarenor.proto.SettingsModel;
import com.quarenor.proto.UserModel;
import com.quarenor.user.cache.UserCache;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * {@link UserDataStore} implementation based on file system data store.
 */
public class UserCacheDataStore implements UserDataStore {

    /**
     * All reads, writes and evictions here go to this cache alone. Errors from reads are wrapped
     * as CacheMissException, and those from writes and evictions are not.
     */
    private final UserCache userCache;

    /**
     * Construct a {@link UserDataStore} based on file system data store.
     *
     * @param userCache A {@link UserCache} to cache data retrieved from the api.
     */
    public UserCacheDataStore(UserCache userCache) {
        this.userCache = userCache;
    }

    @Override
    public Observable<ConfigVO> getConfig() {
        // Callers only ever see CacheMissException from this read. The original cache error is
        // kept as its cause.
        return userCache.getConfig()
                .onErrorResumeNext(new Func1<Throwable, Observable<ConfigVO>>() {
                    @Override
                    public Observable<ConfigVO> call(Throwable throwable) {
                        // Something went wrong with the cache so we will evict it so the next
                        // call might get data from the cloud. Then we return an error because
                        // we are supposed to get data from the cache.
                        userCache.evictConfig();
                        return Observable.error(new CacheMissException(throwable));
                    }
                });
    }

    @Override
    public Observable<UserModel> getSelf() {
        // This follows the same rule as getConfig: it evicts the own profile, then fails with
        // CacheMissException.
        return userCache.getSelf()
                .onErrorResumeNext(new Func1<Throwable, Observable<UserModel>>() {
                    @Override
                    public Observable<UserModel> call(Throwable throwable) {
                        // Something went wrong with the cache so we will evict it so the next
                        // call might get data from the cloud. Then we return an error because
                        // we are supposed to get data from the cache.
                        userCache.evictSelf();
                        return Observable.error(new CacheMissException(throwable));
                    }
                });
    }

    @Override
    public Observable<SettingsModel> getSettings() {
        // This follows the same rule as getConfig: it evicts the settings, then fails with
        // CacheMissException.
        return userCache.getSettings()
                .onErrorResumeNext(new Func1<Throwable, Observable<SettingsModel>>() {
                    @Override
                    public Observable<SettingsModel> call(Throwable throwable) {
                        // Something went wrong with the cache so we will evict it so the next
                        // call might get data from the cloud. Then we return an error because
                        // we are supposed to get data from the cache.
                        userCache.evictSettings();
                        return Observable.error(new CacheMissException(throwable));
                    }
                });
    }

    @Override
    public Observable<Boolean> putPaymentDetail(PaymentDetail paymentDetail) {
        // Writes and evictions pass straight through, so their errors reach the caller as they are
        // and not as CacheMissException.
        return userCache.putPaymentDetail(paymentDetail);
    }

    @Override
    public Observable<List<PaymentDetail>> getPaymentDetails() {
        // Unlike config, self and settings, a failed read of payment details evicts nothing. The
        // stored list stays in place and only the error is wrapped.
        return userCache.getPaymentDetails()
                .onErrorResumeNext(new Func1<Throwable, Observable<List<PaymentDetail>>>() {
                    @Override
                    public Observable<List<PaymentDetail>> call(Throwable throwable) {
                        return Observable.error(new CacheMissException(throwable));
                    }
                });
    }

    @Override
    public Observable<Boolean> evictPaymentDetail(PaymentDetail paymentDetail) {
        return userCache.evictPaymentDetail(paymentDetail);
    }

    @Override
    public Observable<Boolean> evictPaymentDetails(List<PaymentDetail> paymentDetails) {
        return userCache.evictPaymentDetails(paymentDetails);
    }

    @Override
    public Observable<Boolean> evictAllUserRelated() {
        return userCache.evictAllUserRelated();
    }

    @Override
    public Observable<Boolean> evictAll() {
        return userCache.evictAll();
    }

    @Override
    public Observable<Boolean> putGcmToken(String gcmToken) {
        return userCache.putGcmToken(gcmToken);
    }
}
