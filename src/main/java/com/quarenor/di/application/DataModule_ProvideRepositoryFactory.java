/*
 * Supplies the FcmRepository binding by resolving an FcmDataRepository and handing it to
 * DataModule.provideRepository, which returns the same object under the interface type. The
 * provider is asked anew on every get(). A null result raises a NullPointerException with the
 * message below.
 */
package com.quarenor.di.application;

import com.quarenor.gcm.FcmDataRepository;
import com.quarenor.gcm.FcmRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideRepositoryFactory implements Factory<FcmRepository> {
  private final DataModule module;
  private final Provider<FcmDataRepository> repositoryProvider;

  public DataModule_ProvideRepositoryFactory(DataModule module, Provider<FcmDataRepository> repositoryProvider) {  
    assert module != null;
    this.module = module;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FcmRepository get() {  
    return Preconditions.checkNotNull(
        module.provideRepository(repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory each call, wrapping the given module and provider unchanged.
   */
  public static Factory<FcmRepository> create(DataModule module, Provider<FcmDataRepository> repositoryProvider) {  
    return new DataModule_ProvideRepositoryFactory(module, repositoryProvider);
  }
}
