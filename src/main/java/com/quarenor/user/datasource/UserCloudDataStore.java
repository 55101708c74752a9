/*
 * Serves config, the own user and settings from the remote ApiGateway and writes each result
 * through UserCache, so subscribers receive whatever stream the matching cache put returns rather
 * than the raw response. User and settings responses are converted to proto models by
 * StructureModelMapper before they are stored; config is stored as received. Payment, token and
 * eviction operations are not served here and throw as soon as they are called.
 */
package com.quarenor.user.datasource;

import com.quarenor.mapping.StructureModelMapper;
import com.quarenor.net.api.ApiGateway;
import com.quarenor.net.api.structure.ConfigVO;
import com.quarenor.net.api.structure.SettingsVO;
import com.quarenor.net.api.structure.UserVO;
import com.quarenor.payment.PaymentDetail;
import com.quarenor.proto.SettingsModel;
import com.quarenor.proto.UserModel;
import com.quarenor.user.cache.UserCache;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * {@link UserDataStore} implementation based on cloud api data store.
 */
public class UserCloudDataStore implements UserDataStore {

    /**
     * Source of the raw responses; each getter below makes one call on it.
     */
    private final ApiGateway apiGateway;
    private final StructureModelMapper structureModelMapper;
    /**
     * The factory passes this same cache to the cache-backed store, so what is written here is
     * what that store later reads.
     */
    private final UserCache userCache;

    /**
     * Construct a {@link UserDataStore} based on cloud api data store.
     *
     * @param apiGateway            The api gateway doing the requests.
     * @param userCache             A {@link UserCache} to cache data retrieved from the cloud api.
     * @param structureModelMapper  Mapper to map the raw models from the api to domain models.
     */
    public UserCloudDataStore(ApiGateway apiGateway, UserCache userCache,
                              StructureModelMapper structureModelMapper) {
        this.apiGateway = apiGateway;
        this.userCache = userCache;
        this.structureModelMapper = structureModelMapper;
    }

    @Override
    public Observable<ConfigVO> getConfig() {
        // flatMap rather than map, so the emitted value comes from the cache write; if putConfig
        // fails, that error reaches the subscriber instead of the fetched config.
        return apiGateway.getConfig()
                .flatMap(new Func1<ConfigVO, Observable<ConfigVO>>() {
                    @Override
                    public Observable<ConfigVO> call(ConfigVO configVO) {
                        return userCache.putConfig(configVO);
                    }
                });
    }

    @Override
    public Observable<UserModel> getSelf() {
        return apiGateway.getMyself()
                .flatMap(new Func1<UserVO, Observable<UserModel>>() {
                    @Override
                    public Observable<UserModel> call(UserVO userVO) {
                        // The cache receives the mapped UserModel, not the raw UserVO, which is
                        // the same type getSelf emits.
                        return userCache.putSelf(structureModelMapper.map(userVO));
                    }
                });
    }

    @Override
    public Observable<SettingsModel> getSettings() {
        return apiGateway.getSettings()
                .flatMap(new Func1<SettingsVO, Observable<SettingsModel>>() {
                    @Override
                    public Observable<SettingsModel> call(SettingsVO user) {
                        // Both premium flags are written to the cache before the settings, each
                        // time settings arrive from the api.
                        userCache.hasPremium(user.isdiamond());
                        userCache.setPremiumVip(user.isdiamondVip());
                        return userCache.putSettings(structureModelMapper.map(user));
                    }
                });
    }

    @Override
    public Observable<Boolean> putPaymentDetail(PaymentDetail paymentDetail) {
        // Throws at call time rather than returning Observable.error, so the exception surfaces
        // wherever this is invoked; these operations are served by the cache-backed store.
        throw new UnsupportedOperationException("Operation is not cloud based.");
    }

    @Override
    public Observable<List<PaymentDetail>> getPaymentDetails() {
        throw new UnsupportedOperationException("Operation is not cloud based.");
    }

    @Override
    public Observable<Boolean> evictPaymentDetail(PaymentDetail paymentDetail) {
        throw new UnsupportedOperationException("Operation is not cloud based.");
    }

    @Override
    public Observable<Boolean> evictPaymentDetails(List<PaymentDetail> paymentDetails) {
        throw new UnsupportedOperationException("Operation is not cloud based.");
    }

    @Override
    public Observable<Boolean> evictAllUserRelated() {
        throw new UnsupportedOperationException("Operation is not cloud based.");
    }

    @Override
    public Observable<Boolean> evictAll() {
        throw new UnsupportedOperationException("Operation is not cloud based.");
    }

    @Override
    public Observable<Boolean> putGcmToken(String gcmToken) {
        throw new UnsupportedOperationException("Operation is not cloud based.");
    }
}
