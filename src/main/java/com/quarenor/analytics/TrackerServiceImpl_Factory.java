package com.quarenor.analytics;

import com.quarenor.net.api.ApiGateway;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TrackerServiceImpl_Factory implements Factory<TrackerServiceImpl> {
  private final Provider<ApiGateway> apiGatewayProvider;

  public TrackerServiceImpl_Factory(
      Provider<ApiGateway> apiGatewayProvider) {
    assert apiGatewayProvider != null;
    this.apiGatewayProvider = apiGatewayProvider;
  }

  @Override
  public TrackerServiceImpl get() {
    return new TrackerServiceImpl(apiGatewayProvider.get());
  }

  public static Factory<TrackerServiceImpl> create(
      Provider<ApiGateway> apiGatewayProvider) {
    return new TrackerServiceImpl_Factory(apiGatewayProvider);
  }
}
