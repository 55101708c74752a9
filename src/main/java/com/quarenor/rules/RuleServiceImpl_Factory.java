package com.quarenor.rules;

import android.content.Context;
import com.quarenor.net.DownloadFileService;
import com.quarenor.user.UserProxy;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RuleServiceImpl_Factory implements Factory<RuleServiceImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<RulesRepository> rulesRepositoryProvider;

  private final Provider<UserProxy> userProxyProvider;

  private final Provider<DownloadFileService> downloadFileServiceProvider;

  public RuleServiceImpl_Factory(
      Provider<Context> contextProvider,
      Provider<RulesRepository> rulesRepositoryProvider,
      Provider<UserProxy> userProxyProvider,
      Provider<DownloadFileService> downloadFileServiceProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert rulesRepositoryProvider != null;
    this.rulesRepositoryProvider = rulesRepositoryProvider;
    assert userProxyProvider != null;
    this.userProxyProvider = userProxyProvider;
    assert downloadFileServiceProvider != null;
    this.downloadFileServiceProvider = downloadFileServiceProvider;
  }

  @Override
  public RuleServiceImpl get() {
    return new RuleServiceImpl(contextProvider.get(), rulesRepositoryProvider.get(), userProxyProvider.get(), downloadFileServiceProvider.get());
  }

  public static Factory<RuleServiceImpl> create(
      Provider<Context> contextProvider,
      Provider<RulesRepository> rulesRepositoryProvider,
      Provider<UserProxy> userProxyProvider,
      Provider<DownloadFileService> downloadFileServiceProvider) {
    return new RuleServiceImpl_Factory(contextProvider, rulesRepositoryProvider, userProxyProvider, downloadFileServiceProvider);
  }
}
