/*
 * Supplies ApiRequestBuilder instances by passing the StructureJsonSerializer and NetConnection
 * resolved from their providers to DataModule.provideApiRequestBuilder. provideApiRequestBuilder
 * carries no scope, so each get() produces a new builder. When the connection provider is also
 * unscoped, each builder is backed by a newly resolved connection.
 */
package com.quarenor.di.application;

import com.quarenor.net.NetConnection;
import com.quarenor.net.api.ApiRequestBuilder;
import com.quarenor.net.api.serializer.StructureJsonSerializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideApiRequestBuilderFactory implements Factory<ApiRequestBuilder> {
  private final DataModule module;
  private final Provider<StructureJsonSerializer> structureJsonSerializerProvider;
  private final Provider<NetConnection> connectionProvider;

  public DataModule_ProvideApiRequestBuilderFactory(DataModule module, Provider<StructureJsonSerializer> structureJsonSerializerProvider, Provider<NetConnection> connectionProvider) {  
    // These asserts take effect only with assertions enabled at runtime.
    assert module != null;
    this.module = module;
    assert structureJsonSerializerProvider != null;
    this.structureJsonSerializerProvider = structureJsonSerializerProvider;
    assert connectionProvider != null;
    this.connectionProvider = connectionProvider;
  }

  @Override
  public ApiRequestBuilder get() {  
    // A null builder from the module fails here with a NullPointerException instead of being
    // injected.
    return Preconditions.checkNotNull(
        module.provideApiRequestBuilder(structureJsonSerializerProvider.get(), connectionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same arguments as the constructor, with a new factory returned on each call.
   */
  public static Factory<ApiRequestBuilder> create(DataModule module, Provider<StructureJsonSerializer> structureJsonSerializerProvider, Provider<NetConnection> connectionProvider) {  
    return new DataModule_ProvideApiRequestBuilderFactory(module, structureJsonSerializerProvider, connectionProvider);
  }
}
