/*
 * Supplies the ApiGateway binding by resolving a request builder, an authorization manager and a
 * user cache and passing them to DataModule.provideApi. The providers are resolved on every get()
 * call. The singleton behaviour declared on provideApi comes from the scoping the component wraps
 * around this factory, not from this class. A null gateway from the module raises a
 * NullPointerException.
 */
package com.quarenor.di.application;

import com.quarenor.auth.AuthorizationManager;
import com.quarenor.net.api.ApiGateway;
import com.quarenor.net.api.ApiRequestBuilder;
import com.quarenor.user.cache.UserCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideApiFactory implements Factory<ApiGateway> {
  private final DataModule module;
  private final Provider<ApiRequestBuilder> builderProvider;
  private final Provider<AuthorizationManager> authorizationManagerProvider;
  private final Provider<UserCache> userCacheProvider;

  public DataModule_ProvideApiFactory(DataModule module, Provider<ApiRequestBuilder> builderProvider, Provider<AuthorizationManager> authorizationManagerProvider, Provider<UserCache> userCacheProvider) {  
    // Null arguments are caught here only when assertions are enabled. Otherwise they surface as a
    // NullPointerException in get().
    assert module != null;
    this.module = module;
    assert builderProvider != null;
    this.builderProvider = builderProvider;
    assert authorizationManagerProvider != null;
    this.authorizationManagerProvider = authorizationManagerProvider;
    assert userCacheProvider != null;
    this.userCacheProvider = userCacheProvider;
  }

  @Override
  public ApiGateway get() {  
    // Resolves the builder, authorization manager and user cache in provideApi's parameter order.
    // The module then reorders them for ApiGatewayImpl.
    return Preconditions.checkNotNull(
        module.provideApi(builderProvider.get(), authorizationManagerProvider.get(), userCacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory each call, wrapping the given module and providers unchanged.
   */
  public static Factory<ApiGateway> create(DataModule module, Provider<ApiRequestBuilder> builderProvider, Provider<AuthorizationManager> authorizationManagerProvider, Provider<UserCache> userCacheProvider) {  
    return new DataModule_ProvideApiFactory(module, builderProvider, authorizationManagerProvider, userCacheProvider);
  }
}
