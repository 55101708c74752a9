/*
 * Supplies MainPresenter instances to Dagger. The constructor stores one members injector and
 * three use-case providers. Each get() call then fetches the startup, analytics and FCM use cases,
 * builds a presenter with them and runs member injection on it. The static create method only
 * wraps the constructor.
 */
package com.quarenor.main;

import com.quarenor.app.AnalyticsUseCase;
import com.quarenor.app.AppStartupUseCase;
import com.quarenor.gcm.FcmUseCase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  private final MembersInjector<MainPresenter> mainPresenterMembersInjector;

  private final Provider<AppStartupUseCase> useCaseProvider;

  private final Provider<AnalyticsUseCase> analyticsUseCaseProvider;

  private final Provider<FcmUseCase> fcmUseCaseProvider;

  public MainPresenter_Factory(
      MembersInjector<MainPresenter> mainPresenterMembersInjector,
      Provider<AppStartupUseCase> useCaseProvider,
      Provider<AnalyticsUseCase> analyticsUseCaseProvider,
      Provider<FcmUseCase> fcmUseCaseProvider) {
    // These asserts only run when JVM assertions are enabled, so a null argument can otherwise be
    // stored and fail later inside get().
    assert mainPresenterMembersInjector != null;
    this.mainPresenterMembersInjector = mainPresenterMembersInjector;
    assert useCaseProvider != null;
    this.useCaseProvider = useCaseProvider;
    assert analyticsUseCaseProvider != null;
    this.analyticsUseCaseProvider = analyticsUseCaseProvider;
    assert fcmUseCaseProvider != null;
    this.fcmUseCaseProvider = fcmUseCaseProvider;
  }

  @Override
  public MainPresenter get() {
    // The constructor arguments are supplied first, and then the members injector fills the
    // injected fields of that same presenter. Every call asks the providers again, so any reuse of
    // use cases depends on how those providers are scoped.
    return MembersInjectors.injectMembers(
        mainPresenterMembersInjector,
        new MainPresenter(
            useCaseProvider.get(), analyticsUseCaseProvider.get(), fcmUseCaseProvider.get()));
  }

  public static Factory<MainPresenter> create(
      MembersInjector<MainPresenter> mainPresenterMembersInjector,
      Provider<AppStartupUseCase> useCaseProvider,
      Provider<AnalyticsUseCase> analyticsUseCaseProvider,
      Provider<FcmUseCase> fcmUseCaseProvider) {
    return new MainPresenter_Factory(
        mainPresenterMembersInjector, useCaseProvider, analyticsUseCaseProvider, fcmUseCaseProvider);
  }
}
