package com.quarenor.user.datasource;

import com.quarenor.mapping.StructureModelMapper;
import com.quarenor.net.api.ApiGateway;
import com.quarenor.user.cache.UserCache;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Factory that creates different implementations of {@link UserDataStore}.
 */
@Singleton
public class UserDataStoreFactory {

    private final ApiGateway apiGateway;
    private final UserCache userCache;
    private final StructureModelMapper structureModelMapper;

    @Inject
    public UserDataStoreFactory(ApiGateway apiGateway,
                                UserCache userCache,
                                StructureModelMapper structureModelMapper) {
        this.apiGateway = apiGateway;
        this.userCache = userCache;
        this.structureModelMapper = structureModelMapper;
    }

    /**
     * Create {@link UserDataStore} for global config.
     */
    public UserDataStore createForConfig() {
        // The choice is made once, when the store is created. A cache store created here keeps
        // reading the cache even if the entry is evicted afterwards, and then fails with
        // CacheMissException.
        return userCache.isConfigCached() ? createDiskDataStore() : createCloudDataStore();
    }

    /**
     * Create {@link UserDataStore} for the own user profile.
     */
    public UserDataStore createForSelf() {
        return userCache.isUserCashed() ? createDiskDataStore() : createCloudDataStore();
    }

    /**
     * Create {@link UserDataStore} for the own user settings.
     */
    public UserDataStore createForSettings() {
        return userCache.isSettingsCached() ? createDiskDataStore() : createCloudDataStore();
    }

    /**
     * Create {@link UserDataStore} from cloud api.
     */
    public UserCloudDataStore createCloudDataStore() {
        // Each call returns a new store, but all stores share the single injected cache. Values
        // written by a cloud store are therefore what later cache stores read.
        return new UserCloudDataStore(apiGateway, userCache, structureModelMapper);
    }

    /**
     * Create {@link UserDataStore} from disk storage.
     */
    public UserCacheDataStore createDiskDataStore() {
        return new UserCacheDataStore(userCache);
    }
}
