package com.quarenor.di.application;

import com.quarenor.user.cache.UserCache;
import com.quarenor.user.cache.UserCacheImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DataModule_ProvideUserCacheFactory implements Factory<UserCache> {
  private final DataModule module;

  private final Provider<UserCacheImpl> userCacheProvider;

  public DataModule_ProvideUserCacheFactory(
      DataModule module,
      Provider<UserCacheImpl> userCacheProvider) {
    assert module != null;
    this.module = module;
    assert userCacheProvider != null;
    this.userCacheProvider = userCacheProvider;
  }

  @Override
  public UserCache get() {
    return Preconditions.checkNotNull(
        module.provideUserCache(userCacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserCache> create(
      DataModule module,
      Provider<UserCacheImpl> userCacheProvider) {
    return new DataModule_ProvideUserCacheFactory(module, userCacheProvider);
  }
}
