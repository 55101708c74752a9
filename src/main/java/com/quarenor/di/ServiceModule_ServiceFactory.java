package com.quarenor.di;

import android.app.Service;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ServiceFactory implements Factory<Service> {
  private final ServiceModule module;

  public ServiceModule_ServiceFactory(ServiceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Service get() {
    return Preconditions.checkNotNull(module.service(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Service> create(ServiceModule module) {
    return new ServiceModule_ServiceFactory(module);
  }
}
