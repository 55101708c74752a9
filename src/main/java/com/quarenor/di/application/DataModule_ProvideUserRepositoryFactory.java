package com.quarenor.di.application;

import com.quarenor.user.UserDataProxy;
import com.quarenor.user.UserProxy;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DataModule_ProvideUserRepositoryFactory implements Factory<UserProxy> {
  private final DataModule module;

  private final Provider<UserDataProxy> userRepositoryProvider;

  public DataModule_ProvideUserRepositoryFactory(
      DataModule module,
      Provider<UserDataProxy> userRepositoryProvider) {
    assert module != null;
    this.module = module;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public UserProxy get() {
    return Preconditions.checkNotNull(
        module.provideUserRepository(userRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserProxy> create(
      DataModule module,
      Provider<UserDataProxy> userRepositoryProvider) {
    return new DataModule_ProvideUserRepositoryFactory(module, userRepositoryProvider);
  }
}
