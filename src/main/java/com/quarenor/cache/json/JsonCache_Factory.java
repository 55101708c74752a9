package com.quarenor.cache.json;

import com.quarenor.cache.nosql.RxPaper;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class JsonCache_Factory implements Factory<JsonCache> {
  private final MembersInjector<JsonCache> jsonCacheMembersInjector;

  private final Provider<RxPaper> paperProvider;

  public JsonCache_Factory(
      MembersInjector<JsonCache> jsonCacheMembersInjector,
      Provider<RxPaper> paperProvider) {
    assert jsonCacheMembersInjector != null;
    this.jsonCacheMembersInjector = jsonCacheMembersInjector;
    assert paperProvider != null;
    this.paperProvider = paperProvider;
  }

  @Override
  public JsonCache get() {
    return MembersInjectors.injectMembers(
        jsonCacheMembersInjector, new JsonCache(paperProvider.get()));
  }

  public static Factory<JsonCache> create(
      MembersInjector<JsonCache> jsonCacheMembersInjector,
      Provider<RxPaper> paperProvider) {
    return new JsonCache_Factory(jsonCacheMembersInjector, paperProvider);
  }
}
