package com.quarenor.di.application;

import com.quarenor.cache.nosql.RxPaper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DataModule_ProvideDatabaseRxPaperFactory implements Factory<RxPaper> {
  private final DataModule module;

  public DataModule_ProvideDatabaseRxPaperFactory(
      DataModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RxPaper get() {
    return Preconditions.checkNotNull(
        module.provideDatabaseRxPaper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RxPaper> create(
      DataModule module) {
    return new DataModule_ProvideDatabaseRxPaperFactory(module);
  }
}
