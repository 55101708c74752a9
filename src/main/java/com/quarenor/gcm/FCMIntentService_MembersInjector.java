/*
 * Dagger members injector for FCMIntentService that fills its localUserConfig and userProxy fields
 * from two providers. Each injection asks each provider for a value afresh, so whether instances
 * are shared depends on the bindings behind the providers.
 */
package com.quarenor.gcm;

import com.quarenor.config.LocalUserConfig;
import com.quarenor.user.UserProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FCMIntentService_MembersInjector implements MembersInjector<FCMIntentService> {
  private final Provider<LocalUserConfig> localUserConfigProvider;
  private final Provider<UserProxy> userProxyProvider;

  public FCMIntentService_MembersInjector(Provider<LocalUserConfig> localUserConfigProvider, Provider<UserProxy> userProxyProvider) {  
    // These assertions run only when the JVM has assertions enabled.
    assert localUserConfigProvider != null;
    this.localUserConfigProvider = localUserConfigProvider;
    assert userProxyProvider != null;
    this.userProxyProvider = userProxyProvider;
  }

  public static MembersInjector<FCMIntentService> create(Provider<LocalUserConfig> localUserConfigProvider, Provider<UserProxy> userProxyProvider) {  
      return new FCMIntentService_MembersInjector(localUserConfigProvider, userProxyProvider);
  }

  @Override
  public void injectMembers(FCMIntentService instance) {  
    if (instance == null) {
      // Fails immediately on a null instance, before any provider is asked.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.localUserConfig = localUserConfigProvider.get();
    instance.userProxy = userProxyProvider.get();
  }

  /**
   * These static helpers each set one field and do not check the instance for null.
   */
  public static void injectLocalUserConfig(FCMIntentService instance, Provider<LocalUserConfig> localUserConfigProvider) {
    instance.localUserConfig = localUserConfigProvider.get();
  }

  public static void injectUserProxy(FCMIntentService instance, Provider<UserProxy> userProxyProvider) {
    instance.userProxy = userProxyProvider.get();
  }
}
