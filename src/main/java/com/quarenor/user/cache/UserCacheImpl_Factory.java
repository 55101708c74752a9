package com.quarenor.user.cache;

import com.quarenor.cache.json.StructureJsonMapper;
import com.quarenor.cache.nosql.RxPaper;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class UserCacheImpl_Factory implements Factory<UserCacheImpl> {
  private final MembersInjector<UserCacheImpl> userCacheImplMembersInjector;

  private final Provider<RxPaper> rxPaperProvider;

  private final Provider<StructureJsonMapper> jsonMapperProvider;

  public UserCacheImpl_Factory(
      MembersInjector<UserCacheImpl> userCacheImplMembersInjector,
      Provider<RxPaper> rxPaperProvider,
      Provider<StructureJsonMapper> jsonMapperProvider) {
    assert userCacheImplMembersInjector != null;
    this.userCacheImplMembersInjector = userCacheImplMembersInjector;
    assert rxPaperProvider != null;
    this.rxPaperProvider = rxPaperProvider;
    assert jsonMapperProvider != null;
    this.jsonMapperProvider = jsonMapperProvider;
  }

  @Override
  public UserCacheImpl get() {
    return MembersInjectors.injectMembers(
        userCacheImplMembersInjector, new UserCacheImpl(rxPaperProvider.get(), jsonMapperProvider.get()));
  }

  public static Factory<UserCacheImpl> create(
      MembersInjector<UserCacheImpl> userCacheImplMembersInjector,
      Provider<RxPaper> rxPaperProvider,
      Provider<StructureJsonMapper> jsonMapperProvider) {
    return new UserCacheImpl_Factory(userCacheImplMembersInjector, rxPaperProvider, jsonMapperProvider);
  }
}
