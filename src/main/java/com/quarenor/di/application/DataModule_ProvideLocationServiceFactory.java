package com.quarenor.di.application;

import com.quarenor.location.LocationService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DataModule_ProvideLocationServiceFactory implements Factory<LocationService> {
  private final DataModule module;

  public DataModule_ProvideLocationServiceFactory(
      DataModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public LocationService get() {
    return Preconditions.checkNotNull(
        module.provideLocationService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocationService> create(
      DataModule module) {
    return new DataModule_ProvideLocationServiceFactory(module);
  }
}
