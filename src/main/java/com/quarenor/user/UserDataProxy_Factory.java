package com.quarenor.user;

import com.quarenor.mapping.StructureModelMapper;
import com.quarenor.user.datasource.UserDataStoreFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserDataProxy_Factory implements Factory<UserDataProxy> {
  private final Provider<UserDataStoreFactory> userDataStoreFactoryProvider;

  private final Provider<StructureModelMapper> structureModelMapperProvider;

  public UserDataProxy_Factory(
      Provider<UserDataStoreFactory> userDataStoreFactoryProvider,
      Provider<StructureModelMapper> structureModelMapperProvider) {
    assert userDataStoreFactoryProvider != null;
    this.userDataStoreFactoryProvider = userDataStoreFactoryProvider;
    assert structureModelMapperProvider != null;
    this.structureModelMapperProvider = structureModelMapperProvider;
  }

  @Override
  public UserDataProxy get() {
    return new UserDataProxy(userDataStoreFactoryProvider.get(), structureModelMapperProvider.get());
  }

  public static Factory<UserDataProxy> create(
      Provider<UserDataStoreFactory> userDataStoreFactoryProvider,
      Provider<StructureModelMapper> structureModelMapperProvider) {
    return new UserDataProxy_Factory(userDataStoreFactoryProvider, structureModelMapperProvider);
  }
}
