/*
 * Dagger members injector that fills ReferrerBroadcastReceiver's localUserConfig and userCache
 * fields from providers. injectMembers asks each provider for a value on every call, so the
 * provider's scope decides whether a shared or a fresh object is set. The static methods each set
 * one field from a given provider.
 */
package com.quarenor.broadcast;

import com.quarenor.config.LocalUserConfig;
import com.quarenor.user.cache.UserCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReferrerBroadcastReceiver_MembersInjector implements MembersInjector<ReferrerBroadcastReceiver> {
  private final Provider<LocalUserConfig> localUserConfigProvider;

  private final Provider<UserCache> userCacheProvider;

  public ReferrerBroadcastReceiver_MembersInjector(
      Provider<LocalUserConfig> localUserConfigProvider, Provider<UserCache> userCacheProvider) {  
    // These asserts only run when assertions are enabled; otherwise a null provider is stored and
    // fails with NullPointerException at injection time.
    assert localUserConfigProvider != null;
    this.localUserConfigProvider = localUserConfigProvider;
    assert userCacheProvider != null;
    this.userCacheProvider = userCacheProvider;
  }

  public static MembersInjector<ReferrerBroadcastReceiver> create(
      Provider<LocalUserConfig> localUserConfigProvider, Provider<UserCache> userCacheProvider) { 
    return new ReferrerBroadcastReceiver_MembersInjector(localUserConfigProvider, userCacheProvider);
  }

  @Override
  public void injectMembers(ReferrerBroadcastReceiver instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    
    instance.localUserConfig = localUserConfigProvider.get();
    instance.userCache = userCacheProvider.get();
  }

  public static void injectLocalUserConfig(ReferrerBroadcastReceiver instance, Provider<LocalUserConfig> localUserConfigProvider) {  
    instance.localUserConfig = localUserConfigProvider.get();
  }

  public static void injectUserCache(ReferrerBroadcastReceiver instance, Provider<UserCache> userCacheProvider) {  
    instance.userCache = userCacheProvider.get();
  }
}
