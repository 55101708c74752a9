package com.quarenor.di.application;

import com.quarenor.debug.FileLogger;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DataModule_ProvideFileLoggerFactory implements Factory<FileLogger> {
  private final DataModule module;

  public DataModule_ProvideFileLoggerFactory(
      DataModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FileLogger get() {
    return Preconditions.checkNotNull(
        module.provideFileLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FileLogger> create(
      DataModule module) {
    return new DataModule_ProvideFileLoggerFactory(module);
  }
}
