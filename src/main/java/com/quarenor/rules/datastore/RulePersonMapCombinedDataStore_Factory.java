package com.quarenor.rules.datastore;

import com.quarenor.cache.rulemap.RulePersonMapCache;
import com.quarenor.mapping.StructureModelMapper;
import com.quarenor.net.api.ApiGateway;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RulePersonMapCombinedDataStore_Factory implements Factory<RulePersonMapCombinedDataStore> {
  private final Provider<ApiGateway> apiGatewayProvider;

  private final Provider<RulePersonMapCache> cacheProvider;

  private final Provider<StructureModelMapper> mapperProvider;

  public RulePersonMapCombinedDataStore_Factory(
      Provider<ApiGateway> apiGatewayProvider,
      Provider<RulePersonMapCache> cacheProvider,
      Provider<StructureModelMapper> mapperProvider) {
    assert apiGatewayProvider != null;
    this.apiGatewayProvider = apiGatewayProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public RulePersonMapCombinedDataStore get() {
    return new RulePersonMapCombinedDataStore(apiGatewayProvider.get(), cacheProvider.get(), mapperProvider.get());
  }

  public static Factory<RulePersonMapCombinedDataStore> create(
      Provider<ApiGateway> apiGatewayProvider,
      Provider<RulePersonMapCache> cacheProvider,
      Provider<StructureModelMapper> mapperProvider) {
    return new RulePersonMapCombinedDataStore_Factory(apiGatewayProvider, cacheProvider, mapperProvider);
  }
}
