/*
 * Dagger-style members injector that fills the four injected fields of MassiveApplication from
 * providers. The constructor stores one provider per field, and injectMembers draws a value from
 * each in turn and assigns it to the instance; the static inject methods do the same for one field
 * at a time. Because it assigns the fields directly, they must stay package-visible, and each call
 * to injectMembers asks every provider again.
 */
package com.quarenor;

import com.quarenor.debug.FileLogger;
import com.quarenor.react.ReactMigrator;
import com.quarenor.user.cache.UserCache;
import com.quarenor.util.activity.LifecycleHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MassiveApplication_MembersInjector implements MembersInjector<MassiveApplication> {
  private final Provider<LifecycleHelper> lifecycleHelperProvider;

  private final Provider<UserCache> userCacheProvider;

  private final Provider<FileLogger> loggerProvider;

  private final Provider<ReactMigrator> migratorProvider;

  public MassiveApplication_MembersInjector(Provider<LifecycleHelper> lifecycleHelperProvider,
      Provider<UserCache> userCacheProvider, Provider<FileLogger> loggerProvider,
      Provider<ReactMigrator> migratorProvider) {
    // These asserts run only when assertions are enabled; with them off, a null provider is
    // accepted here and fails later with a NullPointerException on get().
    assert lifecycleHelperProvider != null;
    this.lifecycleHelperProvider = lifecycleHelperProvider;
    assert userCacheProvider != null;
    this.userCacheProvider = userCacheProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert migratorProvider != null;
    this.migratorProvider = migratorProvider;
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<MassiveApplication> create(
      Provider<LifecycleHelper> lifecycleHelperProvider, 
      Provider<UserCache> userCacheProvider, 
      Provider<FileLogger> loggerProvider, 
      Provider<ReactMigrator> migratorProvider) {
    return new MassiveApplication_MembersInjector(lifecycleHelperProvider, userCacheProvider, loggerProvider, migratorProvider);
  }

  @Override
  public void injectMembers(MassiveApplication instance) {
    // A null instance is rejected with a message before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in this order; a provider that throws leaves the later fields unset.
    instance.lifecycleHelper = lifecycleHelperProvider.get();
    instance.userCache = userCacheProvider.get();
    instance.logger = loggerProvider.get();
    instance.migrator = migratorProvider.get();
  }

  /**
   * Single-field variants; unlike injectMembers they do not check the instance for null.
   */
  public static void injectLifecycleHelper(MassiveApplication instance, Provider<LifecycleHelper> lifecycleHelperProvider) {
    instance.lifecycleHelper = lifecycleHelperProvider.get();
  }

  public static void injectUserCache(MassiveApplication instance, Provider<UserCache> userCacheProvider) {
    instance.userCache = userCacheProvider.get();
  }

  public static void injectLogger(MassiveApplication instance, Provider<FileLogger> loggerProvider) {
    instance.logger = loggerProvider.get();
  }

  public static void injectMigrator(MassiveApplication instance, Provider<ReactMigrator> migratorProvider) {
    instance.migrator = migratorProvider.get();
  }
}
