/*
 * Dagger members injector for MainActivity. It holds one provider per injected field, and
 * injectMembers fills the base activity's error factories through the base injector, then the
 * activity's own four fields. Each static inject method sets a single field from a given provider.
 */
package com.quarenor.main;

import com.facebook.CallbackManager;
import com.facebook.react.ReactInstanceManager;
import com.quarenor.base.activity.BaseMvpActivity_MembersInjector;
import com.quarenor.exception.ErrorBundleFactory;
import com.quarenor.exception.ErrorMessageFactory;
import com.quarenor.navigation.UrlNavigator;
import com.quarenor.react.ReactContextDecorator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Providers are kept rather than instances, so each injection calls get() and receives whatever
   * the binding's scope gives.
   */
  private final Provider<ErrorMessageFactory> errorMessageFactoryProvider;

  private final Provider<ErrorBundleFactory> errorBundleFactoryProvider;

  private final Provider<UrlNavigator> urlNavigatorProvider;

  private final Provider<ReactInstanceManager> reactInstanceManagerProvider;

  private final Provider<CallbackManager> callbackManagerProvider;

  private final Provider<ReactContextDecorator> contextDecoratorProvider;

  public MainActivity_MembersInjector(
      Provider<ErrorMessageFactory> errorMessageFactoryProvider,
      Provider<ErrorBundleFactory> errorBundleFactoryProvider,
      Provider<UrlNavigator> urlNavigatorProvider,
      Provider<ReactInstanceManager> reactInstanceManagerProvider,
      Provider<CallbackManager> callbackManagerProvider,
      Provider<ReactContextDecorator> contextDecoratorProvider) {
    // These asserts run only when assertions are enabled; otherwise null providers are accepted
    // here and fail later at get().
    assert errorMessageFactoryProvider != null;
    this.errorMessageFactoryProvider = errorMessageFactoryProvider;
    assert errorBundleFactoryProvider != null;
    this.errorBundleFactoryProvider = errorBundleFactoryProvider;
    assert urlNavigatorProvider != null;
    this.urlNavigatorProvider = urlNavigatorProvider;
    assert reactInstanceManagerProvider != null;
    this.reactInstanceManagerProvider = reactInstanceManagerProvider;
    assert callbackManagerProvider != null;
    this.callbackManagerProvider = callbackManagerProvider;
    assert contextDecoratorProvider != null;
    this.contextDecoratorProvider = contextDecoratorProvider;
  }

  /**
   * Factory used in place of the constructor; it takes the providers in the same order.
   */
  public static MembersInjector<MainActivity> create(
      Provider<ErrorMessageFactory> errorMessageFactoryProvider,
      Provider<ErrorBundleFactory> errorBundleFactoryProvider,
      Provider<UrlNavigator> urlNavigatorProvider,
      Provider<ReactInstanceManager> reactInstanceManagerProvider,
      Provider<CallbackManager> callbackManagerProvider,
      Provider<ReactContextDecorator> contextDecoratorProvider) {
    return new MainActivity_MembersInjector(
        errorMessageFactoryProvider,
        errorBundleFactoryProvider,
        urlNavigatorProvider,
        reactInstanceManagerProvider,
        callbackManagerProvider,
        contextDecoratorProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null activity is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled first, through the base injector's static helpers, and the
    // MainActivity fields after them.
    BaseMvpActivity_MembersInjector.injectErrorMessageFactory(
        instance, errorMessageFactoryProvider);
    BaseMvpActivity_MembersInjector.injectErrorBundleFactory(
        instance, errorBundleFactoryProvider);
    // Each field gets a fresh get() call at injection time, so injecting again replaces the
    // previous references.
    instance.urlNavigator = urlNavigatorProvider.get();
    instance.reactInstanceManager = reactInstanceManagerProvider.get();
    instance.callbackManager = callbackManagerProvider.get();
    instance.contextDecorator = contextDecoratorProvider.get();
  }

  /**
   * Sets only urlNavigator, without the null check injectMembers does; the helpers below do the
   * same for their own field.
   */
  public static void injectUrlNavigator(
      MainActivity instance, Provider<UrlNavigator> urlNavigatorProvider) {
    instance.urlNavigator = urlNavigatorProvider.get();
  }

  public static void injectReactInstanceManager(
      MainActivity instance, Provider<ReactInstanceManager> reactInstanceManagerProvider) {
    instance.reactInstanceManager = reactInstanceManagerProvider.get();
  }

  public static void injectCallbackManager(
      MainActivity instance, Provider<CallbackManager> callbackManagerProvider) {
    instance.callbackManager = callbackManagerProvider.get();
  }

  public static void injectContextDecorator(
      MainActivity instance, Provider<ReactContextDecorator> contextDecoratorProvider) {
    instance.contextDecorator = contextDecoratorProvider.get();
  }
}
