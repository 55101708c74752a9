package com.quarenor.di.application;

import com.quarenor.mapping.StructureModelMapper;
import com.quarenor.net.ApiService;
import com.quarenor.net.api.ApiGateway;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DataModule_ProvideApiServiceFactory implements Factory<ApiService> {
  private final DataModule module;

  private final Provider<ApiGateway> apiGatewayProvider;

  private final Provider<StructureModelMapper> structureModelMapperProvider;

  public DataModule_ProvideApiServiceFactory(
      DataModule module,
      Provider<ApiGateway> apiGatewayProvider,
      Provider<StructureModelMapper> structureModelMapperProvider) {
    assert module != null;
    this.module = module;
    assert apiGatewayProvider != null;
    this.apiGatewayProvider = apiGatewayProvider;
    assert structureModelMapperProvider != null;
    this.structureModelMapperProvider = structureModelMapperProvider;
  }

  @Override
  public ApiService get() {
    return Preconditions.checkNotNull(
        module.provideApiService(apiGatewayProvider.get(), structureModelMapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiService> create(
      DataModule module,
      Provider<ApiGateway> apiGatewayProvider,
      Provider<StructureModelMapper> structureModelMapperProvider) {
    return new DataModule_ProvideApiServiceFactory(module, apiGatewayProvider, structureModelMapperProvider);
  }
}
