package com.quarenor.rules;

import com.quarenor.mapping.StructureModelMapper;
import com.quarenor.rules.cache.RuleCache;
import com.quarenor.rules.datastore.RulePersonMapCombinedDataStore;
import com.quarenor.rules.serializer.RulesJsonSerializer;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RuleDataRepository_Factory implements Factory<RuleDataRepository> {
  private final Provider<RuleCache> ruleCacheProvider;

  private final Provider<RulesJsonSerializer> serializerProvider;

  private final Provider<RulePersonMapCombinedDataStore> personMapDataStoreProvider;

  private final Provider<StructureModelMapper> mapperProvider;

  public RuleDataRepository_Factory(
      Provider<RuleCache> ruleCacheProvider,
      Provider<RulesJsonSerializer> serializerProvider,
      Provider<RulePersonMapCombinedDataStore> personMapDataStoreProvider,
      Provider<StructureModelMapper> mapperProvider) {
    assert ruleCacheProvider != null;
    this.ruleCacheProvider = ruleCacheProvider;
    assert serializerProvider != null;
    this.serializerProvider = serializerProvider;
    assert personMapDataStoreProvider != null;
    this.personMapDataStoreProvider = personMapDataStoreProvider;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public RuleDataRepository get() {
    return new RuleDataRepository(ruleCacheProvider.get(), serializerProvider.get(), personMapDataStoreProvider.get(), mapperProvider.get());
  }

  public static Factory<RuleDataRepository> create(
      Provider<RuleCache> ruleCacheProvider,
      Provider<RulesJsonSerializer> serializerProvider,
      Provider<RulePersonMapCombinedDataStore> personMapDataStoreProvider,
      Provider<StructureModelMapper> mapperProvider) {
    return new RuleDataRepository_Factory(ruleCacheProvider, serializerProvider, personMapDataStoreProvider, mapperProvider);
  }
}
