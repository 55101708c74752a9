package com.quarenor.user.datasource;

import com.quarenor.mapping.StructureModelMapper;
import com.quarenor.net.api.ApiGateway;
import com.quarenor.user.cache.UserCache;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserDataStoreFactory_Factory implements Factory<UserDataStoreFactory> {
  private final Provider<ApiGateway> apiGatewayProvider;

  private final Provider<UserCache> userCacheProvider;

  private final Provider<StructureModelMapper> structureModelMapperProvider;

  public UserDataStoreFactory_Factory(
      Provider<ApiGateway> apiGatewayProvider,
      Provider<UserCache> userCacheProvider,
      Provider<StructureModelMapper> structureModelMapperProvider) {
    assert apiGatewayProvider != null;
    this.apiGatewayProvider = apiGatewayProvider;
    assert userCacheProvider != null;
    this.userCacheProvider = userCacheProvider;
    assert structureModelMapperProvider != null;
    this.structureModelMapperProvider = structureModelMapperProvider;
  }

  @Override
  public UserDataStoreFactory get() {
    return new UserDataStoreFactory(apiGatewayProvider.get(), userCacheProvider.get(), structureModelMapperProvider.get());
  }

  public static Factory<UserDataStoreFactory> create(
      Provider<ApiGateway> apiGatewayProvider,
      Provider<UserCache> userCacheProvider,
      Provider<StructureModelMapper> structureModelMapperProvider) {
    return new UserDataStoreFactory_Factory(apiGatewayProvider, userCacheProvider, structureModelMapperProvider);
  }
}
