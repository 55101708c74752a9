package com.quarenor.di.application;

import com.quarenor.cache.StringCache;
import com.quarenor.cache.json.JsonCache;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DataModule_ProvideStringCacheFactory implements Factory<StringCache> {
  private final DataModule module;

  private final Provider<JsonCache> jsonCacheProvider;

  public DataModule_ProvideStringCacheFactory(
      DataModule module,
      Provider<JsonCache> jsonCacheProvider) {
    assert module != null;
    this.module = module;
    assert jsonCacheProvider != null;
    this.jsonCacheProvider = jsonCacheProvider;
  }

  @Override
  public StringCache get() {
    return Preconditions.checkNotNull(
        module.provideStringCache(jsonCacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StringCache> create(
      DataModule module,
      Provider<JsonCache> jsonCacheProvider) {
    return new DataModule_ProvideStringCacheFactory(module, jsonCacheProvider);
  }
}
